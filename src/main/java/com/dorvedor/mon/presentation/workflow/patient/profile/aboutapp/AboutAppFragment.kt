/*
 * Builds the patient profile's About the App screen as a Compose view hosted in a fragment.
 * onCreateView wraps a themed full-size Surface around AboutAppScreen and passes it the rows from
 * getAboutAppScreenListItems, which is called inside the composition. The three policy rows go
 * through openHtmlAndAddRMONAnalyticsEvent, which logs an event through the LoggedInViewModel and
 * then opens the policy URL. The impressum and regulatory rows start their own activities instead.
 * The build config flag SHOW_IMPRESSUM decides whether the impressum row is included.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutapp

import Wd.ScreenNavigator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy

import apptheme.RMONTheme

import appconfig.BuildConfig

import com.dorvedor.mon.R
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.data.model.PolicyType
import com.dorvedor.mon.data.objects.UDI
import com.dorvedor.mon.presentation.ui.base.LoggedInViewModel
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.base.contextOrNull
import com.dorvedor.mon.presentation.workflow.patient.jsonadapter.JsonAdapterActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.regulatory.RegulatoryActivity
import com.dorvedor.mon.utils.Transition

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

import rowaction.RowAction

import screentheme.ApplyScreenTheme
import screentheme.ScreenTheme

import icons.RowIcon

/**
 * Apart from the lazily created view model and one build flag, the fragment holds no state. Every
 * row and click handler is created during composition.
 */
class AboutAppFragment : Fragment() {

