/*
 * Walks MaskSelectionData through a family, a model, a cushion type and sizes, all chosen from one
 * parsed manufacturer. It checks that each choice clears the choices below it, and that isComplete
 * follows what the chosen model needs. One selection object is reused across the steps, so each
 * step starts from the state the previous one left.
 */
package com.dorvedor.mon.data.model

import com.dorvedor.mon.data.objects.MaskData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MaskSelectionDataTest {
    /**
     * Cradle has frame sizes and two models with different cushion types. Twin appears as two
     * families, and selecting that name later leaves no family chosen.
     */
    private val manufacturer = MaskData.fromJsonOrException(
        """{"manufacturers":[{"manufacturerId":1,"manufacturerName":"DorveDor","maskFamilies":[
        {"localizedMaskFamilyName":"Cradle","frameSizes":["S","L"],"models":[
          {"modelName":"Cradle","maskCode":"C1","cushionType":"AIRFIT","cushionSizes":[{"size":"S","color":"#000000"}]},
          {"modelName":"Cradle Soft","maskCode":"C2","cushionType":"AIRTOUCH","maskSetupExtras":["maskQuestions"]}]},
        {"localizedMaskFamilyName":"Twin","models":[{"modelName":"Twin","maskCode":"T1"}]},
        {"localizedMaskFamilyName":"Twin","models":[{"modelName":"Twin 2","maskCode":"T2"}]}]}]}"""
    ).manufacturers!!.single()

    @Test
    fun choicesClearWhatDependsOnThemAndCompletenessFollowsTheMask() {
        val selection = MaskSelectionData()
        selection.manufacturer = manufacturer
        selection.selectFamilyFromManufacturer("Cradle")
        // Selecting a family picks its first model, C1, yet the selection is not complete.
        assertEquals("C1", selection.maskModel?.maskCode)
        assertFalse(selection.isComplete())

        selection.selectMaskModelByCushionType(MaskData.Manufacturer.Family.Model.CushionType.AIRTOUCH)
        selection.cushionType = MaskData.Manufacturer.Family.Model.CushionType.AIRTOUCH
        // C2 has mask questions and no cushion sizes, so after its cushion type is set, only a
        // frame size stands between it and completion.
        assertEquals("C2", selection.maskModel?.maskCode)
        assertTrue(selection.hasQuestions)
        assertFalse(selection.hasCushionSizes())
        assertFalse(selection.isComplete())
        selection.frameSize = "L"
        assertTrue(selection.isComplete())

        selection.selectMaskModelByCushionType(MaskData.Manufacturer.Family.Model.CushionType.AIRFIT)
        // Back on C1, the selection is incomplete again until C1's single cushion size is chosen.
        assertFalse(selection.isComplete())
        selection.cushionSize = selection.maskModel!!.cushionSizes!!.single()
        assertTrue(selection.isComplete())
        selection.maskModel = selection.maskFamily!!.models[1]
        // Assigning a model directly clears the cushion size picked for the previous model.
        assertNull(selection.cushionSize)

        // Reselecting the family already chosen still clears the cushion type and frame size.
        selection.selectFamilyFromManufacturer("Cradle")
        assertNull(selection.cushionType)
        assertNull(selection.frameSize)
        selection.selectFamilyFromManufacturer("Twin")
        assertNull(selection.maskFamily)
        assertNull(selection.maskModel)

        selection.selectFamilyFromManufacturer("Cradle")
        // Clearing the manufacturer also clears the family beneath it.
        selection.manufacturer = null
        assertNull(selection.maskFamily)
        assertFalse(selection.isComplete())
    }
}
