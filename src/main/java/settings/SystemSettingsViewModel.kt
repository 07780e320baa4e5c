package settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the user confirmed opening the system settings (true) or declined (false). */
class SystemSettingsViewModel : ViewModel() {
    val openSystemSettings = MutableLiveData<Boolean?>()
}
