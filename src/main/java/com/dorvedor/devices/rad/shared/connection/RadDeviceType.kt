package com.dorvedor.devices.rad.shared.connection

/**
 * The kinds of machine the machine link talks to.
 */
enum class RadDeviceType {
    AIRMINI,
    AIRSENSE_11
}
