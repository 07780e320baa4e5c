package tracking

import analytics.AnalyticsManager
import android.app.Activity
import com.dorvedor.mon.data.model.AnalyticsEvent

/** Reports a screen view of activity: the screen's properties, its class and the extra parameters. */
fun trackScreenView(tracker: AnalyticsManager, activity: Activity, properties: Map<String, String>, extra: Map<String, Any?>?) {
    tracker.logEvent(
        AnalyticsEvent.SCREEN_VIEW.toString(),
        properties + (SCREEN_CLASS to activity.javaClass.simpleName) + extra.orEmpty()
    )
}

private const val SCREEN_CLASS = "screen_class"
