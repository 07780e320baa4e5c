package com.dorvedor.mon.presentation.workflow.patient.profile.contactsupport

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The support form's rows, one under the other. */
class ContactMyAirSupportLayoutManager(context: Context) : LinearLayoutManager(context)
