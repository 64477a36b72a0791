/*
 * Carries a device summary across the service boundary as a JSON string with five fields, and maps
 * body position codes 0 to 7 to names and back. fromJsonString and toJsonString use the same keys,
 * so a device written by one is read back by the other.
 */
package com.evribex.service;

import android.util.Log;

import com.evribex.commons.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleEvribexDevice {

    public final static String TAG = LogUtils.makeLogTag(SimpleEvribexDevice.class);

    private String deviceName;
    private String address;
    private int position;
    private boolean connected;
    private boolean paired;
    /**
     * Used by fromJsonString, which fills every field through setters.
     */
    public SimpleEvribexDevice() {
    }

    public SimpleEvribexDevice(String deviceName, String address, int position, boolean isPaired, boolean isConnected) {
        this.deviceName = deviceName;
        this.address = address;
        this.position = position;
        this.connected = isConnected;
        this.paired = isPaired;
    }

    public static SimpleEvribexDevice fromJsonString(String s) {
        SimpleEvribexDevice device = null;
        try {

            device = new SimpleEvribexDevice();
            // Each of the five keys must be present with the right type; a missing key or bad JSON
            // makes the whole parse return null, never a partly filled device.
            JSONObject obj = new JSONObject(s);

            device.setAddress(obj.getString("address"));
            device.setDeviceName(obj.getString("deviceName"));
            device.setPosition(obj.getInt("position"));
            device.setConnected(obj.getBoolean("connected"));
            device.setPaired(obj.getBoolean("paired"));
            Log.d(TAG, "fromJsonString: " + s);

        } catch (Exception e) {
            Log.w(TAG, "fromJsonString: " + s + " " + e.getMessage(), e);
            return null;
        }

        return device;
    }

    public static String positionToString(int position) {
        // Inverse of stringToPosition over 0 to 7; for example 5 gives "HandR" and
        // stringToPosition("HandR") gives 5 back. Codes outside that range give an empty string.
        switch (position) {
            case 0: return "Vest";
            case 1: return "ForearmL";
            case 2: return "ForearmR";
            case 3: return "Head";
            case 4: return "HandL";
            case 5: return "HandR";
            case 6: return "FootL";
            case 7: return "FootR";
            default : return "";
        }
    }

    public static int stringToPosition(String positionName) {
        // Names must match exactly, case included; unknown names give -1, and a null name throws
        // NullPointerException from the string switch.
        switch (positionName) {
            case "Vest": return 0;
            case "ForearmL": return 1;
            case "ForearmR": return 2;
            case "Head": return 3;
            case "HandL": return 4;
            case "HandR": return 5;
            case "FootL": return 6;
            case "FootR": return 7;
            default : return -1;
        }
    }

    public static String toJsonString(SimpleEvribexDevice device) {
        // device must not be null; the result is null only if JSONObject rejects a value with
        // JSONException.
        try {
            JSONObject obj = new JSONObject();
            obj.put("address", device.getAddress());
            obj.put("deviceName", device.getDeviceName());
            obj.put("position", device.getPosition());
            obj.put("connected", device.isConnected());
            obj.put("paired", device.isPaired());

            return obj.toString();
        }  catch (JSONException e) {
            Log.w(TAG, "toJsonObject: " + e.getMessage(), e);
            return null;
        }
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getPosition() {
        return position;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
