/*
 * Stores a new set of event filters on the score-details view model, re-filters any model it has
 * already loaded so the visible state changes at once, and then asks the view model to refresh
 * with the same filters. The kind of the current UI state is kept; only the model inside it is
 * swapped.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.score

import unnamed.EventFilter

/**
 * The filter state is written before anything else, so it holds the new set even when no model has
 * been loaded yet.
 */
fun EventFiltersUpdateCoroutine(viewModel: ScoreDetailsViewModel,_newFilters: Set<EventFilter>){
    viewModel.eventFilterState.value = _newFilters
    // Apply the filters to the already loaded model
    viewModel.loadedModel?.also { loadedModel ->
        val filteredModel = viewModel.applyFilters(loadedModel, _newFilters)
        val currentState = viewModel.uiState.value
        // Loading, error and success states are rebuilt with the filtered model; the other three
        // states carry no model and stay as they are.
        when (currentState) {
            is ScoreDetailsViewModel.UiState.LoadingState -> {
                viewModel.uiState.value = ScoreDetailsViewModel.UiState.LoadingState(filteredModel)
            }

            is ScoreDetailsViewModel.UiState.ErrorState -> {
                viewModel.uiState.value = ScoreDetailsViewModel.UiState.ErrorState(filteredModel)
            }

            is ScoreDetailsViewModel.UiState.SuccessState -> {
                viewModel.uiState.value = ScoreDetailsViewModel.UiState.SuccessState(filteredModel)
            }

            is ScoreDetailsViewModel.UiState.EmptyState, ScoreDetailsViewModel.UiState.IdleState, ScoreDetailsViewModel.UiState.DismissedState -> {
                // No updateable model
            }
        }
    }
    // Refresh with the updated filters
    viewModel.refreshWithFilters(_newFilters)
}
