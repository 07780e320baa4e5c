/*
 * Lists the three kinds of source an app launch can be tagged with.
 */
package com.dorvedor.mon.presentation.workflow.authentication.launch

enum class LaunchSource {
    SCORE_WIDGET,
    PUSH_NOTIFICATION,
    EMAIL
}
