/*
 * Lets the user enter an activation code, sends it to the activity-scoped
 * ValidateActivationCodeViewModel on submit, and shows the view model's error, a string resource
 * id, below the input.
 */
package activationcode

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvedor.onboarding.postauth.R
import com.dorvedor.onboarding.postauth.ui.ValidateActivationCodeViewModel
import kotlinx.coroutines.launch

/** The activation-code entry: the code, its error, and the button that checks it. */
class ActivationCodeFragment : Fragment(R.layout.fragment_activation_code) {
    /**
     * Scoped to the activity, so the view model and its error state outlive this fragment's view.
     */
    private val viewModel: ValidateActivationCodeViewModel by activityViewModels { ValidateActivationCodeViewModel.Factory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val codeInput = view.findViewById<EditText>(R.id.activation_code_input)
        val errorText = view.findViewById<TextView>(R.id.activation_code_error)
        // The text is sent exactly as typed, with no trimming or empty check.
        view.findViewById<Button>(R.id.activation_code_submit).setOnClickListener { viewModel.validate(codeInput.text.toString()) }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts from the flow when
            // it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null error hides the text; otherwise the error is a string resource id,
                // resolved and shown.
                viewModel.error.collect { error ->
                    errorText.visibility = if (error == null) View.GONE else View.VISIBLE
                    errorText.text = error?.let { getString(it) }
                }
            }
        }
    }
}
