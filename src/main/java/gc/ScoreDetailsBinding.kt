package gc

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/**
 * The views of the score details layout (score_details): the container of the screen's fragments.
 */
class ScoreDetailsBinding(private val rootView: FrameLayout, val fragmentContainer: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ScoreDetailsBinding {
            val root = inflater.inflate(R.layout.score_details, null) as FrameLayout
            return ScoreDetailsBinding(root, root.findViewById(R.id.fragment_container))
        }
    }
}
