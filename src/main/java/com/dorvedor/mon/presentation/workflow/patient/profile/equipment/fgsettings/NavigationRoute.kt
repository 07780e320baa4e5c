/*
 * Routes of this graph; each constant's name is its route and the field holds its title.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings

enum class NavigationRoute(val topBarTitleRes: String) {
    MY_THERAPY("My therapy"),
    FG_SETTINGS("Options")
}
