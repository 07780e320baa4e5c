package com.dorvedor.mon.presentation.ui.base

import android.app.Application
import android.content.Context
import di.AppComponent

class RMONApplication : Application() {
    private val appComponent by lazy { AppComponent() }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: RMONApplication

        val appContext: Context
            get() = instance

        fun getAppComponent(): AppComponent = instance.appComponent

        fun getString(resId: Int): String = instance.getString(resId)

        /** The version name of the installed app. */
        fun getAppVersion(): String = instance.packageManager.getPackageInfo(instance.packageName, 0).versionName.orEmpty()
    }
}
