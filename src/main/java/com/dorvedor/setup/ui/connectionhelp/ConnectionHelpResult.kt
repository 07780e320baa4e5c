/*
 * Declares one enum of three constants, with no fields or behaviour.
 */
package com.dorvedor.setup.ui.connectionhelp

enum class ConnectionHelpResult {
    DISMISS, RETRY_CONNECT_BLUETOOTH, UNKNOWN
}
