package com.dorvedor.mon.presentation.ui.base

/** The app's workflows and the events that end them. */
object WorkflowModel {
    enum class Workflow { MY_EQUIPMENT }

    enum class Event { ADD_MASK_SUCCESS }
}
