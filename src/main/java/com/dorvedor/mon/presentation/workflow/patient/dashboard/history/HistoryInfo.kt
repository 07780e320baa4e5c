package com.dorvedor.mon.presentation.workflow.patient.dashboard.history

/** The history's info: the trend each of its items explains. */
object HistoryInfo {
    enum class Item { Usage, MaskSeal, Events, MaskOnOff, Score }
}
