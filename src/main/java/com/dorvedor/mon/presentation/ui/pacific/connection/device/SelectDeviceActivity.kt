package com.dorvedor.mon.presentation.ui.pacific.connection.device

import androidx.appcompat.app.AppCompatActivity

/** The machine selection of the machine registration; My equipment starts it. Its screen is not in the tree. */
class SelectDeviceActivity : AppCompatActivity()
