package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/**
 * The views of the About me layout (about_me): the container whose layout shows the keyboard.
 */
class AboutMeBinding(val container: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = container

    companion object {
        fun inflate(inflater: LayoutInflater) = AboutMeBinding(inflater.inflate(R.layout.about_me, null) as FrameLayout)
    }
}
