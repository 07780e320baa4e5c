/*
 * Holds a video item's layout type, asset path, updatable flag and style name as a
 * Gson-serialisable object, and converts it into a VideoViewModel. Serialisation goes through the
 * shared Gson instance. Conversion needs a context, which resolves the style; without one, no view
 * model is produced.
 */
package com.dorvedor.mon.adapter.model

import json.GsonHolder

import viewmodel.VideoViewModel
import viewmodel.ViewModel

import com.google.gson.annotations.SerializedName

import android.content.Context

import com.dorvedor.mon.adapter.LayoutType

class VideoViewModelJson (
    layoutType: String,
    videoAsset: String,
    isAppearanceUpdatable: Boolean = false,
    style: String? = null,
) : ItemListViewModelJson(layoutType, isAppearanceUpdatable, style) {

    /**
     * The asset string is written to JSON under the "videoAsset" key.
     */
    @SerializedName("videoAsset")
    val videoAsset: String = videoAsset

    override fun toJson(): String {
        return GsonHolder.gson().toJson(this)
    }

    /**
     * Returns null when the context is null, because the style cannot be resolved without it.
     */
    override fun toViewModel(context: Context?): ViewModel? {
        return context?.let {
            val layoutType: LayoutType = this.layoutType
            val videoAsset: String = this.videoAsset
            val isAppearanceUpdatable = this.isAppearanceUpdatable
            val style = this.getStyle(it)

            val vm = VideoViewModel(
                layoutType = layoutType,
                style = style,
                isAppearanceUpdatable = isAppearanceUpdatable
            )
            // The asset string is passed to the view model unchanged as its videoPath.
            vm.videoPath = videoAsset
            vm
        }
    }
}
