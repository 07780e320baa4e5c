/*
 * Renders the mask magnet information body: it sizes the image to fit the screen and turns part of
 * the title into a link to an external support page. The view model comes from the host activity
 * inside the binding setup in onCreateView. The fragment lifecycle runs that before onResume,
 * where the link handler needs it. The link intent carries an analytics event name and a parameter
 * map holding the URL as extras. The view model is passed alongside the intent to
 * createLinkClickHandler.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.magnets

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.tools.createLinkClickHandler
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import binding.BindingFragment
import databinding.MaskMagnetInformationBinding
import viewmodel.ActivityViewModelLookup
import java.util.HashMap

class MaskMagnetInformationFragment : Fragment(),
    BindingFragment<MaskMagnetInformationBinding> by BindingHolder() {

    private lateinit var maskMagnetInformationViewModel: MaskMagnetInformationViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return initBinding(
            MaskMagnetInformationBinding.inflate(inflater), this,
            MaskMagnetInformationFragment::class.simpleName
        ) {
            maskMagnetInformationViewModel = ActivityViewModelLookup.get(
                requireActivity(),
                MaskMagnetInformationViewModel::class.java
            )
            // Runs inside the binding setup, so the image height is set before the view is
            // returned and attached.
            updateImageOrVideoHeight()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the clickable text and its intent are built again each time the
        // fragment comes back to the foreground.
        requireBinding({
            val intent: Intent =
                Intent(Intent.ACTION_VIEW).setData(Uri.parse(SUPPORT_URL_EMEA))
            intent.putExtra("analyticsEvent", AnalyticsEvent.EXTERNAL_URL_CLICKED.toString())
            var params: HashMap<String, Any> = HashMap<String, Any>()
            params[AnalyticsEvent.Param.URL.toString()] = SUPPORT_URL_EMEA
            intent.putExtra("analyticsParamsMap", params)
            // If no context is attached, the title stays plain text until a later resume.
            val context: Context? = getContext()
            if (context != null) createLinkClickHandler(
                context,
                intent,
                maskMagnetInformationViewModel
            )
                .setClickableText(title, getString(R.string.mask_magnet_icon_info_here))
        })
    }

    private fun updateImageOrVideoHeight() {
        requireBinding({
            val resources: Resources = RMONApplication.instance.getResources()
            // The image takes the screen height left after the largest of these measures, at most the screen width
            val measures =
                arrayOf(
                    resources.getDimension(com.dorvedor.mon.R.dimen.noticeCardTopMargin) * 4,
                    resources.getDimension(com.dorvedor.mon.R.dimen.noticeCardImageSize),
                    resources.getDimension(com.dorvedor.mon.R.dimen.noticeCardVerticalMargin) * 6,
                    resources.getDimension(com.dorvedor.mon.R.dimen.noticeCardMaxHeight) * 3,
                    resources.getDimension(com.dorvedor.mon.R.dimen.profileMaskInformationTitleHeight),
                    resources.getDimension(com.dorvedor.mon.R.dimen.defaultVerticalPadding),
                    resources.getDimension(com.dorvedor.mon.R.dimen.noticeCardTopMargin) * 2)
            val displayMetrics: DisplayMetrics = resources.getDisplayMetrics()
            val imageView: ImageView = maskMagnetImage
            // Worked case: a screen 2000 px tall and 1080 px wide, whose largest measure is 600
            // px, gives 1400 px, which is capped to the 1080 px width. If the largest measure is
            // 1000 px instead, the result is 1000 px, and toInt drops any fractional pixel.
            val targetHeight = displayMetrics.heightPixels - measures.max()
            val width = displayMetrics.widthPixels
            val height = if (targetHeight > width) width else targetHeight.toInt()
            val layoutParams: ViewGroup.LayoutParams = imageView.getLayoutParams()
            // Only the height is changed; the width keeps whatever the layout declares.
            layoutParams.height = height
            imageView.setLayoutParams(layoutParams)
        })
    }

    companion object {
        private const val SUPPORT_URL = "https://support.vendor.example"
        private const val SUPPORT_URL_EMEA = "https://www.vendor.example/magnetupdate"
    }
}
