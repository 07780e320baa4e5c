/*
 * Shows one night's sleep stages in Compose. Four collector callables copy the activity's values
 * into a SleepStageScreenState taken from the activity's ViewModelProvider. Screen reads a
 * SleepStageScreenState through viewModel() and redraws whenever its Compose state changes. An
 * error outranks revoked access, which outranks the night's graph and per-stage times. The loading
 * spinner can appear alongside any of these.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import apptheme.RMONTheme
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.dashboard.sleepstage.SleepStageViewModel
import java.text.DateFormat

/** The stages of the sleep stage graph. */
enum class GraphStage { Unspecified, Rem, Awake, Light, Deep }

/** The colours of the sleep stages in the graph. */
object PaletteColors {
    val unspecifiedColor = Color(0xFF9E9E9E)
    val remColor = Color(0xFF26A69A)
    val awakeColor = Color(0xFFFFA726)
    val lightColor = Color(0xFF42A5F5)
    val deepColor = Color(0xFF283593)
}

/** What the sleep stage screen shows, as the activity's collectors hand it over. */
class SleepStageScreenState : ViewModel() {
    /**
     * Compose state, so each collector's write recomposes Screen; Idle matches no branch there, so
     * only the title shows.
     */
    var uiState by mutableStateOf<SleepStageViewModel.UiState>(SleepStageViewModel.UiState.Idle)
    var error by mutableStateOf<String?>(null)
    var loading by mutableStateOf(false)
    /**
     * Minutes per stage; it is empty until trends arrive, so until then no time rows show.
     */
    var trends by mutableStateOf<Map<GraphStage, Int>>(emptyMap())
}

/**
 * Looked up on each call; the activity's store creates the instance on first use and returns that
 * same one afterwards.
 */
private fun ComponentActivity.screenState() = ViewModelProvider(this)[SleepStageScreenState::class.java]

/**
 * Each collector holds only the activity and replaces one field of the shared screen state with
 * the value it receives.
 */
class SleepStageUiStateCollector(private val activity: ComponentActivity) : (SleepStageViewModel.UiState) -> Unit {
    override fun invoke(uiState: SleepStageViewModel.UiState) {
        activity.screenState().uiState = uiState
    }
}

class ScreenErrorCollector(private val activity: ComponentActivity) : (String?) -> Unit {
    override fun invoke(error: String?) {
        activity.screenState().error = error
    }
}

class ScreenLoadingCollector(private val activity: ComponentActivity) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        activity.screenState().loading = loading
    }
}

class TrendsViewCollector(private val activity: ComponentActivity) : (Map<GraphStage, Int>) -> Unit {
    override fun invoke(trends: Map<GraphStage, Int>) {
        activity.screenState().trends = trends
    }
}

/**
 * Gives a factory that builds SleepStageViewModel with no arguments.
 */
class SleepStageViewModelFactoryProducer : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = viewModelFactory { initializer { SleepStageViewModel() } }
}

/**
 * The sleep stage summary: the night's graph and the time in each stage, with refresh; a failed
 * load shows its error with retry, and withdrawn access offers to grant it again.
 */
@Composable
fun Screen(onRetry: () -> Unit, onRefresh: () -> Unit, onRegrantAccess: () -> Unit) {
    val screen = viewModel<SleepStageScreenState>()
    RMONTheme {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(stringResource(R.string.sleep_stage_title), style = MaterialTheme.typography.headlineSmall)
                // Outside the when below, so the spinner can show above an error, the access
                // prompt or the graph.
                if (screen.loading) CircularProgressIndicator()
                // Copied to locals because smart casts do not work on delegated properties.
                val error = screen.error
                val uiState = screen.uiState
                // Branch order sets precedence: a non-null error hides the graph even when uiState
                // holds a night.
                when {
                    error != null -> {
                        Text(error)
                        Button(onClick = onRetry) { Text(stringResource(R.string.retry)) }
                    }
                    uiState is SleepStageViewModel.UiState.AccessRevoked -> {
                        Text(stringResource(R.string.sleep_stage_access_revoked))
                        Button(onClick = onRegrantAccess) { Text(stringResource(R.string.sleep_stage_grant_access)) }
                    }
                    uiState is SleepStageViewModel.UiState.Night -> {
                        Text(DateFormat.getDateInstance(DateFormat.FULL).format(uiState.date))
                        // Segments of zero or negative length are dropped, because Modifier.weight
                        // only accepts positive values.
                        val segments = uiState.segments.filter { it.endRange > it.startRange }
                        if (segments.isEmpty()) {
                            Text(stringResource(R.string.sleep_stage_empty))
                        } else {
                            Row(Modifier.fillMaxWidth().height(48.dp)) {
                                // Each width is the segment's share of the summed ranges: ranges
                                // 0–2 and 2–8 take a quarter and three quarters of the row.
                                segments.forEach { Box(Modifier.weight(it.endRange - it.startRange).fillMaxHeight().background(it.color)) }
                            }
                            // Minutes are split into hours and minutes, so 95 shows as 1 and 35.
                            screen.trends.forEach { (stage, minutes) ->
                                Text(stringResource(R.string.sleep_stage_time, stringResource(stageName(stage)), minutes / 60, minutes % 60))
                            }
                        }
                        // Refresh sits outside the empty check, so it also shows for a night with
                        // no segments.
                        Button(onClick = onRefresh) { Text(stringResource(R.string.sleep_stage_refresh)) }
                    }
                }
            }
        }
    }
}

/**
 * Exhaustive over GraphStage, so a new stage will not compile until it is given a name here.
 */
private fun stageName(stage: GraphStage) = when (stage) {
    GraphStage.Unspecified -> R.string.sleep_stage_unspecified
    GraphStage.Rem -> R.string.sleep_stage_rem
    GraphStage.Awake -> R.string.sleep_stage_awake
    GraphStage.Light -> R.string.sleep_stage_light
    GraphStage.Deep -> R.string.sleep_stage_deep
}
