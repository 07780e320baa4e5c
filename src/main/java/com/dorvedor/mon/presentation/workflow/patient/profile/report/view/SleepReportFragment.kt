package com.dorvedor.mon.presentation.workflow.patient.profile.report.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import databinding.FragmentSleepReportBinding
import resource.Resource

class SleepReportFragment : Fragment() {

    private val binder = BindingHolder<FragmentSleepReportBinding>()

    private val viewModel: SleepReportViewModel by activityViewModels { SleepReportViewModel.factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSleepReportBinding.inflate(inflater)
        // The inflated layout is bound with a name taken from this class, and the report's pages
        // are drawn into it. The returned root view becomes the fragment's view.
        return binder.initBinding(binding, this, SleepReportFragment::class.simpleName) { showPages() }
    }

    /** Draws each page of the downloaded PDF, as wide as the screen. */
    private fun FragmentSleepReportBinding.showPages() {
        val file = (viewModel.report.value as? Resource.Success)?.data?.file ?: return
        PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
            for (index in 0 until renderer.pageCount) {
                renderer.openPage(index).use { page ->
                    val width = resources.displayMetrics.widthPixels
                    val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pages.addView(ImageView(root.context).apply { setImageBitmap(bitmap) })
                }
            }
        }
    }
}
