/*
 * Draws the settings body through the composer directly: argument changes form a dirty bitmask and
 * unchanged arguments skip the body. Otherwise cqg.a gets a modifier and a content lambda over
 * uiState and onAction, and de2 is stored so the function can rerun.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import unnamed.cqg
import unnamed.cxf
import unnamed.de2
import unnamed.gs2
import unnamed.iwh
import unnamed.l66
import unnamed.olf
import unnamed.oob
import unnamed.q23
import unnamed.qef
import unnamed.to6
import unnamed.vo6
import unnamed.x23
import unnamed.xxd

fun SettingsContent(uiState: SettingsViewModel.SettingsState, onAction: to6<iwh>, composer: q23, changed: Int) {
    val restartGroup: x23 = composer.h(1355699897)
    // uiState adds 4 if changed, else 2, and onAction adds 32 or 16, so both unchanged with
    // changed 0 gives 2|16 = 18.
    val dirty = (if (restartGroup.x(uiState)) 4 else 2) or changed or (if (restartGroup.x(onAction)) 32 else 16)
    // Skips the body when neither argument changed since the last composition
    if (restartGroup.o(dirty and 1, (dirty and 0x13) != 18)) {
        val fillModifier: l66 = cxf.c
        var semantics = restartGroup.v()
        if (semantics === q23.a.a) {
            semantics = oob(1)
            restartGroup.p(semantics)
        }
        cqg.a(
            qef.b(fillModifier, false, semantics as vo6<Any?, iwh>), null, 0L, 0L, 0.0f, 0.0f, null,
            gs2.b(-1830145282, olf(uiState, onAction), restartGroup), restartGroup, 12582912, 126
        )
    } else {
        restartGroup.D()
    }
    val scope: xxd? = restartGroup.X()
    if (scope != null) {
        scope.d = de2(uiState, onAction, changed)
    }
}
