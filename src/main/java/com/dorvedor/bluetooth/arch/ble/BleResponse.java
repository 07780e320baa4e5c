package com.dorvedor.bluetooth.arch.ble;

import com.dorvedor.mon.common.response.RMONResponse;

import java.util.UUID;

import json.GsonHolder;
import json.JsonData;

/**
 * A device's answer to a request, decoded by a channel's serializer.
 */
public class BleResponse implements JsonData {
    private transient UUID characteristic;

    public UUID getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(UUID characteristic) {
        this.characteristic = characteristic;
    }

    /**
     * The error the device answered with, or null when the answer is a result.
     */
    public RMONResponse<?> getError() {
        return null;
    }

    @Override
    public String toJson() {
        return GsonHolder.gson.toJson(this);
    }
}
