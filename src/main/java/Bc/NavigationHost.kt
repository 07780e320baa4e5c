package Bc

import com.dorvedor.mon.data.objects.PushNotification

/**
 * A screen that is one item of the bottom navigation; itemId names its item.
 */
interface NavigationHost {
    val itemId: Int

    fun onRefreshSelection()

    fun handleProfileNotification(shouldShow: Boolean)

    fun handleCoachingPushNotification(coachingPushNotification: PushNotification, isNew: Boolean)

    fun handleDashboardPushNotification(dashboardPushNotification: PushNotification, isNew: Boolean)
}

/** The bottom navigation: selects an item, shows or hides itself and the badge of an item. */
interface NavigationViewController {
    fun updateNotification(itemId: Int, show: Boolean, animate: Boolean)

    fun selectItem(itemId: Int, notify: Boolean, animate: Boolean)

    fun showNavigation(show: Boolean, animate: Boolean)
}
