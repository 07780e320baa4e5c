package com.dorvedor.bluetooth.arch.ble;

import com.dorvedor.mon.common.response.RMONResponse;

import java.util.UUID;

import json.JsonData;

/**
 * A read or a write of one characteristic. The manager queues requests, sends one at a time and
 * hands the matching answer, an error or a timeout to the callback.
 */
public abstract class BleRequest {
    private final transient UUID serviceUuid;
    private final transient UUID characteristicUuid;
    private final transient BleDataType bleDataType;
    private final transient String value;
    private transient BleCallback callback;
    private transient BleResponse response;

    public BleRequest(UUID serviceUuid, UUID characteristicUuid, BleDataType bleDataType) {
        this(serviceUuid, characteristicUuid, bleDataType, null);
    }

    public BleRequest(UUID serviceUuid, UUID characteristicUuid, BleDataType bleDataType, String value) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.bleDataType = bleDataType;
        this.value = value;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    public BleDataType getBleDataType() {
        return bleDataType;
    }

    /**
     * The text a write sends, before the channel's encoder turns it into bytes.
     */
    public String getValue() {
        return value;
    }

    public BleCallback getCallback() {
        return callback;
    }

    public void setCallback(BleCallback callback) {
        this.callback = callback;
    }

    public BleResponse getResponse() {
        return response;
    }

    public void setResponse(BleResponse response) {
        this.response = response;
    }

    public interface BleCallback {
        void onError(RMONResponse<?> response);

        void onSuccess(RMONResponse<JsonData> response);

        void onTimeout();
    }
}
