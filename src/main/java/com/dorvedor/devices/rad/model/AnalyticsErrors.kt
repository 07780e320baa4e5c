package com.dorvedor.devices.rad.model

import analytics.NumberError

/**
 * The numbered errors of the machine link, reported as debug events.
 */
enum class AnalyticsErrors(override val number: Int) : NumberError {
    RPC_ERROR_2(2),
    RPC_ERROR_3(3),
    RPC_ERROR_4(4),
    RPC_ERROR_5(5),
    RPC_ERROR_7(7),
    RPC_ERROR_9(9),
    RPC_ERROR_10(10),
    RPC_ERROR_11(11),
    RPC_ERROR_23(23)
}
