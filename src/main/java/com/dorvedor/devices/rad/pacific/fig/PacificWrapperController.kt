/*
 * Holds one shared FIG wrapper controller for AirSense 11 machines, created when the companion
 * object loads.
 */
package com.dorvedor.devices.rad.pacific.fig

import com.dorvedor.devices.rad.airmini.fig.FigWrapperController

/**
 * The FIG links of AirSense 11 machines.
 */
class PacificWrapperController : FigWrapperController() {
    companion object {
        private val instance = PacificWrapperController()

        @JvmStatic
        fun getInstance(): PacificWrapperController = instance
    }
}
