/*
 * Stores the running application in a static field during onCreate. The companion's helpers use it
 * to reach resources, the package manager and a lazily built AppComponent from anywhere.
 */
package com.dorvedor.mon.presentation.ui.base

import android.app.Application
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import di.AppComponent

class RMONApplication : Application() {
    /**
     * Created on the first getAppComponent or logException call and reused after that.
     */
    private val appComponent by lazy { AppComponent() }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * Reading this before Application.onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: RMONApplication

        val appContext: Context
            get() = instance

        fun getAppComponent(): AppComponent = instance.appComponent

        /** A colour of the app's resources, in the app's theme. */
        fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(instance, id)
        fun getString(resId: Int): String = instance.getString(resId)

        fun logException(throwable: Throwable) = instance.appComponent.analyticsManager.recordException(throwable)

        /** The version name of the installed app. */
        fun getAppVersion(): String = instance.packageManager.getPackageInfo(instance.packageName, 0).versionName.orEmpty()
    }
}
