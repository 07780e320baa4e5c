package com.dorvedor.mon.presentation.workflow.patient.jsonadapter

import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.data.objects.JsonAdapterData
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.LoggedInViewModel
import json.GsonHolder

/**
 * Shows a content file of the app's assets, named by the intent: its title, then each group's
 * title and text.
 */
open class JsonAdapterActivity : BaseActivity() {
    private val viewModel: LoggedInViewModel by viewModels { LoggedInViewModel.Factory }

    override fun getBaseViewModel() = viewModel

    /** The content is a file of the app; there is no server request. */
    override fun remakeServerCall() = Unit

    /** The content file of the assets that the intent names. */
    protected open val fileName: String
        get() = intent.getStringExtra(CONTENT_FILENAME).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = assets.open(fileName).reader().use { GsonHolder.gson.fromJson(it, JsonAdapterData.Content::class.java) }
        val list = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
        }
        content.contentGroups.orEmpty().forEach { group ->
            list.addView(TextView(this).apply { text = group.title; setTypeface(typeface, Typeface.BOLD) })
            list.addView(TextView(this).apply { text = group.value; setPadding(0, 0, 0, 32) })
        }
        setContentView(ScrollView(this).apply { addView(list) })
        title = content.title
    }

    override fun onResume() {
        super.onResume()
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity, null)
    }

    companion object {
        const val CONTENT_FILENAME = "com.dorvedor.mon.presentation.workflow.patient.jsonadapter.content_filename"
    }
}
