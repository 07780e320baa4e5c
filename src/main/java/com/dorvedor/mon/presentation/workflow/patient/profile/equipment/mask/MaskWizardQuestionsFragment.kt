package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import gc.MaskWizardQuestionsBinding
import adapters.NotificationsAdapter
import form.FormItemField
import form.RadioButtonField
import binding.BindingFragment

class MaskWizardQuestionsFragment : Fragment(), BindingFragment<MaskWizardQuestionsBinding> by BindingHolder() {

    // Shared with the hosting activity when one is attached, otherwise scoped to this fragment
    private val viewModel: MaskUpdateViewModel by ViewModelLazy(
        MaskUpdateViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        { MaskUpdateViewModel.Factory },
        { defaultViewModelCreationExtras }
    )
    private var adapter: NotificationsAdapter? = null
    /**
     * The adapter is given this same list, so updateQuestions refills it in place and then only
     * needs a notify call for the rows to change.
     */
    private val items: ArrayList<FormItemField> = ArrayList()

    companion object {
        @JvmStatic
        fun newInstance(): MaskWizardQuestionsFragment {
            return MaskWizardQuestionsFragment()
        }
    }

    private fun mapGUI(){
        requireBinding {
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = DefaultItemAnimator()
            // Predictive item animations are turned off on this LinearLayoutManager.
            recyclerView.layoutManager = object : LinearLayoutManager(this@MaskWizardQuestionsFragment.activity) {
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }
            }
            setupAdapter()
        }
    }

    private fun setupAdapter() {
        // With no context, this returns early and leaves the list unfilled and the adapter unset.
        val context = viewModel.getContextOrReport(this) ?: return
        updateQuestions()
        adapter = NotificationsAdapter(context, items, null)
        binding?.recyclerView?.adapter = adapter
    }


    /**
     * Rebuilds the rows for the question at the given index. The items list is cleared before the
     * bounds check, so an index past the end leaves an empty list and the previous question text
     * in place.
     */
    fun updateQuestions(questionIndex: Int = 0) {
        items.clear()
        val question = viewModel.maskQuestions.getOrNull(questionIndex) ?: return
        requireBinding(null)?.questionText?.text = question.localizedQuestion
        for (answer in question.answers) {
            // Each answer row stores its index in the view model when chosen, then refreshes every
            // row. Each row reads the current selection through the second lambda, which gives -1
            // when nothing is selected.
            val item = RadioButtonField(
                LayoutType.RADIO_BUTTON,
                answer.localizedAnswer,
                { viewModel.updateAnswerIndex(it); adapter?.notifyItemRangeChanged(0, items.size) },
                { viewModel.selectedAnswerIndex.value ?: -1 }
            )
            items.add(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        return initBinding(MaskWizardQuestionsBinding.inflate(inflater), this, MaskWizardQuestionsFragment::class.simpleName) {
            // The label depends only on the total number of questions, worked out once here: three
            // questions show Next, one shows Done.
            val nextButtonTitle = if (viewModel.maskQuestions.size > 1) R.string.button_next else R.string.button_title_done
            nextButton.text = RMONApplication.getString(nextButtonTitle)

            // The response is recorded before the view model is asked to move on to the next
            // question.
            nextButton.setOnClickListener {
                viewModel.updateMaskQuestionsResponse()
                viewModel.onNextMaskQuestion()
            }

            // Each new index rebuilds the item list, and a full data-set refresh follows because
            // the number of answers can differ between questions.
            viewModel.maskQuestionIndex.observe(viewLifecycleOwner) { questionIndex ->
                updateQuestions(questionIndex)
                adapter?.notifyDataSetChanged()
            }

            viewModel.selectedAnswerIndex.observe(viewLifecycleOwner){ answerIndex ->
                val isEnabled= if (answerIndex == null) true else answerIndex != -1
                nextButton.isEnabled = isEnabled
                nextButton.alpha = if (isEnabled) 1.0f else 0.3f
            }
            // The adapter is set up only after both observers are registered.
            mapGUI()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireBinding {
            // Detaching the layout manager and clearing child views happens while the binding is
            // still reachable.
            recyclerView.layoutManager = null
            recyclerView.removeAllViews()
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen name is logged on every resume, not only the first one.
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity)
    }

}
