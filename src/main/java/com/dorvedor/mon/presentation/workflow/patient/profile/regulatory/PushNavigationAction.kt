/*
 * A no-argument callable bound to a RegulatoryActivity: invoking j passes that activity and
 * ojh.Push to te.a, then returns iwh.a.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.regulatory

import unnamed.iq6
import unnamed.iwh
import unnamed.ojh
import unnamed.te
import unnamed.to6

class PushNavigationAction(arity: Int, receiver: Any?, owner: Class<*>?, type: String?, key: String?, flags: Int) : iq6(arity, receiver, owner, type, key, flags), to6<iwh> {
    override fun j(): iwh {
        val this_ = b_4 as RegulatoryActivity

        te.a(this_, ojh.Push)

        return iwh.a
    }
}
