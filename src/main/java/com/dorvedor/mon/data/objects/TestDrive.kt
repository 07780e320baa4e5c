package com.dorvedor.mon.data.objects

import androidx.annotation.StringRes
import com.dorvedor.mon.R

/** The test drive: the steps the patient takes, in order, while the machine blows its test pressure. */
object TestDrive {
    class Step(@StringRes val text: Int)

    val steps = listOf(
        Step(R.string.test_drive_step_mask),
        Step(R.string.test_drive_step_breathe),
        Step(R.string.test_drive_step_leak),
    )
}
