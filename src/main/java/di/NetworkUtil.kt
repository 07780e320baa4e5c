package di

import android.content.Context
import android.net.ConnectivityManager
import com.dorvedor.mon.presentation.ui.base.RMONApplication

/** Whether the device has a network to reach the server over. */
class NetworkUtil {
    fun isOnline(): Boolean {
        val connectivity = RMONApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivity.activeNetwork != null
    }
}
