package com.dorvedor.mon.adapter.model

import android.content.Context
import form.FormItemField
import form.ImageFormItem
import form.TextFormItem
import form.VideoFormItem
import json.GsonHolder

/** An image from the app's assets; the getter gives its path. */
class ImageResolver(val imageAssetGetter: (() -> String?)?)

/** A piece of a content file: a text, an image (asset path) or a video (path on the server). */
class Content(val type: String?, val text: String?, val image: String?, val video: String?) {
    /** The form row that shows this piece; null for a piece without a context or of an unknown type. */
    fun getViewModel(context: Context?): FormItemField? {
        context ?: return null
        return when (type) {
            "text" -> text?.let { TextFormItem(it) }
            "image" -> image?.let { ImageFormItem(ImageResolver { it }) }
            "video" -> video?.let { VideoFormItem(it) }
            else -> null
        }
    }

    companion object {
        fun fromJsonArrayOrException(json: String): Array<Content> =
            GsonHolder.gson.fromJson(json, Array<Content>::class.java) ?: throw IllegalArgumentException("No content")
    }
}
