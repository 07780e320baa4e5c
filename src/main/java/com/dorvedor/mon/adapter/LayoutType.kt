package com.dorvedor.mon.adapter

import com.dorvedor.mon.R

/** The kinds of rows of a form list, each with its layout; the rows with none are made in code. */
enum class LayoutType(val layoutRes: Int = 0) {
    HEADER(R.layout.item_form_header),
    SWITCH(R.layout.item_form_switch),
    BUTTON(R.layout.item_form_button),
    EDIT_TEXT_MULTI_LINE(R.layout.item_form_text_area),
    MATERIAL_SPINNER(R.layout.item_form_spinner),
    SELECTABLE_EDIT_TEXT,
    RADIO_BUTTON,
    TEXT,
    IMAGE,
    VIDEO,
}
