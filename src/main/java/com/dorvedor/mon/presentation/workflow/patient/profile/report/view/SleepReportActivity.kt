package com.dorvedor.mon.presentation.workflow.patient.profile.report.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.i
import com.dorvedor.mon.presentation.ui.base.j
import com.dorvedor.myair.eu1.R
import java.io.File
import unnamed.ba1
import unnamed.fe0
import unnamed.kce
import unnamed.kyf
import unnamed.lyf
import unnamed.od
import unnamed.ss0
import unnamed.to6
import unnamed.tyf
import unnamed.vdi

class SleepReportActivity : BaseActivity() {

    private val viewModelLazy = vdi(
        kce.a.c(tyf::class.java),
        object : to6<ViewModelStore> {
            override fun j(): ViewModelStore = viewModelStore
        },
        lyf(),
        object : to6<CreationExtras> {
            override fun j(): CreationExtras = defaultViewModelCreationExtras
        }
    )

    val viewModel: tyf
        get() = viewModelLazy.value as tyf

    private var reportFragment: SleepReportFragment? = null

    private val binder = j<od>()

    override fun o0(): ba1 = viewModel

    override fun E0() {
        viewModel.C()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout, background and title are set up inside this check.
        if (reportFragment == null || savedInstanceState == null) {
            val binding = od.a(layoutInflater)
            binder.b(binding, this, kce.a.c(SleepReportActivity::class.java).Q())
            setContentView(binding.a)
            y_2?.visibility = View.GONE
            binding.a.setBackgroundColor(getColor(R.color.colorBackground))
            c0(titleRes = R.string.sleep_report_title, navigationIcon = i.c.a)
        }

        // kyf reacts to updates of viewModel.g only while this activity's lifecycle is active.
        viewModel.g.e(this, kyf(this))
    }

    override fun w0(item: MenuItem) {
        // Any null link in this chain means no local file is available yet.
        val appSharedData = viewModel.g.d()
        val documentUrl = appSharedData?.a()?.b()?.path
        // With no file path, the user action is logged and the menu item is ignored.
        val document = File(documentUrl ?: run {
            fe0.a(fe0.a.UserAction, "Action button selected when file not downloaded")
            return
        })

        when (item.itemId) {
            R.id.action_open_with -> {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // The authority must match the FileProvider declared for this app. The read
                    // grant lets the viewer open the PDF through the content URI without direct
                    // file access.
                    setDataAndType(FileProvider.c(this@SleepReportActivity, "com.dorvedor.myair.eu1.fileprovider").a(document), "application/pdf")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                // If no app can take the intent, ss0.g is shown instead of letting startActivity
                // throw ActivityNotFoundException.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    ss0.g(this, viewModel = viewModel)
                }
            }
            R.id.action_send -> {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    // Same provider URI and read grant as the open action, so the chosen app can
                    // read the attachment.
                    putExtra(Intent.EXTRA_STREAM, FileProvider.c(this@SleepReportActivity, "com.dorvedor.myair.eu1.fileprovider").a(document))
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    type = "application/pdf"
                }

                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    ss0.g(this, viewModel = viewModel)
                }
            }
        }
    }
}
