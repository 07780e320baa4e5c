package com.dorvedor.mon.data.model

import com.dorvedor.myair.eu1.R
import com.dorvedor.mon.data.objects.MaskData.Manufacturer
import com.dorvedor.mon.data.objects.MaskData.Manufacturer.Family as MaskFamily
import com.dorvedor.mon.data.objects.MaskData.Manufacturer.Family.Model as MaskModel
import logging.Logger as AppLogger

class MaskSelectionData {
    /**
     * Changing the manufacturer clears the family, and through it the model, cushion type, cushion
     * size and frame size.
     */
    var manufacturer: Manufacturer? = null
        set(manufacturer) {
            field = manufacturer
            maskFamily = null
        }
    var cushionType: MaskModel.CushionType? = null
    var cushionSize: MaskModel.CushionSize? = null
    var frameSize: String? = null

    /**
     * A cushion size belongs to one model, so it is cleared on every model change.
     */
    var maskModel: MaskModel? = null
        set(maskModel) {
            field = maskModel
            cushionSize = null
        }

    /**
     * The default model is the family's first. Setting the model clears the cushion size, and the
     * next two lines clear the rest. This leaves no choice from a previous family.
     */
    var maskFamily: MaskFamily? = null
        set(maskFamily) {
            field = maskFamily
            maskModel = maskFamily?.models?.firstOrNull()
            cushionType = null
            frameSize = null
        }

    /**
     * True only when the model's setup extras contain "maskQuestions". A null model or null extras
     * gives false.
     */
    val hasQuestions: Boolean
        get() = this.maskModel?.maskSetupExtras?.let { questions ->
            MASK_QUESTIONS in questions
        } ?: false

    /** True when the model's setup extras say the mask has magnetic parts. */
    val containsMagnets: Boolean
        get() = this.maskModel?.maskSetupExtras?.contains(CONTAINS_MAGNETS) == true

    val maskModelName: String?
        get() = maskModel?.modelName

    /** The model's image, relative to the server's base address. */
    val maskImageUrl: String?
        get() = maskModel?.maskImageUrl

    /**
     * A null or unlisted family type is logged and falls back to the full-face icon.
     */
    val placeholderMaskImageId: Int
        get() = run {
            val maskType = maskFamily?.maskFamilyType

            when (maskType) {
                MaskFamily.MaskFamilyType.NASAL_PILLOW -> {
                    R.drawable.mask_pillows
                }
                MaskFamily.MaskFamilyType.NASAL -> {
                    R.drawable.mask_nasal
                }
                MaskFamily.MaskFamilyType.FULL_FACE -> {
                    R.drawable.mask_fullface
                }
                else -> {
                    AppLogger.log("com.dorvedor.mon.ui", "Unexpected invalid mask type: " + maskFamily?.maskFamilyType, null)
                    R.drawable.mask_fullface
                }
            }
        }

    fun hasCushionSizes(): Boolean = maskModel?.cushionSizes?.isNotEmpty() == true

    /**
     * More than one model in the family means the user must pick a cushion type. No family counts
     * as zero models.
     */
    fun hasCushionTypes(): Boolean {
        return (this.maskFamily?.models?.size ?: 0) > 1
    }

    fun hasFrameSizes(): Boolean = maskFamily?.frameSizes?.isNotEmpty() == true

    /**
     * Cushion type, cushion size and frame size are only required when the chosen family or model
     * calls for them.
     */
    fun isComplete(): Boolean {
        return manufacturer?.manufacturerName != null
                && maskFamily != null
                && maskModel != null
                && (!hasCushionTypes() || cushionType != null)
                && (!hasCushionSizes() || cushionSize != null)
                && (!hasFrameSizes() || frameSize != null)
    }

    /**
     * Picks the family only when exactly one has this name. No match, a duplicate name, a null
     * manufacturer or a null family list all leave the family null.
     */
    fun selectFamilyFromManufacturer(familyName: String?) {
        maskFamily = manufacturer?.let { manufacturer ->
            manufacturer.maskFamilies?.let { families ->
                var found = false
                var result: MaskFamily? = null
                for (f in families) {
                    if (f.localizedMaskFamilyName == familyName) {
                        if (found) {
                            result = null
                            break
                        }
                        found = true
                        result = f
                    }
                }
                result
            }
        }
    }

    /**
     * Switches to the first model whose cushion type matches. With no match, the current model is
     * kept. This does not store cushionType itself.
     */
    fun selectMaskModelByCushionType(cushionType: MaskModel.CushionType) {
        maskFamily?.let { family ->
            family.models.let { models ->
                var maskModel: MaskModel? = null
                for (model in models) {
                    if (model.cushionType?.let { MaskModel.CushionType.fromValue(it) } == cushionType) {
                        maskModel = model
                        break
                    }
                }
                if (maskModel != null) {
                    this.maskModel = maskModel
                }
            }
        }
    }

    companion object {
        private const val MASK_QUESTIONS = "maskQuestions"
        private const val CONTAINS_MAGNETS = "containsMagnets"
    }
}
