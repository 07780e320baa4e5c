package unnamed

import com.dorvedor.myair.eu1.R
import unnamed.MaskCatalog.Manufacturer
import unnamed.MaskCatalog.Manufacturer.MaskFamily
import unnamed.MaskCatalog.Manufacturer.MaskFamily.MaskModel

class MaskSelection {
    private var manufacturer: Manufacturer? = null
    private var cushionType: MaskModel.CushionType? = null
    private var cushionSize: MaskModel.CushionSize? = null
    private var frameSize: String? = null
    private var maskModel: MaskModel? = null
    private var maskFamily: MaskFamily? = null

    /**
     * False when no model is chosen.
     */
    val isMaskModelFlagged: Boolean
        get() = this.maskModel?.getFlagged() == true

    /**
     * True only when the model's features contain "maskQuestions". A null model or null features
     * gives false.
     */
    fun hasMaskQuestions(): Boolean {
        return this.maskModel?.getFeatures()?.let { questions ->
            MASK_QUESTIONS in questions
        } ?: false
    }

    val maskModelName: String?
        get() = maskModel?.getName()

    /**
     * A null or unlisted family type is logged and falls back to the full-face icon.
     */
    fun getMaskIconResource(): Int = run {
        val maskType = maskFamily?.getType()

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
                AppLogger.log("com.dorvedor.mon.ui", "Unexpected invalid mask type: " + maskFamily?.getType(), null)
                R.drawable.mask_fullface
            }
        }
    }

    fun hasMaskModelCode(): Boolean = maskModel?.getModelCode() != null

    /**
     * More than one model in the family means the user must pick a cushion type. No family counts
     * as zero models.
     */
    fun hasMultipleCushionTypes(): Boolean {
        return (this.maskFamily?.getModels()?.size ?: 0) > 1
    }

    fun hasFamilyModelIdentifier(): Boolean = maskFamily?.getModelIdentifier() != null

    fun getCushionSize(): MaskModel.CushionSize? = cushionSize

    fun getCushionType(): MaskModel.CushionType? = cushionType

    fun getFrameSize(): String? = frameSize

    /**
     * Cushion type, cushion size and frame size are only required when the chosen family or model
     * calls for them.
     */
    fun isComplete(): Boolean {
        return manufacturer?.getName() != null
                && maskFamily != null
                && maskModel != null
                && (!hasMultipleCushionTypes() || cushionType != null)
                && (!hasMaskModelCode() || cushionSize != null)
                && (!hasFamilyModelIdentifier() || frameSize != null)
    }

    fun getManufacturer(): Manufacturer? = this.manufacturer

    fun getMaskFamily(): MaskFamily? = this.maskFamily

    fun getMaskModel(): MaskModel? = this.maskModel

    /**
     * Changing the manufacturer clears the family, and through it the model, cushion type, cushion
     * size and frame size.
     */
    fun setManufacturer(manufacturer: Manufacturer?) {
        this.manufacturer = manufacturer
        setMaskFamily(null)
    }

    /**
     * Picks the family only when exactly one has this name. No match, a duplicate name, a null
     * manufacturer or a null family list all leave the family null.
     */
    fun selectMaskFamilyByName(str: String?) {
        setMaskFamily(manufacturer?.let { manufacturer ->
            manufacturer.getMaskFamilies()?.let { families ->
                var found = false
                var family: MaskFamily?
                var result: MaskFamily? = null
                for (f in families) {
                    if (f.getName() == str) {
                        if (found) {
                            result = null
                            break
                        }
                        family = f
                        found = true
                        result = family
                    }
                }
                result
            }
        })
    }

    /**
     * Switches to the first model whose cushion type name matches. With no match, the current
     * model is kept. This does not store cushionType itself.
     */
    fun selectCushionType(cushionType: MaskModel.CushionType) {
        maskFamily?.let { family ->
            family.getModels()?.let { models ->
                var maskModel: MaskModel? = null
                for (model in models) {
                    if (model.getCushionTypeName() == cushionType.getCushionTypeName()) {
                        maskModel = model
                        break
                    }
                }
                if (maskModel != null) {
                    setMaskModel(maskModel)
                }
            }
        }
    }

    fun setCushionType(cushionType: MaskModel.CushionType?) {
        this.cushionType = cushionType
    }

    fun setCushionSize(cushionSize: MaskModel.CushionSize?) {
        this.cushionSize = cushionSize
    }

    fun setFrameSize(frameSize: String?) {
        this.frameSize = frameSize
    }

    /**
     * The default model comes from hj0.O over the family's models. setMaskModel clears the cushion
     * size, and the next two lines clear the rest. This leaves no choice from a previous family.
     */
    fun setMaskFamily(maskFamily: MaskFamily?) {
        this.maskFamily = maskFamily
        setMaskModel(maskFamily?.getModels()?.let { hj0.O(it) })
        cushionType = null
        frameSize = null
    }

    /**
     * A cushion size belongs to one model, so it is cleared on every model change.
     */
    fun setMaskModel(maskModel: MaskModel?) {
        this.maskModel = maskModel
        cushionSize = null
    }

    companion object {
        private const val MASK_QUESTIONS = "maskQuestions"
    }
}
