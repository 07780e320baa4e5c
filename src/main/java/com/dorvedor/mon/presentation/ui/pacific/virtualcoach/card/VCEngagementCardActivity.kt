package com.dorvedor.mon.presentation.ui.pacific.virtualcoach.card

import androidx.appcompat.app.AppCompatActivity

/** The virtual coach's card for a notification; My equipment starts it. Its screen is not in the tree. */
class VCEngagementCardActivity : AppCompatActivity()
