/*
 * Wraps an optional report file and exposes it as a file Uri, which is null when no file is set.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.report.model

import json.GsonHolder
import json.JsonData
import android.net.Uri
import java.io.File

class UserDataReportFile(
    val file: File? = null
): JsonData {
    val uri: Uri?
        get() = file?.let { Uri.fromFile(it) }

    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
