/*
 * Lists the pulse oximeter commands, each with a numeric id and a timeout, and maps an id back to
 * its command.
 */
package com.dorvedor.devices.oximeter

import codec.ByteCodec
import com.dorvedor.mon.common.log.AppFileLog

enum class PulseOximeterCommand(val id: Int, val timeout: Long) {
    POST_CONNECTION(10, 1000),
    READ_VALUE(11, 1000);

    companion object {

        /**
         * For an unknown id such as 12, passes false to ByteCodec.logAssert, writes an IPC log
         * line and returns null.
         */
        fun fromId(id: Int): PulseOximeterCommand? {
            val command = values().firstOrNull { it.id == id }
            if (null == command) {
                ByteCodec.logAssert(
                    false,
                    AppFileLog.LogType.IPC,
                    "ERROR: Don't know how to create IpcCommand for id: $id"
                )
                AppFileLog.log(
                    AppFileLog.LogType.IPC,
                    "Error!! IpcCommandHandlerFactory: Don't know how to create IpcCommand for id: $id"
                )
            }
            return command
        }
    }

}
