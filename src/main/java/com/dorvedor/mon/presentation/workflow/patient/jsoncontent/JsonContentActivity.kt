package com.dorvedor.mon.presentation.workflow.patient.jsoncontent

import com.dorvedor.mon.presentation.workflow.patient.jsonadapter.JsonAdapterActivity
import json.GsonHolder
import unnamed.ContentConfigAction

/** Shows the content file that the intent's configuration (`ContentConfigAction`, as JSON) names. */
class JsonContentActivity : JsonAdapterActivity() {
    override val fileName: String
        get() = GsonHolder.gson.fromJson(intent.getStringExtra(CONFIG), ContentConfigAction::class.java).fileName

    companion object {
        const val CONFIG = "com.dorvedor.ui.common.config"
    }
}
