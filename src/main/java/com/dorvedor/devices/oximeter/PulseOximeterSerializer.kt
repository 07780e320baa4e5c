/*
 * Turns raw BLE data from the pulse oximeter into notifications: every packet is treated as a
 * notification, and no response is ever produced. deserializeNotification decodes the bytes and
 * reads a header byte plus the mandatory SpO2 and pulse-rate values. It then reads each optional
 * field only when its header bit is set, in a fixed order: fast pair, slow pair, measurement
 * status, device and sensor status, pulse amplitude index. Absent fields become -1 or null in
 * PulseOximeterData.
 */
package com.dorvedor.devices.oximeter

import core.BleRawData
import codec.ByteCodec
import com.google.gson.JsonParseException
import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.ble.BleResponse
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.tools.ByteDecoderInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.BitSet
import com.dorvedor.bluetooth.arch.api.BleDataSerializer

class PulseOximeterSerializer : BleDataSerializer {

    override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?): Boolean {
        // A missing packet never matches; otherwise only the data type is compared, not the
        // service or characteristic.
        bleDataReceived ?: return false

        return bleRequest?.bleDataType == bleDataReceived.type
    }

    override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse? {
        return null
    }

    override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification {
        val bytes: ByteArray = ByteCodec.decode(bleDataReceived.data.bytes)

        // Shorter packets are logged and rejected before any field is read; this check sits
        // outside the inner catch, so its JsonParseException is thrown unwrapped.
        if (bytes.size < 5) {
            AppFileLog.log(AppFileLog.LogType.Bluetooth, "BTPulseOximeter wrong data received!! ${Arrays.toString(bytes)}")
            throw JsonParseException("Oximeter data should be at least 5 bytes")
        }

        val byteStream = ByteDecoderInputStream(bytes)
        val inputStream = byteStream.inputStream
        try {
            // Any failure while reading, such as the stream running out because the header
            // announces more fields than were sent, is rethrown as a JsonParseException wrapping
            // the cause.
            try {
                val headerSize = 1

                // The header byte flags which optional fields follow the mandatory SpO2 and pulse rate values
                val headerFlag: Byte = ByteBuffer.wrap(byteStream.readBytes(headerSize)).get()
                val spo2: Float = byteStream.readFloat()
                val pr: Float = byteStream.readFloat()

                val spo2Fast: Float
                val prFast: Float
                // Example: header 0x05 has bits 0 and 2 set, so the fast pair and then two
                // measurement-status bytes are read. The slow pair and amplitude index stay -1,
                // and the device status stays null.
                if (headerFlag.containsFlag(HeaderFlags.SPO2_PR_FAST_PRESENT)) {
                    spo2Fast = byteStream.readFloat()
                    prFast = byteStream.readFloat()
                } else {
                    spo2Fast = -1F
                    prFast = -1F
                }

                val spo2Slow: Float
                val prSlow: Float
                if (headerFlag.containsFlag(HeaderFlags.SPO2_PR_SLOW_PRESENT)) {
                    spo2Slow = byteStream.readFloat()
                    prSlow = byteStream.readFloat()
                } else {
                    spo2Slow = -1F
                    prSlow = -1F
                }

                val measurementStatusBits: BitSet? = if (headerFlag.containsFlag(HeaderFlags.MEASUREMENT_STATUS_PRESENT)) {

                    val measurementStatus = byteStream.readBytes(2)

                    // BitSet.valueOf puts bit 0 at the lowest bit of the first byte.
                    BitSet.valueOf(measurementStatus)
                } else {
                    null
                }

                val deviceAndSensorStatusBits: BitSet? = if (headerFlag.containsFlag(HeaderFlags.DEVICE_AND_SENSOR_STATUS_PRESENT)) {

                    val deviceAndSensorStatus = byteStream.readBytes(3)

                    BitSet.valueOf(deviceAndSensorStatus)
                } else {
                    null
                }

                val pulseAmplitudeIndex = if (headerFlag.containsFlag(HeaderFlags.PULSE_AMPLITUDE_INDEX_PRESENT)) {
                    byteStream.readFloat()
                } else {
                    -1f
                }

                val data = PulseOximeterData(spo2, pr, spo2Fast, prFast, spo2Slow, prSlow, measurementStatusBits, deviceAndSensorStatusBits, pulseAmplitudeIndex)

                return PulseOximeterNotification(bleDataReceived.characteristic, data)
            } catch (e: Exception) {
                throw JsonParseException(e)
            }
        } finally {
            // Closing errors are only printed, so they never replace the returned notification or
            // the parse exception.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun isNotification(bleDataReceived: BleData<BleRawData>): Boolean {
        return true
    }

    private fun Byte.containsFlag(headerFlag: HeaderFlags): Boolean {
        // Shifts the flag's bit down to position 0 and masks it; e.g. header 0x11 with position 4
        // gives 0x11 shr 4 = 1, and 1 and 1 = 1, so the pulse amplitude index is present.
        return (this.toInt() shr headerFlag.position) and 1 == 1
    }

    enum class HeaderFlags(val position: Int) {
        SPO2_PR_FAST_PRESENT(0),
        SPO2_PR_SLOW_PRESENT(1),
        MEASUREMENT_STATUS_PRESENT(2),
        DEVICE_AND_SENSOR_STATUS_PRESENT(3),
        PULSE_AMPLITUDE_INDEX_PRESENT(4)
    }
}
