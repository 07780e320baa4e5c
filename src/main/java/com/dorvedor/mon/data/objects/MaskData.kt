/*
 * Holds the mask catalogue that Gson reads and writes through the shared GsonHolder instance.
 * Manufacturers contain their mask families, and each family contains its models. The enum fields
 * are filled by matching names. manufacturerType is not stored: it is worked out from the id each
 * time it is read.
 */
package com.dorvedor.mon.data.objects

import json.GsonHolder
import json.JsonData

/** The mask catalogue: the manufacturers, their mask families and the models of each family. */
class MaskData(val manufacturers: Array<Manufacturer>?) : JsonData {
    class Manufacturer(
        val manufacturerId: Int,
        val manufacturerName: String,
        val maskFamilies: List<Family>?
    ) {
        /** The manufacturer's type, known by its id; null for the other brands. */
        val manufacturerType: ManufacturerType?
            get() = ManufacturerType.entries.firstOrNull { it.value == manufacturerId }

        /**
         * Only id 1 has a type, so a manufacturer with id 1 reads as DORVEDOR and one with id 7
         * reads as null.
         */
        enum class ManufacturerType(val value: Int) { DORVEDOR(1) }

        class Family(
            val maskFamilyName: String?,
            val localizedMaskFamilyName: String?,
            val maskFamilyType: MaskFamilyType?,
            val maskFamilyVideoPath: String?,
            val cushionTypeVideopath: String?,
            val frameSizes: Array<String>?,
            val frameSizeVideoPath: String?,
            val models: List<Model>
        ) {
            enum class MaskFamilyType { NASAL_PILLOW, NASAL, FULL_FACE }

            class Model(
                val modelName: String?,
                val maskCode: String,
                val maskSetupExtras: List<String>?,
                val cushionType: String?,
                val cushionSizes: Array<CushionSize>?,
                val cushionSizesVideoPath: String?,
                val maskImageUrl: String?
            ) {
                enum class CushionType {
                    AIRFIT, AIRTOUCH;

                    companion object {
                        /**
                         * Compares names without regard to case, so "airtouch" gives AIRTOUCH, and
                         * any other text gives null instead of an exception.
                         */
                        fun fromValue(value: String): CushionType? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
                    }
                }

                data class CushionSize(val size: String, val color: String)
            }
        }
    }

    override fun toJson(): String = GsonHolder.gson.toJson(this)

    companion object {
        // Throws IllegalArgumentException when Gson yields null, so callers never get a null
        // catalogue.
        fun fromJsonOrException(json: String): MaskData =
            GsonHolder.gson.fromJson(json, MaskData::class.java) ?: throw IllegalArgumentException("No mask data")
    }
}
