/*
 * Checks that ExternalUrlParam.fromValue matches only the exact lowercase value, and returns null
 * for other casing or for null.
 */
package com.dorvedor.mon.presentation.workflow.authentication.launch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ExternalUrlParamTest {
    @Test
    fun fromValueFindsKnownLinksOnly() {
        assertEquals(ExternalUrlParam.EQUIPMENT_CARE, ExternalUrlParam.fromValue("equipment_care"))
        assertNull(ExternalUrlParam.fromValue("EQUIPMENT_CARE"))
        assertNull(ExternalUrlParam.fromValue(null))
    }
}
