/*
 * Hosts the patient's equipment screen and turns the view model's one-shot actions into
 * navigation, dialogs or reloads. On creation the activity binds its layout, sets up the back
 * arrow, title, status bar and toolbar colour, and shows a MyEquipmentFragment. It then observes
 * the view model's single-event stream, which passes every action to handleEvent, and starts the
 * equipment workflow. Reloading goes through requestGetEquipment, both from remakeServerCall and
 * from a Refresh action taken while the network is online.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import binding.BindingFragment
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.base.WorkflowModel
import com.dorvedor.mon.presentation.ui.pacific.connection.device.SelectDeviceActivity
import com.dorvedor.mon.presentation.ui.pacific.connection.setup.BluetoothSetupManualActivity
import com.dorvedor.mon.presentation.ui.pacific.virtualcoach.card.VCEngagementCardActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.MaskUpdateActivity
import databinding.MyEquipmentBinding
import dialog.showAlertDialog

class MyEquipmentActivity : BaseActivity(), BindingFragment<MyEquipmentBinding> by BindingHolder<MyEquipmentBinding>() {

    /**
     * Gives the base activity the same lazily created view model that this class uses, built by
     * the factory on first access.
     */
    override fun getBaseViewModel(): MyEquipmentViewModel {
        return viewModel
    }

    private val viewModel: MyEquipmentViewModel by viewModels { MyEquipmentViewModel.Factory }

    private var myEquipmentFragment: MyEquipmentFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(initBinding(MyEquipmentBinding.inflate(layoutInflater),
                this, MyEquipmentActivity::class.simpleName, null))

        showBackArrow()
        setTitle(2131952652)

        if (savedInstanceState == null || myEquipmentFragment == null) {
            myEquipmentFragment = MyEquipmentFragment()
            showFragmentInBaseActivity(myEquipmentFragment!!)
        }

        overridePendingTransition(2130772024, 2130772023)

        setStatusBarBlueTheme()

        toolbar?.setBackgroundColor(ContextCompat.getColor(this, 2131100534))

        // Actions are handled as they arrive for as long as the activity is started, and the
        // observer is removed when it is destroyed.
        viewModel.singleLiveEvent.observe(this) {
            handleEvent(it)
        }

        // This runs after the UI and the event observer are set up, so events the workflow
        // triggers already have a handler.
        onStartWorkflow(WorkflowModel.Workflow.MY_EQUIPMENT)
    }

    /**
     * Back closes the screen and plays the exit animation instead of the forward one used when
     * opening screens.
     */
    override fun onHandleBackPress() {
        finish()
        overridePendingTransition(2130772022, 2130772025)
    }

    /**
     * Retrying a failed server call means fetching the equipment again.
     */
    override fun remakeServerCall() {
        viewModel.requestGetEquipment()
    }

    /**
     * A null action is ignored, and an action type not matched below also does nothing.
     */
    private fun handleEvent(action: MyEquipmentViewModel.Action?) {
        if (action == null)
            return
        // The analytics event is logged before the Bluetooth setup opens, and the extra asks that
        // screen to start at its last step.
        if (action is MyEquipmentViewModel.Action.PairBluetooth) {
            viewModel.logEvent(AnalyticsEvent.EQUIPMENT_CONNECT_BT_STARTED.toString())
            startActivity(Intent(this, BluetoothSetupManualActivity::class.java)
                    .putExtra("INTENT_GO_TO_LAST_STEP", true))
            overridePendingTransition(2130772024, 2130772023)
        } else if (action is MyEquipmentViewModel.Action.UpdateDevice) {
            // Only a paired value of exactly true shows the confirmation, so false or null opens
            // device selection directly. Confirming disconnects and forgets the current device
            // before selection opens.
            if (viewModel.hasDevicePaired().value == true) {
                showAlertDialog(
                        getString(2131952033),
                        getString(2131952029),
                        getString(2131952030),
                        positiveButtonCaption = getString(2131951807),
                        onPositiveAction = {
                            viewModel.disconnectAndForgetDevice()
                            startActivity(Intent(this, SelectDeviceActivity::class.java))
                            overridePendingTransition(2130772024, 2130772023)
                        })
            } else {
                startActivity(Intent(this, SelectDeviceActivity::class.java))
                overridePendingTransition(2130772024, 2130772023)
            }
        } else if (action is MyEquipmentViewModel.Action.UpdateMask) {
            startActivity(Intent(this, MaskUpdateActivity::class.java))
            overridePendingTransition(2130772026, 2130772016)
        } else if (action is MyEquipmentViewModel.Action.Refresh) {
            // When offline, an error dialog is shown and no request is made.
            if (!RMONApplication.getAppComponent().networkUtil.isOnline()) {
                showPatientErrorDialog(getString(2131952691))
            } else
                viewModel.requestGetEquipment()
        } else if (action is MyEquipmentViewModel.Action.ShowPtaCard) {
            // Each extra is only added when its value is non-null, so the engagement card may open
            // without notification data.
            val enggCardDatum = action.notificationContent
            val initiatedBy = AnalyticsEvent.ParamValue.EQUIPMENT_UPDATE
            startActivity(Intent(this, VCEngagementCardActivity::class.java).apply {
                enggCardDatum?.let {
                    putExtra("EXTRA_NOTIFICATION_DATA", it)
                }
                initiatedBy?.let {
                    putExtra("com.dorvedor.mon.presentation.ui.pacific.virtualcoach.pta_initiator", it.toString())
                }
            })
        }
    }
}
