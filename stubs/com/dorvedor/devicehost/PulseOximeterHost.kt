// Stand-in for a pulse oximeter (Bluetooth PLX service): it holds the last SpO2 and pulse rate it
// measured and sends each measurement as a PLX continuous-measurement frame (flags, then SpO2 and
// pulse rate as IEEE-11073 SFLOAT, little-endian) on its measurement characteristic, which can
// also be read.
package com.dorvedor.devicehost

import com.dorvedor.devices.oximeter.PulseOximeterDevice
import java.util.UUID
import kotlin.math.roundToInt

class PulseOximeterHost : HostedDevice() {
    var spO2 = 0f
        private set
    var pulseRate = 0f
        private set

    fun measure(spO2: Float, pulseRate: Float) {
        this.spO2 = spO2
        this.pulseRate = pulseRate
        notify(PulseOximeterDevice.RX_CHAR_UUID, frame())
    }

    override fun read(characteristic: UUID): ByteArray =
        if (characteristic == PulseOximeterDevice.RX_CHAR_UUID) frame() else ByteArray(0)

    override fun write(characteristic: UUID, value: ByteArray): ByteArray? = null

    private fun frame(): ByteArray = byteArrayOf(0) + sfloat(spO2) + sfloat(pulseRate)

    /** Whole values with exponent 0, others to one decimal (exponent -1). */
    private fun sfloat(value: Float): ByteArray {
        val whole = value == value.roundToInt().toFloat()
        val mantissa = if (whole) value.roundToInt() else (value * 10).roundToInt()
        val raw = ((if (whole) 0 else -1) and 0xF shl 12) or (mantissa and 0x0FFF)
        return byteArrayOf(raw.toByte(), (raw shr 8).toByte())
    }
}
