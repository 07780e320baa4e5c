/*
 * Polls Bluetooth every 300 ms for up to 3 s. The presenter's view is told once Bluetooth is on;
 * if it is still off at the end, BT_NOT_ENABLED is reported.
 */
package unnamed

import android.os.CountDownTimer

class BluetoothEnableTimer(val mPresenter: BluetoothSetupPresenter) : CountDownTimer(
    3000L,
    300L
) {
    override fun onFinish() {
        if (mPresenter.bluetoothHelper.isBluetoothEnabled) {
            mPresenter.view.onBluetoothEnabled()
        } else {
            mPresenter.view.onError(BluetoothSetupPresenter.ErrorType.BT_NOT_ENABLED)
        }
    }

    override fun onTick(millisUntilFinished: Long) {

        if (mPresenter.bluetoothHelper.isBluetoothEnabled) {
            mPresenter.view.onBluetoothEnabled()
            // Cancelling here keeps onFinish from also running and notifying the view a second
            // time.
            cancel()
        }

    }
}
