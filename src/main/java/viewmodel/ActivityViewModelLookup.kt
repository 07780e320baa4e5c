package viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The activity's instance of a view model, shared by the activity's fragments.
 */
object ActivityViewModelLookup {
    operator fun <T : ViewModel> get(activity: FragmentActivity, modelClass: Class<T>): T =
        ViewModelProvider(activity)[modelClass]
}
