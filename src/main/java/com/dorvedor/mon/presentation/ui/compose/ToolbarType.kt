/*
 * Three toolbar variants, declared in the order PRIMARY, SECONDARY, TERTIARY.
 */
package com.dorvedor.mon.presentation.ui.compose

enum class ToolbarType {
    PRIMARY,

    SECONDARY,

    TERTIARY
}
