package com.evribex.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A streaming host that the player found, passed from the service as a JSON string.
 */
public class StreamHost {

    private String name;
    private String address;

    public StreamHost(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /**
     * Both keys are required. Unlike SimpleEvribexDevice.fromJsonString, a bad entry throws.
     */
    public static StreamHost fromJsonString(String s) throws JSONException {
        JSONObject obj = new JSONObject(s);
        return new StreamHost(obj.getString("name"), obj.getString("address"));
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
