package repository

import com.dorvedor.mon.presentation.ui.base.BaseRepository

/** The server's notifications to the signed-in patient; what they add to a screen is cleared with resetAdditionalFields. */
class ServerNotificationRepository : BaseRepository()
