/*
 * Hosts a small Compose navigation graph with two destinations: the therapy screen and a
 * full-width options dialog. Both sit inside a scaffold whose top bar title follows the current
 * route. The activity installs a ComposeView and hides its own toolbar, so only the Compose top
 * bar shows. MyTherapyNavigation owns the NavController and a loading flag that each destination
 * writes and the scaffold reads for the top bar. The therapy view model's navigation events open
 * the dialog. An error in either destination shows an alert whose callback pops the back stack.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings

import Ea.FlowObserver
import alert.InfoAlertDialog
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import apptheme.RMONTheme
import base.BaseViewModel
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui.FgSettingsDialog
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui.FgSettingsViewModel
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui.MyTherapyScreen
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui.MyTherapyViewModel
import resource.Resource
import theme.Dimens
import topbar.AppTopBar
import viewmodel.createViewModel

class MyTherapyActivity : BaseActivity() {
    /**
     * No base view model is handed to BaseActivity; each destination gets its own view model
     * inside the navigation graph.
     */
    override fun getBaseViewModel(): BaseViewModel<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val composeView = ComposeView(this).apply {
            setContent {
                RMONTheme {
                    MyTherapyNavigation(this@MyTherapyActivity)
                }
            }
        }

        setContentView(composeView)
        // Hidden because MyTherapyScaffold draws its own AppTopBar; the safe call skips this when
        // the activity has no toolbar.
        toolbar?.visibility = View.GONE
        setStatusBarBlueTheme()
    }

    override fun remakeServerCall() {}
}

/**
 * Wraps destination content in a full-size Scaffold. The top bar reads the back stack entry on
 * every change, so both its title and its back action follow the screen that is currently shown.
 */
@Composable
fun MyTherapyScaffold(
    navController: NavController,
    isLoading: Boolean,
    onFinish: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // valueOf throws for any name outside the enum, so every route in the graph must be registered
    // under a NavigationRoute name. Before the graph has a current entry, this falls back to
    // MY_THERAPY. With the dialog open the entry is "FG_SETTINGS", so the title reads "Options".
    val currentRoute = NavigationRoute.valueOf(navBackStackEntry?.destination?.route ?: "MY_THERAPY")
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            AppTopBar(
                title = currentRoute.topBarTitleRes,
                isLoading = isLoading,
                navigationIcon = Icons.Filled.ArrowBack,
                onNavigateBack = {
                    // Leave the activity when there is nothing left to navigate up to
                    if (!navController.navigateUp()) {
                        onFinish()
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
        content = content
    )
}

/**
 * Shows the message with an "OK" label and passes a callback that pops the back stack. From the
 * options dialog this returns to the therapy screen.
 */
@Composable
fun DefaultFailureAlert(navController: NavController, localizedErrorMessage: String) {
    InfoAlertDialog(
        localizedErrorMessage,
        "OK",
        { navController.popBackStack() },
    )
}

@Composable
fun MyTherapyNavigation(activity: BaseActivity) {
    val navController = rememberNavController()
    // Plain remember, so the flag lasts across recompositions but not across activity recreation;
    // it only drives the top bar spinner.
    val showLoadingState = remember { mutableStateOf(false) }
    MyTherapyScaffold(
        navController = navController,
        isLoading = showLoadingState.value,
        onFinish = { activity.finish() },
        content = { padding ->
            NavHost(
                navController = navController,
                startDestination = NavigationRoute.MY_THERAPY.name,
            ) {
                composable(NavigationRoute.MY_THERAPY.name) {
                    // Cleared on every composition of this destination before the state is
                    // inspected. A Loading emission sets it to true, and a later Success or Error
                    // recomposes and clears it again.
                    showLoadingState.value = false
                    val viewModel by activity.createViewModel<MyTherapyViewModel>(
                        factoryProducer = { MyTherapyViewModel.factory },
                    )
                    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                    // Each emitted route is navigated to by its enum name, which matches the names
                    // the graph registers. onOptionsClick emits FG_SETTINGS, which opens the
                    // dialog below.
                    FlowObserver.Collect(activity, viewModel.navigationEvent) { navigationRoute: NavigationRoute ->
                        navController.navigate(navigationRoute.name)
                    }
                    when (uiState) {
                        is Resource.Success -> {
                            // The explicit cast is needed because uiState is a delegated property,
                            // and Kotlin does not smart-cast those.
                            val data = (uiState as Resource.Success<MyTherapyViewModel.UiModel>).data
                            val layoutDirection = LocalLayoutDirection.current
                            // Scaffold insets per side, then the screen's own padding
                            MyTherapyScreen(
                                data.therapyMode,
                                Modifier
                                    .fillMaxSize()
                                    .padding(
                                        start = padding.calculateStartPadding(layoutDirection),
                                        top = padding.calculateTopPadding(),
                                        end = padding.calculateEndPadding(layoutDirection),
                                        bottom = padding.calculateBottomPadding()
                                    )
                                    .padding(Dimens.screenPadding),
                                viewModel::onTherapyChanged,
                                viewModel::onOptionsClick
                            )
                        }
                        is Resource.Error -> {
                            // A null message becomes an empty string so the alert still shows.
                            val errorMessage = (uiState as Resource.Error).message.orEmpty()
                            DefaultFailureAlert(navController, errorMessage)
                        }
                        Resource.Loading -> {
                            showLoadingState.value = true
                        }
                        else -> {}
                    }
                }

                // Registered as a dialog, so the therapy screen stays beneath it on the back
                // stack. usePlatformDefaultWidth = false lets the dialog size past the platform's
                // default width.
                dialog(
                    NavigationRoute.FG_SETTINGS.name,
                    dialogProperties = DialogProperties(usePlatformDefaultWidth = false),
                ) {
                    // This destination has no Loading branch, so the top bar spinner stays off
                    // while the dialog is open. Progress shows through the dialog's own isLoading
                    // instead.
                    showLoadingState.value = false
                    val viewModel by activity.createViewModel<FgSettingsViewModel>(
                        factoryProducer = { FgSettingsViewModel.Factory },
                    )
                    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                    // The Unit key runs the refresh once each time the dialog enters composition,
                    // not on recomposition. Opening it again triggers a fresh refresh.
                    LaunchedEffect(Unit) {
                        viewModel.refreshFgSettings()
                    }
                    when (uiState) {
                        is Resource.Success -> {
                            // Dismissing pops the back stack, which closes the dialog and returns
                            // to the therapy screen.
                            FgSettingsDialog(
                                NavigationRoute.FG_SETTINGS.topBarTitleRes,
                                (uiState as Resource.Success<FgSettingsViewModel.UiModel>).data.sections,
                                (uiState as Resource.Success<FgSettingsViewModel.UiModel>).data.isLoading,
                                viewModel::updateControl,
                                viewModel::onSettingsSaved,
                                { navController.popBackStack() }
                            )
                        }
                        is Resource.Error -> {
                            val errorMessage = (uiState as Resource.Error).message.orEmpty()
                            DefaultFailureAlert(navController, errorMessage)
                        }
                        else -> {}
                    }

                }
            }
        }
    )
}
