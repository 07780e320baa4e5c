package com.dorvedor.mon.presentation.workflow.patient.profile.notifications

class MyNotificationsActivity : androidx.appcompat.app.AppCompatActivity()
