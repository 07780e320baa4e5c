package shared

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** What a screen's parts share: a request to reload the screen's data. */
class SharedStore : ViewModel() {
    val refreshFlag = MutableLiveData<Boolean?>()
}
