/*
 * Hosts the sleep report screen: it observes the view model's report resource, adds a
 * SleepReportFragment the first time a successful load arrives, and hands errors to
 * RemoteErrorHandler, while remakeServerCall reloads the report. The options menu offers open-with
 * and send actions. Both take the downloaded file path from the current Success value and pass it
 * out as a FileProvider content URI with read permission granted. Before a successful load, a menu
 * action only logs.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.report.view

import Ob.DialogHelper
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.myair.eu1.R
import databinding.ActivitySleepReportBinding
import java.io.File
import logging.Logger
import resource.Resource
import wb.RemoteErrorHandler

class SleepReportActivity : BaseActivity() {

    /**
     * The fragment obtains this same instance through activityViewModels with the same factory.
     */
    val viewModel: SleepReportViewModel by viewModels { SleepReportViewModel.factory }

    /**
     * Assigned only when the first Success is shown, and never cleared.
     */
    private var reportFragment: SleepReportFragment? = null

    private val binder = BindingHolder<ActivitySleepReportBinding>()

    override fun getBaseViewModel() = viewModel

    override fun remakeServerCall() {
        viewModel.reload()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // reportFragment starts null in each new instance, so the layout and toolbar are set up on
        // every create.
        if (reportFragment == null || savedInstanceState == null) {
            val binding = ActivitySleepReportBinding.inflate(layoutInflater)
            binder.initBinding(binding, this, SleepReportActivity::class.simpleName)
            setContentView(binding.root)
            composeView?.visibility = View.GONE
            binding.root.setBackgroundColor(getColor(R.color.colorBackground))
            setupToolbar(titleRes = R.string.sleep_report_title, navigationIcon = R.drawable.ic_arrow_back)
        }

        // The report's state is followed only while this activity's lifecycle is active.
        viewModel.report.observe(this) { state ->
            when (state) {
                // Idle and Loading leave the screen as it is.
                Resource.Idle, Resource.Loading -> {}
                is Resource.Success -> if (reportFragment == null) {
                    // The null check keeps later Success values, such as one after a reload, from
                    // adding a second fragment.
                    reportFragment = SleepReportFragment().also(::showFragmentInBaseActivity)
                }
                is Resource.Error -> RemoteErrorHandler.handle(this, state, viewModel)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sleep_report, menu)
        return true
    }

    override fun onOptionsMenuItemSelected(item: MenuItem) {
        val documentUrl = (viewModel.report.value as? Resource.Success)?.data?.uri?.path
        // The elvis branch returns from the whole method, so neither action runs while the report
        // is Idle, Loading or failed, or lacks a uri path.
        val document = File(documentUrl ?: run {
            Logger.log("UserAction", "Action button selected when file not downloaded", null)
            return
        })

        when (item.itemId) {
            R.id.action_open_with -> {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // getUriForFile throws IllegalArgumentException if the file is not under a
                    // path configured for this authority.
                    setDataAndType(FileProvider.getUriForFile(this@SleepReportActivity, "com.dorvedor.myair.eu1.fileprovider", document), "application/pdf")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                // If no app can take the intent, the error dialog is shown instead of letting
                // startActivity throw ActivityNotFoundException.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    showNoAppDialog()
                }
            }
            R.id.action_send -> {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    // The send intent carries the file as EXTRA_STREAM with the PDF type, not as
                    // its data.
                    putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@SleepReportActivity, "com.dorvedor.myair.eu1.fileprovider", document))
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    type = "application/pdf"
                }

                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    showNoAppDialog()
                }
            }
        }
    }

    private fun showNoAppDialog() {
        DialogHelper.showErrorDialog(this, getString(R.string.sleep_report_no_app), R.string.sleep_report_no_app, viewModel, 0)
    }
}
