package com.dorvedor.mon.utils

import com.dorvedor.mon.R

/**
 * How a screen comes in and goes out: the animations of the opened screen and of the one below
 * it, on opening and on finishing.
 */
enum class Transition(val openEnter: Int, val openExit: Int, val closeEnter: Int, val closeExit: Int) {
    Push(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right),
    Expand(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
}
