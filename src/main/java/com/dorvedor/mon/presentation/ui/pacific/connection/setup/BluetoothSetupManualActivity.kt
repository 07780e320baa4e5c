/*
 * Walks the patient through the pairing steps of the view model's machine setup. onCreate may
 * first jump to the last step. The composed screen shows the current step and moves it forward,
 * and the events observer closes the screen. The step index and the current step both live in the
 * view model, so showStep must set them together, and they outlast a configuration change.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection.setup

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.asFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import button.AppButton
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.pacific.connection.device.SelectDeviceActivity
import theme.AppTheme
import theme.Dimens

/**
 * The Bluetooth pairing instructions of the machine registration, one step at a time; My equipment's
 * pair action opens the last step. After the last step, with Bluetooth on, the machine selection opens.
 */
class BluetoothSetupManualActivity : BaseActivity() {
    val viewModel: BluetoothSetupManualViewModel by viewModels { BluetoothSetupManualViewModel.initializer }

    override fun getBaseViewModel() = viewModel

    override fun remakeServerCall() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The steps are read once here, and the Next button compares against this list. With an
        // empty or missing setup, the first Next tap posts COMPLETE at once.
        val steps = viewModel.machineSetup?.steps.orEmpty()
        // The jump happens only on a fresh start, not on a restore, so a recreated screen keeps
        // the step the patient had reached.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_GO_TO_LAST_STEP, false) && steps.isNotEmpty()) {
            showStep(steps.lastIndex)
        }
        setContent {
            // asFlow, seeded with the LiveData's current value, lets the first frame show the
            // current step and recomposes the screen on each showStep.
            val step by viewModel.currentStep.asFlow().collectAsState(viewModel.currentStep.value)
            AppTheme {
                Column(Modifier.padding(Dimens.horizontalPadding)) {
                    step?.let {
                        Text(it.title)
                        Text(it.text)
                    }
                    AppButton(stringResource(R.string.bluetooth_setup_next), {
                        // Example: with three steps and index 2, next is 3, which is not below 3,
                        // so COMPLETE is posted instead of a fourth step.
                        val next = viewModel.stepIndex.value + 1
                        if (next < steps.size) showStep(next) else viewModel.events.value = BluetoothSetupManualViewModel.Event.COMPLETE
                    })
                }
            }
        }
        // Any event closes this screen. Only COMPLETE with Bluetooth on opens the machine
        // selection first, and CLEAR_TOP drops the screens above a selection screen that is
        // already in the task.
        viewModel.events.observe(this) { event ->
            if (event == BluetoothSetupManualViewModel.Event.COMPLETE && viewModel.isBluetoothEnabled()) {
                startActivity(Intent(this, SelectDeviceActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }
            finish()
        }
    }

    /**
     * The index must lie within the steps, since List.get throws otherwise.
     */
    private fun showStep(index: Int) {
        viewModel.stepIndex.value = index
        viewModel.currentStep.value = viewModel.machineSetup?.steps?.get(index)
    }

    companion object {
        const val EXTRA_GO_TO_LAST_STEP = "INTENT_GO_TO_LAST_STEP"
    }
}
