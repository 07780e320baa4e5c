/*
 * A base class for the wizard's step fragments, which share one layout. A subclass passes its
 * number, the title reads that number against STEP_COUNT, and Continue calls next() on the
 * PostAuthViewModel scoped to the activity, which decides the next step or the result.
 */
package com.dorvedor.onboarding.postauth.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dorvedor.onboarding.postauth.R

/** A step of the post-auth wizard: its title, and Continue to the next step. */
abstract class PostAuthStepFragment(private val number: Int) : Fragment(R.layout.fragment_postauth_step) {
    /**
     * activityViewModels gives every step fragment and the activity the same PostAuthViewModel, so
     * next() moves the wizard that the activity follows.
     */
    private val viewModel: PostAuthViewModel by activityViewModels { PostAuthViewModel.Factory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.postauth_step_title).text = getString(R.string.postauth_step_title, number, STEP_COUNT)
        view.findViewById<Button>(R.id.postauth_step_continue).setOnClickListener { viewModel.next() }
    }

    private companion object {
        /**
         * This is kept apart from PostAuthViewModel.STEPS, which also holds five screens; a change
         * to one needs the same change to the other.
         */
        const val STEP_COUNT = 5
    }
}
