package com.dorvedor.mon.adapter.tools

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

/**
 * Switch whose checked state can be set from code without notifying the listener.
 */
class RMONSwitchCompat : SwitchCompat {
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setCheckedProgrammatically(checked: Boolean) {
        // Update the state without notifying the listener
        super.setOnCheckedChangeListener(null)
        super.setChecked(checked)
        // Reinstalls the remembered listener, so user toggles after a programmatic change still
        // notify it.
        super.setOnCheckedChangeListener(checkedChangeListener)
    }

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // The latest listener (or none) is remembered, and setCheckedProgrammatically reinstalls
        // that one.
        checkedChangeListener = listener
        super.setOnCheckedChangeListener(listener)
    }
}
