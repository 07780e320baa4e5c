/*
 * Collects close-account feedback text and passes it to the activity's CloseAccountViewModel when
 * submit is tapped. Setup runs only when an activity is attached: it looks up the view model,
 * attaches tooltips to the label and counter, and installs a touch listener on the input. That
 * listener stops the parent from taking over gestures while the focused input is being scrolled.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.closeaccount

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.tools.TooltipFactory
import com.dorvedor.mon.presentation.ui.base.BindingDelegate
import gc.CloseAccountBinding
import lc.BindingFragment
import viewmodel.ActivityViewModelLookup

class CloseAccountFragment : Fragment(),
    BindingFragment<CloseAccountBinding> by BindingDelegate<CloseAccountBinding>() {

    /**
     * Filled from the activity in onCreateView and used only by the submit listener.
     */
    private var viewModel: CloseAccountViewModel? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initBinding(
            CloseAccountBinding.inflate(inflater),
            this,
            CloseAccountFragment::class.simpleName
        ) {

            // Without an attached activity, no tooltips or listeners are installed.
            activity?.let { activity ->
                viewModel = ActivityViewModelLookup[activity, CloseAccountViewModel::class.java]

                context?.let {
                    TooltipFactory.create(it).attach(label, getString(R.string.close_account_failure_heading_3))
                }

                context?.let {
                    TooltipFactory.create(it).attach(counter, getString(R.string.close_account_feedback_text_heading))
                }

                // keep the parent from intercepting touches while the focused input scrolls
                input.setOnTouchListener { view, event ->
                    if (input.hasFocus()) {
                        // Each touch on the focused input first blocks parent interception, so
                        // drags scroll the input instead of the page.
                        view.parent.requestDisallowInterceptTouchEvent(true)
                        when (event.action and MotionEvent.ACTION_MASK) {
                            // For ACTION_SCROLL, parent interception is allowed again and the
                            // event is consumed here.
                            MotionEvent.ACTION_SCROLL -> {
                                view.parent.requestDisallowInterceptTouchEvent(false)
                                return@setOnTouchListener true
                            }
                        }
                    }
                    // Returning false lets the input still handle the touch itself, for cursor
                    // placement and scrolling.
                    return@setOnTouchListener false
                }

                // Sends the current input text each time; it is not checked for empty.
                submit.setOnClickListener { viewModel?.updateFeedback(input.text.toString()) }
            }
        }
    }
}
