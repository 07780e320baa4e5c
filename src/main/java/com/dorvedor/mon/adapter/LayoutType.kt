package com.dorvedor.mon.adapter

/** The kinds of rows a form list shows. */
enum class LayoutType { SELECTABLE_EDIT_TEXT, RADIO_BUTTON, TEXT, IMAGE, VIDEO }
