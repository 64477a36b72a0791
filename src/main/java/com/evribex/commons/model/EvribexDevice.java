/*
 * Holds the state of one scanned device: its address and name, a type derived once from name and
 * raw value, a body position, and fields such as battery, signal strength, connection and pairing
 * flags that callers update through setters as new data arrives. Only the constructor sets the
 * type and the initial position, and no method changes the type afterwards.
 */
package com.evribex.commons.model;

public class EvribexDevice {

    private String deviceName;
    private String address;
    private EvribexDeviceType type;
    private PositionType position;
    private int battery;
    private ConnectionStatus connectionStatus;
    private boolean isPing;
    private boolean isPaired;
    /**
     * Zero until setLastScannedTime stamps it with the current wall-clock time in milliseconds.
     */
    private long lastScannedTime = 0;
    /**
     * Starts at -1000 as a placeholder below any reading set through setRssi.
     */
    private int rssi = -1000;
    private int rawValue = -1;
    /**
     * Twenty zero bytes until replaced; getLastBytes and setLastBytes hand over this array itself,
     * not a copy, so writes through either side are shared.
     */
    private byte[] lastBytes = new byte[20];

    public EvribexDevice(String addr, String name, int rawValue) {
        this.address = addr;
        this.deviceName = name;
        this.connectionStatus = ConnectionStatus.Disconnected;
        // -1 marks the battery level as unknown until setBattery is called.
        this.battery = -1;
        this.type = EvribexDeviceType.ToDeviceType(name, rawValue);
        // If the type lists no positions, position stays null until setPosition is called.
        if (this.type.getPositions().size() > 0) {
            this.position = this.type.getPositions().get(0);
        }
        this.rawValue = rawValue;
    }

    public String getAddress() {
        return this.address;
    }

    public int getBattery() {
        return this.battery;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public byte[] getLastBytes() {
        return this.lastBytes;
    }

    public long getLastScannedTime() {
        return lastScannedTime;
    }

    public PositionType getPosition() {
        return this.position;
    }

    public int getRawValue() {
        return this.rawValue;
    }

    public int getRssi() {
        return this.rssi;
    }

    public EvribexDeviceType getType() {
        return this.type;
    }

    public boolean isPaired() {
        return this.isPaired;
    }

    public boolean isPing() {
        return this.isPing;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setLastBytes(byte[] lastBytes) {
        this.lastBytes = lastBytes;
    }

    public void setLastScannedTime() {
        this.lastScannedTime = System.currentTimeMillis();
    }

    public void setPaired(boolean paired) {
        this.isPaired = paired;
    }

    public void setPing(boolean isPing) {
        this.isPing = isPing;
    }

    public void setPosition(PositionType position) {
        this.position = position;
    }

    public void setRawValue(int rawValue) {
        this.rawValue = rawValue;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "EvribexDevice {" + "addr: " + address + ", name: " + deviceName + ", position: " + position + ", battery: " + battery + ", isPaired: " + isPaired + ", connectionStatus, " + connectionStatus + "}";
    }

}
