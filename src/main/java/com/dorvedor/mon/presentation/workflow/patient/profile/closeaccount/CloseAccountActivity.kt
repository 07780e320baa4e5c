package com.dorvedor.mon.presentation.workflow.patient.profile.closeaccount

class CloseAccountActivity : androidx.appcompat.app.AppCompatActivity()
