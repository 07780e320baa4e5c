/*
 * Hosts the activation-code fragment and turns the view model's validation result into this
 * activity's result. Back presses go to the view model instead of closing the screen. The fragment
 * is added only on first creation, so a recreated activity keeps the restored one. When resultFlow
 * emits a non-null result, the code picks the result code from its status, attaches the result as
 * an extra and finishes.
 */
package com.dorvedor.onboarding.postauth.ui

import activationcode.ActivationCodeFragment
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvedor.onboarding.postauth.R
import kotlinx.coroutines.launch

class ValidateActivationCodeActivity : AppCompatActivity(R.layout.activity_validateactivationcode) {

    /**
     * Built through ValidateActivationCodeViewModel.Factory and kept across configuration changes
     * for this activity.
     */
    private val viewModel: ValidateActivationCodeViewModel by viewModels { ValidateActivationCodeViewModel.Factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Handle back button press in the host activity
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // This enabled callback takes every back press, so only a result from the view model
            // finishes the activity.
            override fun handleOnBackPressed() {
                viewModel.onBackPressed()
            }
        })

        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(R.id.fragment_container_view, ActivationCodeFragment())
            }
        }

        // Observe the result from the ViewModel and set the activity's result
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so setResult and finish run
            // only while started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.resultFlow.collect { result ->
                    if (result != null) {
                        // Cancelled and Failed both give RESULT_CANCELED; only the status inside
                        // the extra tells them apart.
                        val resultCode = when (result.status) {
                            ValidationResult.ValidationStatus.Success -> RESULT_OK
                            ValidationResult.ValidationStatus.Cancelled,
                            ValidationResult.ValidationStatus.Failed -> RESULT_CANCELED
                        }
                        // The caller must read the result back under this exact key.
                        val intent = Intent().putExtra(
                            "com.dorvedor.onboarding.postauth.ui.ValidateActivationCodeContract.RESULT_KEY",
                            result
                        )
                        setResult(resultCode, intent)
                        finish()
                    }
                }
            }
        }
    }
}
