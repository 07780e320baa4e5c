package com.dorvedor.mon.presentation.ui.pacific.connection.setup

import androidx.appcompat.app.AppCompatActivity

/** The Bluetooth pairing of the machine registration; My equipment starts it. Its screen is not in the tree. */
class BluetoothSetupManualActivity : AppCompatActivity()
