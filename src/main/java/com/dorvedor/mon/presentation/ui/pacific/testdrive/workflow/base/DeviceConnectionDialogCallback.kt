package com.dorvedor.mon.presentation.ui.pacific.testdrive.workflow.base

import Zb.RadBluetoothSharedRepository
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.RMONApplication

/** The OK of a device connection message: with resetDevice, the machine's link is closed and the screen left. */
class DeviceConnectionDialogCallback(private val resetDevice: Boolean, private val activity: BaseActivity) : () -> Unit {
    override fun invoke() {
        if (!resetDevice) return
        (RMONApplication.getAppComponent().sharedRepository(SharedId.BLUETOOTH) as RadBluetoothSharedRepository).run {
            bluetoothManager?.disconnect(true)
            deviceStatus.value = null
        }
        activity.finish()
    }
}
