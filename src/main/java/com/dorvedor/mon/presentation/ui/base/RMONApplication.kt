package com.dorvedor.mon.presentation.ui.base

import android.app.Application
import android.content.Context

class RMONApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: RMONApplication

        val appContext: Context
            get() = instance
    }
}
