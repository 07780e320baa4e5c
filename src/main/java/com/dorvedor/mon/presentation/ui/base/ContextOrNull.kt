/*
 * Gives the fragment's context, which is null while the fragment is detached.
 */
package com.dorvedor.mon.presentation.ui.base

import android.content.Context
import androidx.fragment.app.Fragment

fun Fragment.contextOrNull(): Context? = context
