package com.dorvedor.mon.presentation.workflow.patient.profile.contactsupport

class ContactMyAirSupportActivity : androidx.appcompat.app.AppCompatActivity()
