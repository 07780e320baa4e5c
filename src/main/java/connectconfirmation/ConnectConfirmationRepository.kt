package connectconfirmation

import com.dorvedor.mon.presentation.ui.base.BaseRepository

/** The connect confirmation's data: the app's preferences, where the pairing is noted. */
class ConnectConfirmationRepository : BaseRepository()
