package screens

import com.dorvedor.mon.data.controller.AnalyticsConstants
import com.dorvedor.mon.data.controller.AnalyticsScreenName.ScreenInfo.Feature
import com.dorvedor.mon.data.model.AnalyticsEvent

/** The analytics properties of the HIPAA status screen. */
val hipaaStatusProperties = mapOf(
    AnalyticsEvent.Param.SCREEN_NAME.toString() to "screen_hipaa_status",
    AnalyticsConstants.FEATURE.toString() to Feature.ONBOARDING.toString()
)
