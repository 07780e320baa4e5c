/*
 * Shows the earned achievement's title from AchievementViewModel and reports the Done tap back
 * through that view model.
 */
package achievements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.achievement.AchievementViewModel
import viewmodel.ActivityViewModelLookup

/**
 * The earned achievement: its title and the Done button, which ends the screen.
 */
class AchievementContentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_achievement_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ActivityViewModelLookup.get(requireActivity(), AchievementViewModel::class.java)
        // Observed with the view's lifecycle, so updates stop when the view is destroyed; each new
        // achievement replaces the title text.
        viewModel.achievementData.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.achievement_title).text = it.title
        }
        // Done sets the same event on both eventChannel and navigationEvent, so observers of
        // either one receive it.
        view.findViewById<View>(R.id.achievement_done).setOnClickListener {
            viewModel.eventChannel.value = AchievementViewModel.Event.BUTTON_DONE
            viewModel.navigationEvent.value = AchievementViewModel.Event.BUTTON_DONE
        }
        // The activity holds its enter transition until the content is laid out.
        requireActivity().startPostponedEnterTransition()
    }
}
