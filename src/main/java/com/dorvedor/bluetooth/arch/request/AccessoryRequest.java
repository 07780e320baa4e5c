package com.dorvedor.bluetooth.arch.request;

import android.os.Bundle;

import com.dorvedor.mon.common.response.ResponseCallback;

import json.JsonData;

/**
 * A command for a device, run by the handler it names on the device's connection. The callback,
 * where given, receives the command's answer.
 */
public abstract class AccessoryRequest {
    private final int commandId;
    private final String deviceId;
    private final Bundle data;
    private final ResponseCallback<JsonData> responseCallback;

    public AccessoryRequest(int commandId, String deviceId, Bundle data, ResponseCallback<JsonData> responseCallback) {
        this.commandId = commandId;
        this.deviceId = deviceId;
        this.data = data;
        this.responseCallback = responseCallback;
    }

    public int getCommandId() {
        return commandId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Bundle getData() {
        return data;
    }

    public ResponseCallback<JsonData> getResponseCallback() {
        return responseCallback;
    }

    public abstract String getCommandName();

    public abstract long getTimeout();

    public abstract RequestHandler<JsonData> getHandler();
}
