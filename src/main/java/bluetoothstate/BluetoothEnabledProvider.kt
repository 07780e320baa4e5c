package bluetoothstate

/** A screen's answer whether the phone's Bluetooth is on. */
interface BluetoothEnabledProvider {
    fun isBluetoothEnabled(): Boolean
}
