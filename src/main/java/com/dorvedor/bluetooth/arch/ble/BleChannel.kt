package com.dorvedor.bluetooth.arch.ble

import com.dorvedor.bluetooth.arch.api.BleDataSerializer
import com.dorvedor.bluetooth.arch.api.SessionEncoder
import java.util.UUID

/**
 * The characteristics whose bytes one encoder turns into text and one serializer turns into
 * notifications and responses.
 */
class BleChannel(val uuids: Set<UUID>, val bleEncoder: SessionEncoder, val bleSerializer: BleDataSerializer)
