/*
 * A no-argument callable bound to a SettingsViewModel: j calls k3j.b with udi.d of it, its g field
 * and a new wlf over it, and returns iwh.a.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import unnamed.cf
import unnamed.iwh
import unnamed.k3j
import unnamed.to6
import unnamed.udi
import unnamed.wlf

class SettingsLoadAction(arity: Int, receiver: Any?, owner: Class<*>?, type: String?, key: String?, flags: Int) : cf(arity, receiver, owner, type, key, flags), to6<iwh> {
    override fun j(): iwh {
        val this_ = a as SettingsViewModel

        k3j.b(udi.d(this_), this_.g, null, wlf(this_, null), 2)

        return iwh.a
    }
}
