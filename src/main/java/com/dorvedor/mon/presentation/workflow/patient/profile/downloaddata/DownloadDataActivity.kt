package com.dorvedor.mon.presentation.workflow.patient.profile.downloaddata

class DownloadDataActivity : androidx.appcompat.app.AppCompatActivity()
