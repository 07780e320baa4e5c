/*
 * Shows a list of notification switches grouped into coaching, cleaning and, in some builds,
 * achievement sections, and saves each change through the shared view model. When the view is
 * created, the list is configured, the items are built once, and three observers are attached.
 * Each switch reads its checked state from the view model's current preferences data when it is
 * bound, so a data refresh only needs the list redrawn. The SMS switches are also kept in a
 * separate list, and their visibility is set only when the SMS setting and the presence of country
 * codes allow it. Notification data is requeried on each resume and after system settings are
 * confirmed.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.notifications

import adapters.NotificationsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import Ea.FlowObserver
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingDelegate
import com.dorvedor.mon.utils.VariantsSupport
import databinding.MyNotificationsBinding
import decoration.ListItemDecoration
import form.FormItemField
import form.HeaderItem
import form.SwitchItem
import lc.BindingFragment
import progress.showProgress
import settings.SystemSettingsViewModel
import viewmodel.ActivityViewModelLookup
import viewstate.ViewState

class MyNotificationsFragment : Fragment(), BindingFragment<MyNotificationsBinding> by BindingDelegate() {

    /**
     * The view model is scoped to the activity, so it outlives this view and keeps its data when
     * the view is recreated.
     */
    private val viewModel: MyNotificationsViewModel by activityViewModels {
        MyNotificationsViewModel.factory
    }

    private var adapter: NotificationsAdapter? = null
    /**
     * A null value means visibility has not yet been applied, so the first real refresh always
     * differs from it and takes effect.
     */
    private var isSmsSupported: Boolean? = null
    // SMS switches, shown only while SMS is supported
    private val updatableItems = arrayListOf<FormItemField>()
    /**
     * These store the last enablement derived from loading, so the SMS observer can reapply it
     * after rebuilding visibility.
     */
    private var adapterAllEnabled = true
    private var adapterAllAppearanceEnabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = initBinding(MyNotificationsBinding.inflate(inflater), this, MyNotificationsFragment::class.simpleName) {
        mapGUI()
        // The adapter is built before the observers are attached, so their first emissions update
        // this view's adapter.
        setupAdapter()

        FlowObserver.observe(viewLifecycleOwner, viewModel.myPreferencesDataViewState) { viewState ->
            val loading = viewState is ViewState.Loading || viewState is ViewState.Refreshing

            showProgress(progress, loading)

            // For example, a Loading or Refreshing state sets both flags to false and disables
            // every switch until another state arrives.
            adapterAllAppearanceEnabled = !loading
            adapterAllEnabled = !loading

            // SMS visibility is settled before enablement is pushed and the list is redrawn.
            refreshAdapter()

            adapter?.setAllAppearanceEnabled(!loading)
            adapter?.setAllEnabled(!loading)
            adapter?.notifyDataSetChanged()
        }
        viewModel.isSmsFeatureEnabled.observe(viewLifecycleOwner) {
            refreshAdapter()
            adapter?.setAllAppearanceEnabled(adapterAllAppearanceEnabled)
            adapter?.setAllEnabled(adapterAllEnabled)
            adapter?.notifyDataSetChanged()
            // This records the case where the feature is on but the SMS switches stay hidden
            // because no country codes exist.
            if (it == true && !viewModel.hasCountryCodes()){
                viewModel.logSmsFeatureEnabledButNoCountryCodesEvent()
            }
        }
        // The cast requires the host activity to be a BaseActivity.
        ActivityViewModelLookup.get(activity as BaseActivity, SystemSettingsViewModel::class.java)
            .openSystemSettings
            .observe(viewLifecycleOwner) { isConfirmed ->
                if (isConfirmed == null) return@observe
                // A false value leaves the data unchanged. A true value requeries the data so the
                // push switches, which also check system settings, show the current state.
                if (isConfirmed) {
                    viewModel.queryNotifications()
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Requerying on every resume picks up changes made outside the app, such as in system
        // settings, before returning.
        viewModel.queryNotifications()
    }

    private fun mapGUI() {
        requireBinding {
            recyclerView.run {
                setHasFixedSize(true)
                addItemDecoration(ListItemDecoration(requireActivity()))
                itemAnimator = DefaultItemAnimator()
                layoutManager = LinearLayoutManager(activity)
            }
        }
    }

    private fun setupAdapter() {
        val notificationItems = arrayListOf<FormItemField>()
        // A new view has new SMS switches, so the next refresh applies their visibility again.
        isSmsSupported = null
        updatableItems.clear()

        notificationItems += HeaderItem(
            layoutType = LayoutType.HEADER,
            headerTitle = TextResolver(R.string.my_preferences_coaching_messages_section, context = context),
            false
        )
        // The checked state is a lambda evaluated at bind time. When preferences data is null, the
        // switch shows as unchecked.
        notificationItems += SwitchItem(
            layoutType = LayoutType.SWITCH,
            optionName = TextResolver(R.string.my_notifications_message_email, context = context),
            isChecked = { viewModel.myPreferencesData?.coachingEmailEnabled == true },
            onSwitchChanged = { viewModel.mutateNotifications(coachingEmail = it) },
            isEnabled = true
        )
        notificationItems += SwitchItem(
            layoutType = LayoutType.SWITCH,
            optionName = TextResolver(R.string.my_notifications_message_sms, context = context),
            isChecked = { viewModel.myPreferencesData?.coachingSmsEnabled == true },
            onSwitchChanged = { viewModel.mutateNotifications(coachingSms = it) },
            isEnabled = true
        )
        // Here last() is the coaching SMS switch just added, so its visibility can be toggled
        // later.
        updatableItems += notificationItems.last()

        // A push switch shows as checked only when both the stored preference and the system
        // notification setting are on.
        notificationItems += SwitchItem(
            layoutType = LayoutType.SWITCH,
            optionName = TextResolver(R.string.my_notifications_message_pushes, context = context),
            isChecked = { viewModel.myPreferencesData?.coachingPushEnabled == true && viewModel.notificationsEnabledInSystemSettings() },
            onSwitchChanged = { viewModel.mutateNotifications(coachingPush = it) },
            isEnabled = true
        )
        notificationItems += HeaderItem(
            layoutType = LayoutType.HEADER,
            headerTitle = TextResolver(R.string.my_preferences_cleaning_notifications_section, context = context),
            false
        )
        notificationItems += SwitchItem(
            layoutType = LayoutType.SWITCH,
            optionName = TextResolver(R.string.my_notifications_message_email, context = context),
            isChecked = { viewModel.myPreferencesData?.cleaningEmailEnabled == true },
            onSwitchChanged = { viewModel.mutateNotifications(cleaningEmail = it) },
            isEnabled = true
        )
        notificationItems += SwitchItem(
            layoutType = LayoutType.SWITCH,
            optionName = TextResolver(R.string.my_notifications_message_sms, context = context),
            isChecked = { viewModel.myPreferencesData?.cleaningSmsEnabled == true },
            onSwitchChanged = { viewModel.mutateNotifications(cleaningSms = it) },
            isEnabled = true
        )
        updatableItems += notificationItems.last()

        notificationItems += SwitchItem(
            layoutType = LayoutType.SWITCH,
            optionName = TextResolver(R.string.my_notifications_message_pushes, context = context),
            isChecked = { viewModel.myPreferencesData?.cleaningPushEnabled == true && viewModel.notificationsEnabledInSystemSettings() },
            onSwitchChanged = { viewModel.mutateNotifications(cleaningPush = it) },
            isEnabled = true
        )

        // The achievement section is added only when the build variant supports this feature.
        if (VariantsSupport.isSupported(VariantsSupport.Feature.ACHIEVEMENT_PUSH_TOGGLE)) {
            notificationItems += HeaderItem(
                layoutType = LayoutType.HEADER,
                headerTitle = TextResolver(R.string.my_preferences_achievement_messages_section, context = context),
                false
            )

            notificationItems += SwitchItem(
                layoutType = LayoutType.SWITCH,
                optionName = TextResolver(R.string.my_notifications_message_pushes, context = context),
                isChecked = { viewModel.myPreferencesData?.achievementPushEnabled == true && viewModel.notificationsEnabledInSystemSettings() },
                onSwitchChanged = { viewModel.mutateNotifications(achievementPush = it) },
                isEnabled = true
            )
        }

        // If no context is available, setup stops here. The adapter field keeps its previous value
        // and the list gets no new adapter.
        adapter = NotificationsAdapter(
            viewModel.getContextOrReport(this@MyNotificationsFragment) ?: return,
            notificationItems,
            null
        )
        binding?.recyclerView?.adapter = adapter
    }

    fun refreshAdapter() {
        // The SMS flag is not yet known, so the SMS switches keep their current visibility.
        if (viewModel.isSmsFeatureEnabled.value == null) {
            return
        }
        val enabled = viewModel.isSmsFeatureEnabled.value == true && viewModel.hasCountryCodes()
        // For example, a true flag with country codes gives true. If isSmsSupported is already
        // true, nothing is redrawn. After setupAdapter resets it to null, the value is applied
        // again.
        if (enabled == isSmsSupported) {
            return
        }
        isSmsSupported = enabled
        updatableItems.forEach { it.isVisible = enabled }
        adapter?.notifyDataSetChanged()
    }
}
