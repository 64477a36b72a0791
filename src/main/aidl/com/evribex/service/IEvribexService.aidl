package com.evribex.service;

// The player app's haptic service, as EvribexServiceClient calls it. Devices and hosts travel as
// JSON strings (SimpleEvribexDevice and StreamHost).
interface IEvribexService {
    void destroy();
    List<String> getDeviceList();
    byte[] getStatus(String address);
    List<String> getStreamingHosts();
    void hapticDisable();
    void hapticEnable();
    void hapticEventDot(String id, String key, String positionKey, in byte[] bytes, int duration);
    void hapticEventPath(String id, String key, String positionKey, int duration, in float[] angleRatios, in float[] yRatios, in int[] intensities, int playbackRate);
    void hapticEventRegistered(String positionKey, String key, String posKey, float intensity, float durationRatio, float offsetX, float offsetY);
    void hapticEventRegisteredByTime(String positionKey, String key, int startTime);
    void hapticStopAllEvent();
    void hapticStopEvent(String positionKey, String key);
    boolean isAnythingPlaying();
    boolean isPlaying(String positionKey, String key);
    boolean isRegistered(String positionKey, String key);
    boolean isScanning();
    boolean isStreamingEnable();
    void pair(String address);
    void ping(String address);
    void refreshPairing();
    void registerHapticEvent(String id, String event, String tactFileStr);
    void registerReflectHapticEvent(String id, String event, String tactFileStr);
    void searchHosts();
    void togglePosition(String address);
    void toggleScan();
    void toggleStreamingEnable();
    void unpair(String address);
}
