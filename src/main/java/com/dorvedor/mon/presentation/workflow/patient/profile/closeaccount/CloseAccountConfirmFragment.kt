/*
 * Shows the close-account confirmation screen: a text input, a button that sends the typed text to
 * the shared CloseAccountViewModel, and a message view. The view model comes from the host
 * activity in onCreateView, and the fragment then observes its progressViewState. A response whose
 * errorCode equals CloseAccountActivity.WRONG_PASSWORD clears the input, reopens the keyboard and
 * shows the message; any other response hides the message again. onResume focuses the input and
 * opens the keyboard, and onPause clears it and hides the keyboard.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.closeaccount

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dorvedor.mon.presentation.ui.base.BindingDelegate
import gc.CloseAccountConfirmBinding
import lc.BindingFragment
import viewmodel.ActivityViewModelLookup

class CloseAccountConfirmFragment : Fragment(),
    BindingFragment<CloseAccountConfirmBinding> by BindingDelegate<CloseAccountConfirmBinding>() {
    companion object {
        /**
         * The arguments Bundle is empty, so the fragment reads no launch parameters.
         */
        fun newInstance() = CloseAccountConfirmFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Stays null until onCreateView runs with an attached activity; every use goes through ?. so
     * earlier calls do nothing.
     */
    var viewModel: CloseAccountViewModel? = null

    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The input's window token chooses which window's keyboard is hidden.
        imm.hideSoftInputFromWindow(binding?.input?.windowToken, 0)
    }

    private fun showKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            CloseAccountConfirmBinding.inflate(inflater),
            this,
            CloseAccountConfirmFragment::class.simpleName
        ) {
            // isInvisible keeps the message's layout space, so showing it later does not shift the
            // input or button.
            message.isInvisible = true

            button.setOnClickListener {
                viewModel?.requestCloseAccount(input.text.toString())
                // The keyboard is hidden only after the request is issued, using the text as
                // typed.
                hideKeyboard()
            }

            activity?.let { activity ->
                viewModel = ActivityViewModelLookup[activity, CloseAccountViewModel::class.java]
                // Bound to viewLifecycleOwner, so updates stop once this fragment's view is
                // destroyed.
                viewModel?.progressViewState?.observe(viewLifecycleOwner, Observer {
                    it?:return@Observer
                   // States without a response leave the message as it is.
                   it.response?.let {
                       // when error 9
                       if (it.errorCode == CloseAccountActivity.WRONG_PASSWORD) {
                           input.setText("")
                           showKeyboard()
                           message.isVisible = true
                       } else {
                           message.isInvisible = true
                       }
                   }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Focus goes to the input first, so the keyboard opened next types into it.
        binding?.input?.requestFocus()
        showKeyboard()
    }

    override fun onPause() {
        // Clearing the input before pausing means typed text is not kept when the screen returns.
        binding?.input?.setText("")
        hideKeyboard()
        super.onPause()
    }
}
