/*
 * Stateless shared filter for the last name, returning truncate's result for 50.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import kotlin.jvm.internal.Lambda
import strings.truncate

internal object AboutMeLastNameFilter : Lambda<String>(1), Function1<String, String> {
    override fun invoke(text: String): String = truncate(50, text)
}
