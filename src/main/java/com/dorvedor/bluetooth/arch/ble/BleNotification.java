package com.dorvedor.bluetooth.arch.ble;

import java.util.UUID;

import json.GsonHolder;
import json.JsonData;

/**
 * Data a device sends on its own, decoded by a channel's serializer.
 */
public class BleNotification implements JsonData {
    private transient UUID characteristic;

    public UUID getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(UUID characteristic) {
        this.characteristic = characteristic;
    }

    @Override
    public String toJson() {
        return GsonHolder.gson.toJson(this);
    }
}
