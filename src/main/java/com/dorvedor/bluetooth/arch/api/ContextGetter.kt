package com.dorvedor.bluetooth.arch.api

import android.content.Context

/**
 * Hands the Bluetooth layer the app's context when it connects.
 */
fun interface ContextGetter {
    fun getContext(): Context
}
