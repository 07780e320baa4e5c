/*
 * Shows one question of the mask wizard at a time, with its answers as radio rows. onCreateView
 * checks three required views, builds a binding and, inside BindingHolder.initBinding, labels and
 * wires the next button, observes selectionState and previousIndexView, and applies
 * QuestionsGuiMapper. The view model lives in the activity's ViewModelStore when there is an
 * activity, so other wizard steps can share its pendingQuestions. showQuestion(index) sets the
 * question text and refills items from pendingQuestions. onDestroyView detaches the list's layout
 * manager and views.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.MaskWizardQuestionsBinding
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.data.controller.DataController
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import equipment.AnswerDidChangeCallback
import equipment.AnswerWillChangeCallback
import equipment.QuestionsGuiMapper
import equipment.QuestionsNextClickListener
import listadapter.MaskWizardAdapter
import listitem.ListItem
import listitem.RadioItem
import views.ChildViews

class MaskWizardQuestionsFragment : Fragment() {
    val binding = BindingHolder<MaskWizardQuestionsBinding>()

    // Shared with the activity when there is one, otherwise scoped to this fragment
    val viewModel: MaskUpdateViewModel by createViewModelLazy(
        MaskUpdateViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        { defaultViewModelCreationExtras },
        { MaskUpdateViewModel.factory }
    )
    /**
     * Radio rows for the question on screen; showQuestion clears and refills it.
     */
    val items = ArrayList<ListItem>()
    var adapter: MaskWizardAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.mask_wizard_questions, null, false)

        // Bind the views of the layout, failing on the first one that is missing
        var missingId = 2131362753
        // missingId is advanced only after each lookup succeeds, so the exception below reports
        // the first view that was not found.
        val nextButton = ChildViews.find(view, 2131362753) as Button?
        if (nextButton != null) {
            missingId = 2131362754
            val answerList = ChildViews.find(view, 2131362754) as RecyclerView?
            if (answerList != null) {
                missingId = 2131362755
                val questionTextView = ChildViews.find(view, 2131362755) as TextView?
                if (questionTextView != null) {
                    val questionsBinding = MaskWizardQuestionsBinding(
                        view as ConstraintLayout,
                        nextButton,
                        answerList,
                        questionTextView
                    )
                    return binding.initBinding(questionsBinding, this, MaskWizardQuestionsFragment::class.simpleName) {
                        val fragment = this@MaskWizardQuestionsFragment
                        // The label depends on how many questions are pending when the view is
                        // created: 3 pending gives button_next, while 1 or 0 gives
                        // button_next_final.
                        val label =
                            if (viewModel.pendingQuestions.size > 1) {
                                R.string.button_next
                            } else {
                                R.string.button_next_final
                            }
                        button.text = RMONApplication.getString(label)
                        button.setOnClickListener(QuestionsNextClickListener(fragment))

                        // Both observers use viewLifecycleOwner, so they are dropped with the view
                        // and registered again when it is recreated.
                        viewModel.selectionState.observe(viewLifecycleOwner, QuestionsSelectionHandler(fragment))
                        viewModel.previousIndexView.observe(viewLifecycleOwner, QuestionsIndexHandler(this))

                        binding.requireBinding(QuestionsGuiMapper(fragment))
                    }
                }
            }
        }

        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs after super.onDestroyView; it unsets the RecyclerView's layout manager and removes
        // its child views.
        binding.requireBinding {
            recyclerView.layoutManager = null
            recyclerView.removeAllViews()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to this step logs MASK_WIZARD_QUESTION again.
        viewModel.logScreenName(this, DataController.MASK_WIZARD_QUESTION)
    }

    fun showQuestion(index: Int) {
        items.clear()
        // items is cleared before the range check, so an out-of-range index leaves the list empty
        // and the question text unchanged; with 2 pending questions, index 2 returns here.
        val question = viewModel.pendingQuestions.getOrNull(index) ?: return
        // When requireBinding(null) yields null the text is not set, but the answer rows are still
        // built.
        binding.requireBinding(null)?.questionText?.text = question.getLocalizedQuestion()

        // Adds one RadioItem per answer in the question's order, each with its own pair of
        // callbacks bound to this fragment.
        question.answers.forEach { answer ->
            items.add(
                RadioItem(
                    LayoutType.RADIO_BUTTON,
                    answer.getLocalizedAnswer(),
                    AnswerWillChangeCallback(this),
                    AnswerDidChangeCallback(this)
                )
            )
        }
    }
}

class QuestionsLayoutManager(orientation: Int) : LinearLayoutManager(orientation) {
    /**
     * Returns false on every call, whatever the layout state.
     */
    override fun B0(): Boolean {
        return false
    }
}
