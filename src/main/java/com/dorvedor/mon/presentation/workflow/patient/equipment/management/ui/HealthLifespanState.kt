package com.dorvedor.mon.presentation.workflow.patient.equipment.management.ui

import androidx.annotation.StringRes
import com.dorvedor.mon.R

/**
 * Health and lifespan states of a piece of equipment.
 *
 * @property remaining An integer representing the remaining health lifespan
 * @property textResId The resource ID of the string associated with this health state
 */
private enum class HealthLifespanState(val remaining: Int, @param:StringRes val textResId: Int) {
    /**
     * Declaration order sets the nextState cycle, and remaining falls along it, so reordering
     * entries changes both.
     */
    Excellent(100, R.string.health),
    Good(75, R.string.good),
    Ok(25, R.string.ok),
    ReplaceSoon(10, R.string.replace_soon),
    /**
     * ReplaceNow wraps because the index is taken modulo size: (4 + 1) % 5 = 0, which is
     * Excellent.
     */
    ReplaceNow(0, R.string.replace_now);

    /**
     * Advances the health lifespan state to the next state in the order Excellent -> Good -> OK -> Replace Soon -> Replace Now.
     * When the state reaches Replace Now, the next state will cycle back to Excellent.
     *
     * @return The next [HealthLifespanState] in sequence
     */
    fun nextState(): HealthLifespanState = entries[(ordinal + 1) % entries.size]
}
