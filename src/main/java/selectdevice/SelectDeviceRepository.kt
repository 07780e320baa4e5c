package selectdevice

import com.dorvedor.mon.presentation.ui.base.BaseRepository

/** The machine selection's own data: none beyond the shared repositories it works on. */
class SelectDeviceRepository : BaseRepository()