    // Uses the activity's view model store when attached, otherwise the fragment's own
    private val loggedInViewModel: LoggedInViewModel by ViewModelLazy(
        LoggedInViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        { LoggedInViewModel.Factory },
        { defaultViewModelCreationExtras }
    )
    /**
     * This is read from the build config once, when the fragment is constructed, so it stays fixed
     * for the life of the fragment.
     */
    private val isEuRegulatory: Boolean = BuildConfig.SHOW_EU_REGULATORY

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When no context is available, the method falls through and returns null, so the fragment
        // supplies no view.
        contextOrNull()?.let {
            return ComposeView(it).apply {
                setContent {
                    RMONTheme {
                        ApplyScreenTheme(ScreenTheme.BLUE)
                        Surface(modifier = Modifier.fillMaxSize()) {
                            // The row list is built inside setContent, so its stringResource
                            // lookups resolve against the current configuration. The back callback
                            // delegates to the hosting activity and does nothing when the fragment
                            // is detached.
                            AboutAppScreen(
                                aboutAppListItems = getAboutAppScreenListItems(),
                                onBackPressed = {
                                    activity?.onBackPressed()
                                }
                            )
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * The event is logged before the launch. If the fragment has lost its activity, the event is
     * still recorded but nothing opens. url is parsed as a URI for ACTION_VIEW, so it must be
     * something an installed app can resolve.
     */
    private fun openHtmlAndAddRMONAnalyticsEvent(url: String, event: AnalyticsEvent) {
        loggedInViewModel.logEvent(event)
        activity?.let {
            ScreenNavigator.startWithTransition(it, Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)), Transition.Push)
        }
    }

    /**
     * Returns a list of [GroupedRowItem] representing items in the 'About the App' screen.
     */
    @Composable
    fun getAboutAppScreenListItems(): ImmutableList<GroupedRowItem> {
        // Rows are appended in the order they are built, and the returned list keeps that order.
        val items = mutableListOf<GroupedRowItem>()

        val appVersionText = stringResource(R.string.app_version)
        val chevronIcon = RowIcon(null, icon = R.drawable.ic_chevron_right)
        // The version row has a chevron icon and showInGroup, but it is given no onClick here.
        items.add(
            GroupedRowItem(
                label = appVersionText,
                showInGroup = true,
                iconType = chevronIcon
            )
        )

        // Terms of Use
        val termsOfUseText = stringResource(R.string.terms_of_use)
        // The three policy rows differ only in their PolicyType URL and analytics event. Each
        // click first logs the event and then launches the URL.
        items.add(
            GroupedRowItem(
                label = termsOfUseText,
                onClick = RowAction.Navigate {
                    openHtmlAndAddRMONAnalyticsEvent(
                        PolicyType.TERMS_OF_USE.url,
                        AnalyticsEvent.ABOUT_APP_TERMS_OF_USE
                    )
                }
            )
        )

        // Privacy Policy
        val privacyPolicyText = stringResource(R.string.privacy_policy)
        items.add(
            GroupedRowItem(
                label = privacyPolicyText,
                onClick = RowAction.Navigate {
                    openHtmlAndAddRMONAnalyticsEvent(
                        PolicyType.PRIVACY_POLICY.url,
                        AnalyticsEvent.ABOUT_APP_PRIVACY_POLICY
                    )
                }
            )
        )

        // Consumer Health Data
        val consumerHealthDataText = stringResource(R.string.consumer_health_data)
        items.add(
            GroupedRowItem(
                label = consumerHealthDataText,
                onClick = RowAction.Navigate {
                    openHtmlAndAddRMONAnalyticsEvent(
                        PolicyType.CONSUMER_HEALTH_DATA.url,
                        AnalyticsEvent.ABOUT_APP_CONSUMER_HEALTH_DATA_POLICY
                    )
                }
            )
        )

        // Impressum
        if (BuildConfig.SHOW_IMPRESSUM) {
            val impressumText = stringResource(R.string.impressum)
            items.add(
                GroupedRowItem(
                    label = impressumText,
                    onClick = RowAction.Navigate {
                        // The extras use fully qualified key strings, and JsonAdapterActivity has
                        // to read them under exactly these names. The content file is named by a
                        // relative path. The three boolean extras are set to false, turning off
                        // line item decoration, modal presentation and the footer.
                        val intent = Intent(activity, JsonAdapterActivity::class.java)
                        intent.putExtra("com.dorvedor.mon.presentation.workflow.patient.jsonadapter.content_filename", "Impressum/impressum.json")
                        intent.putExtra("com.dorvedor.mon.presentation.workflow.patient.jsonadapter.theme", "BLUE")
                        intent.putExtra("com.dorvedor.mon.presentation.workflow.patient.jsonadapter.should_use_line_item_decoration", false)
                        intent.putExtra("com.dorvedor.mon.presentation.workflow.patient.jsonadapter.modal", false)
                        intent.putExtra("com.dorvedor.mon.presentation.workflow.patient.jsonadapter.show_footer", false)

                        // The intent is built before this check, but it is started only while an
                        // activity is attached.
                        activity?.let {
                            ScreenNavigator.startWithTransition(it, intent, Transition.Push)
                        }
                    }
                )
            )
        }

        // Regulatory
        val regulatoryText = stringResource(R.string.regulatory_wrapped)
        items.add(
            GroupedRowItem(
                label = regulatoryText,
                onClick = RowAction.Navigate {
                    // This intent carries no extras, so RegulatoryActivity opens with its
                    // defaults.
                    val intent = Intent(activity, RegulatoryActivity::class.java)

                    activity?.let {
                        ScreenNavigator.startWithTransition(it, intent, Transition.Push)
                    }
                }
            )
        )

        val appInfo1Text = stringResource(R.string.app_info_1_wrapped)
        // The value comes from RMONApplication.getAppVersion() each time the list is built. It is
        // shown in the group without an icon.
        items.add(
            GroupedRowItem(
                label = appInfo1Text,
                value = RMONApplication.getAppVersion(),
                showInGroup = true
            )
        )
        // This row's value is a fixed literal rather than one computed at runtime.
        val dateGeneratedText = stringResource(R.string.date_generated)
        items.add(
            GroupedRowItem(
                label = dateGeneratedText,
                value = "2026-01-28",
                showInGroup = true
            )
        )
        // Like the date row, this row shows a fixed literal value. It also carries the ic_ref
        // icon.
        val udiText = stringResource(R.string.udi)
        items.add(
            GroupedRowItem(
                label = udiText,
                value = "22258",
                showInGroup = true,
                iconType = RowIcon(null, icon = R.drawable.ic_ref)
            )
        )
        // A new UDI instance is created each time the list is built, and its toString output is
        // shown. This row carries the ic_access_time icon instead of ic_ref.
        items.add(
            GroupedRowItem(
                label = stringResource(R.string.udi),
                value = UDI().toString(),
                showInGroup = true,
                iconType = RowIcon(null, icon = R.drawable.ic_access_time)
            )
        )
        // The result is an immutable list, so the composable receives a list that cannot be
        // changed after it is built.
        return items.toImmutableList()
    }

    companion object {
        /**
         * No arguments bundle is attached, so the fragment relies only on build config and
         * resources.
         */
        fun newInstance(): AboutAppFragment {
            return AboutAppFragment()
        }
    }

}
