/*
 * Hosts AboutMeScreen in a ComposeView, feeding it three StateFlows of the activity-scoped
 * AboutMeViewModel and wiring each screen callback to a view-model call or event. Saving calls
 * viewModel.save, and the outcome arrives separately through responseAboutMeState, which
 * onViewCreated observes. Compose state drives what the screen shows, while that LiveData observer
 * handles the result of a save.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import apptheme.RMONTheme
import com.dorvedor.mon.data.model.SharedViewModel
import resources.StringResourceUtil
import response.Response
import shared.SharedStore
import viewmodel.ActivityViewModelLookup

/** Shows the About me screen; a saved change leaves edit mode and reloads the data. */
class AboutMeFragment : Fragment() {
    /**
     * Scoped to the activity, so edits and edit mode are kept on the same view model when the
     * fragment's view is recreated.
     */
    private val viewModel: AboutMeViewModel by activityViewModels { AboutMeViewModel.factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Created once per view, outside setContent, so recompositions reuse the same
            // instance.
            val stringResourceUtil = StringResourceUtil.Default(requireContext())
            setContent {
                RMONTheme {
                    // These three collected values recompose the screen when their flows emit;
                    // plain properties such as isHeightAndWeightSupported or ageLimit are read
                    // during composition but do not trigger recomposition on their own.
                    val uiModel by viewModel.aboutMeDataUiState.collectAsState()
                    val isLoading by viewModel.isLoading.collectAsState()
                    val isDataAvailable by viewModel.isDataAvailable.collectAsState()
                    AboutMeScreen(
                        aboutMeDataUiModel = uiModel,
                        onBackPressed = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                        isHeightAndWeightSupported = viewModel.isHeightAndWeightSupported,
                        isFuriganaEnabled = viewModel.isFuriganaEnabled,
                        isDataAvailable = isDataAvailable,
                        isLoading = isLoading,
                        ageLimit = viewModel.ageLimit,
                        onChangePasswordClicked = { viewModel.onEvent(SharedViewModel.Event.CHANGE_PASSWORD) },
                        onChangeEmailClicked = { viewModel.onEvent(SharedViewModel.Event.CHANGE_EMAIL) },
                        onEnableEditMode = { viewModel.setInEditMode(true) },
                        onClickSave = ::onClickSave,
                        onTimeZoneClicked = { viewModel.onEvent(SharedViewModel.Event.SELECT_TIME_ZONE) },
                        onHeightChanged = viewModel::onHeightChanged,
                        onWeightChanged = viewModel::onWeightChanged,
                        onValidateRequiredFields = viewModel::validateRequiredFields,
                        stringResourceUtil = stringResourceUtil
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.responseAboutMeState.observe(viewLifecycleOwner) {
            // Only Success reacts here; any other Response leaves edit mode and the refresh flag
            // unchanged.
            if (it is Response.Success) {
                viewModel.setInEditMode(false)
                // The flag lives on the activity's SharedStore, so other code of the activity that
                // watches it can reload; this fragment only ever sets it to true.
                ActivityViewModelLookup.get(requireActivity(), SharedStore::class.java).refreshFlag.value = true
            }
        }
    }

    /**
     * Public and without arguments so the screen can take it as a function reference; it only
     * delegates to save.
     */
    fun onClickSave() = viewModel.save()
}
