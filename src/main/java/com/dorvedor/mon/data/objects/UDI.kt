package com.dorvedor.mon.data.objects

import com.dorvedor.mon.presentation.ui.base.RMONApplication

/**
 * The app's unique device identifier in GS1 form: the device identifier (01) and the software
 * version (8012).
 */
class UDI {
    override fun toString(): String = "(01)$DEVICE_IDENTIFIER(8012)${RMONApplication.getAppVersion()}"

    private companion object {
        const val DEVICE_IDENTIFIER = "00000000022258"
    }
}
