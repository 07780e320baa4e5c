/*
 * Shows a confirmation screen for a device update. It builds a list of expandable device cards and
 * an update button. Two live sources drive the screen: the view model's progress state and the
 * activity's connectivity events. Each one pushes loading and connectivity flags into the adapter
 * and the button, then rebinds the whole list. The list is built once, at the end of onCreateView,
 * after the recycler view is configured.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation

import adapter.NotificationsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.ImageResolver
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.data.model.SetupDeviceModel
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingDelegate
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import databinding.DeviceUpdateConfirmationBinding
import decoration.SpacingDecoration
import device.DeviceFamily
import device.DeviceSeries
import form.ExpandableFormItem
import form.FormItemField
import fragment.BindingFragment
import logging.Logger
import lookup.getActivityViewModel
import viewmodel.ActivityEventsViewModel

class DeviceUpdateConfirmationFragment : Fragment(),
    BindingFragment<DeviceUpdateConfirmationBinding> by BindingDelegate<DeviceUpdateConfirmationBinding>() {

    // The view model is scoped to the hosting activity when there is one.
    private val viewModel: DeviceUpdateConfirmationViewModel by createViewModelLazy(
        DeviceUpdateConfirmationViewModel::class,
        storeProducer = { activity?.viewModelStore ?: viewModelStore },
        extrasProducer = { defaultViewModelCreationExtras },
        factoryProducer = { DeviceUpdateConfirmationViewModel.factory }
    )
    /**
     * Null until setupAdapter assigns it. It stays null when no context is available, so every use
     * goes through a safe call.
     */
    internal var adapter: NotificationsAdapter? = null
    /**
     * Starts true, so the screen counts as online until the first connectivity event arrives. Only
     * the connectivity observer writes it, and the progress observer reads it.
     */
    internal var connectedToInternet: Boolean = true

    private fun setViewEnable(view: View, enable: Boolean) {
        requireBinding {
            view.isActivated = enable
            // A disabled view takes no clicks, so no second update starts while one is loading.
            view.isEnabled = enable
            // A disabled view is dimmed to 30% opacity as well as made unclickable.
            view.alpha = if (enable) 1.0f else 0.3f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initBinding(
            DeviceUpdateConfirmationBinding.inflate(inflater),
            this,
            DeviceUpdateConfirmationFragment::class.simpleName
        ) {
            // Both observers are registered only while an activity is attached. The cast below
            // throws if the host activity is not a BaseActivity.
            activity?.also { activity ->
                viewModel.progressViewState.observe(viewLifecycleOwner) { showProgress ->
                    showProgress?.also {
                        progressView.isVisible = it.isLoading
                        // Internet actions are allowed only when online and idle. For example,
                        // connected while loading gives false.
                        adapter?.setInternetAvailable(connectedToInternet && !it.isLoading)
                        adapter?.setUpdateEnabled(!it.isLoading)
                        setViewEnable(btnUpdate, !it.isLoading)
                        // The flags above change how rows bind, so the whole list is rebound after
                        // they are set.
                        adapter?.notifyDataSetChanged()
                    }
                }

                (activity as BaseActivity).getActivityViewModel(ActivityEventsViewModel::class.java)
                    .events
                    .observe(viewLifecycleOwner) { isConnected ->
                        isConnected?.also {
                            // A connectivity event re-enables updating and the button only while
                            // nothing is loading.
                            val notLoading = viewModel.progressViewState.value?.isLoading != true
                            // The adapter takes the event value as it is. The stored flag is
                            // updated last and is read on the next progress change.
                            adapter?.setInternetAvailable(it)
                            adapter?.setUpdateEnabled(notLoading)
                            setViewEnable(btnUpdate, notLoading)
                            adapter?.notifyDataSetChanged()
                            connectedToInternet = it
                        }
                    }
            }
            // With an existing device the button reads as a device confirmation; otherwise it
            // shows the plain confirm label.
            val buttonLabel = (if (viewModel.hasDevice()) R.string.device_setup_confirm_device else R.string.confirm)
            btnUpdate.apply {
                setText(buttonLabel)
                setOnClickListener {
                    // When the view model asks to skip ahead, the click only sends the
                    // mask-selection event and does not start updateDevice.
                    if (viewModel.getSkipToMaskRegistration()) {
                        viewModel.updateEvent(DeviceUpdateConfirmationViewModel.Event.MaskSelection)
                    } else {
                        viewModel.updateDevice()
                    }
                }
            }

            recyclerView.apply {
                // Fixed size lets the list skip re-measuring itself when its contents change.
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(activity)
                addItemDecoration(
                    SpacingDecoration(
                        this@DeviceUpdateConfirmationFragment.resources.getDimension(R.dimen.card_padding).toInt()
                    )
                )
            }
            // Runs last, after the layout manager and spacing are set on the recycler view it
            // fills.
            setupAdapter()
        }
    }

    private fun setupAdapter() {
        // Without a context no adapter is created, and the list stays empty.
        val context = viewModel.getContextOrReport(this) ?: return
        val items = mutableListOf<FormItemField>()

        val currentDeviceInfo = viewModel.getCurrentDeviceInfo()
        val updatedDeviceInfo = viewModel.getNewDeviceInfo()

        // With an existing device and both infos, the list shows two expandable cards: current,
        // then new. With only the new info, it shows one non-expandable card under the setup
        // title. Otherwise the failure is logged and an empty list is shown.
        if (viewModel.hasDevice() && currentDeviceInfo != null && updatedDeviceInfo != null) {
            items.add(createDeviceExpandable(currentDeviceInfo, R.string.current_device_heading, true))
            items.add(createDeviceExpandable(updatedDeviceInfo, R.string.new_device_heading, true))
        } else if (updatedDeviceInfo != null) {
            items.add(createDeviceExpandable(updatedDeviceInfo, R.string.device_setup_device_confirmation_title, false))
        } else {
            Logger.log("com.dorvedor.mon.ui", "Missing device information to display!", null)
        }

        adapter = NotificationsAdapter(context, items, null)
        binding?.recyclerView?.adapter = adapter
    }

    private fun createDeviceExpandable(
        device: SetupDeviceModel,
        textId: Int,
        isExpandable: Boolean
    ): FormItemField = createExpandableList(device).let {
        // Placeholder icon chosen by device series and family.
        val defaultImageId = when (device.deviceSeries) {
            // Both when blocks are used as values, so they must cover every enum constant and
            // null. A new DeviceSeries or DeviceFamily constant will not compile until it gets a
            // branch.
            DeviceSeries.air10 -> when (device.deviceFamily) {
                DeviceFamily.airCurve -> R.drawable.selector_ic_r10_ac_et
                DeviceFamily.airSense, DeviceFamily.unknown, null -> R.drawable.selector_ic_r10_et
            }
            DeviceSeries.air11 -> when (device.deviceFamily) {
                DeviceFamily.airCurve -> R.drawable.selector_ic_ac
                DeviceFamily.airSense, DeviceFamily.unknown, null -> R.drawable.selector_ic_wm
            }
            DeviceSeries.unknown, null -> R.drawable.selector_ic_r10_et
        }
        val defaultImage =
            ContextCompat.getDrawable(RMONApplication.instance, defaultImageId)
        ExpandableFormItem(
            LayoutType.MOTION_EXPANDABLE,
            title = TextResolver(text = resources.getString(textId)),
            icon = ImageResolver(idDrawable = { defaultImage }),
            image = ImageResolver(
                url = { device.getImagePath() },
                idDrawable = { device.getImageDrawable(context) }
            ),
            childItems = it,
            isExpandable
        )
    }

    /**
     * Builds the label and value rows shown inside a card. A missing model name or serial number
     * shows the no-details text, so a card always has two rows.
     */
    private fun createExpandableList(device: SetupDeviceModel): List<Pair<String, String>> {
        val noDetails = getString(R.string.no_details)
        return listOf(
            resources.getString(R.string.name) to (device.getModelName(context) ?: noDetails),
            resources.getString(R.string.sn) to (device.getSerialNumber(context) ?: noDetails)
        )
    }
}
