// STAND-IN for the player app's haptic service (com.evribex.player), not the real program.
package com.evribex.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.evribex.commons.model.ConnectionStatus;
import com.evribex.commons.model.EvribexDevice;
import com.evribex.commons.model.PositionType;
import com.evribex.service.IEvribexService;
import com.evribex.service.SimpleEvribexDevice;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The player app is a host program that drives the devices and is not rebuilt here. This holds
 * only what it is given (the devices it sees, the streaming hosts on its network as JSON strings)
 * and what it is told, so that the library's client runs against it under Robolectric.
 */
public class PlayerServiceStandIn extends IEvribexService.Stub {

    private final List<EvribexDevice> devices;
    private final List<String> hostsOnNetwork;
    private List<String> hostsFound = new ArrayList<>();
    private final Map<String, String> registered = new HashMap<>();
    private final Set<String> playing = new HashSet<>();
    private boolean scanning;
    private boolean streaming;
    private boolean enabled = true;

    public PlayerServiceStandIn(List<EvribexDevice> devices, List<String> hostsOnNetwork) {
        this.devices = devices;
        this.hostsOnNetwork = hostsOnNetwork;
    }

    /**
     * The system's part: makes a bind to the player's service intent deliver this binder, and an
     * unbind, as on a device, call no onServiceDisconnected.
     */
    public void install(Application application) {
        Intent intent = new Intent("com.evribex.player.EvribexHapticService").setPackage("com.evribex.player");
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
            new ComponentName("com.evribex.player", "com.evribex.player.EvribexHapticService"), this);
        Shadows.shadowOf(application).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    private static String event(String id, String key) {
        return id + "/" + key;
    }

    private List<EvribexDevice> at(String address) {
        return devices.stream().filter(d -> d.getAddress().equals(address)).collect(Collectors.toList());
    }

    private void play(String id, String key) {
        if (enabled) {
            playing.add(event(id, key));
        }
    }

    @Override public void destroy() { playing.clear(); }

    @Override
    public List<String> getDeviceList() {
        List<String> list = new ArrayList<>();
        for (EvribexDevice d : devices) {
            int position = d.getPosition() == null ? -1 : SimpleEvribexDevice.stringToPosition(d.getPosition().name());
            list.add(SimpleEvribexDevice.toJsonString(new SimpleEvribexDevice(d.getDeviceName(), d.getAddress(),
                position, d.isPaired(), d.getConnectionStatus() == ConnectionStatus.Connected)));
        }
        return list;
    }

    @Override
    public byte[] getStatus(String address) {
        return at(address).stream().findFirst().map(EvribexDevice::getLastBytes).orElse(new byte[20]);
    }

    @Override public List<String> getStreamingHosts() { return hostsFound; }

    @Override public void hapticDisable() { playing.clear(); enabled = false; }

    @Override public void hapticEnable() { enabled = true; }

    @Override
    public void hapticEventDot(String id, String key, String positionKey, byte[] bytes, int duration) {
        if (!enabled) {
            return;
        }
        play(id, key);
        for (EvribexDevice d : devices) {
            if (d.getPosition() != null && d.getPosition().name().equals(positionKey)) {
                d.setLastBytes(bytes);
            }
        }
    }

    @Override
    public void hapticEventPath(String id, String key, String positionKey, int duration, float[] angleRatios,
                                float[] yRatios, int[] intensities, int playbackRate) {
        play(id, key);
    }

    @Override
    public void hapticEventRegistered(String id, String key, String posKey, float intensity, float durationRatio,
                                      float offsetX, float offsetY) {
        hapticEventRegisteredByTime(id, key, 0);
    }

    @Override
    public void hapticEventRegisteredByTime(String id, String key, int startTime) {
        if (registered.containsKey(event(id, key))) {
            play(id, key);
        }
    }

    @Override public void hapticStopAllEvent() { playing.clear(); }

    @Override public void hapticStopEvent(String id, String key) { playing.remove(event(id, key)); }

    @Override public boolean isAnythingPlaying() { return !playing.isEmpty(); }

    @Override public boolean isPlaying(String id, String key) { return playing.contains(event(id, key)); }

    @Override public boolean isRegistered(String id, String key) { return registered.containsKey(event(id, key)); }

    @Override public boolean isScanning() { return scanning; }

    @Override public boolean isStreamingEnable() { return streaming; }

    @Override
    public void pair(String address) {
        at(address).forEach(d -> { d.setPaired(true); d.setConnectionStatus(ConnectionStatus.Connected); });
    }

    @Override public void ping(String address) { at(address).forEach(d -> d.setPing(true)); }

    @Override
    public void refreshPairing() {
        devices.forEach(d -> d.setConnectionStatus(d.isPaired() ? ConnectionStatus.Connected : ConnectionStatus.Disconnected));
    }

    @Override public void registerHapticEvent(String id, String event, String tactFileStr) { registered.put(event(id, event), tactFileStr); }

    @Override public void registerReflectHapticEvent(String id, String event, String tactFileStr) { registerHapticEvent(id, event, tactFileStr); }

    @Override public void searchHosts() { hostsFound = new ArrayList<>(hostsOnNetwork); }

    @Override
    public void togglePosition(String address) {
        for (EvribexDevice d : at(address)) {
            List<PositionType> positions = d.getType().getPositions();
            if (!positions.isEmpty()) {
                d.setPosition(positions.get((positions.indexOf(d.getPosition()) + 1) % positions.size()));
            }
        }
    }

    @Override public void toggleScan() { scanning = !scanning; }

    @Override public void toggleStreamingEnable() { streaming = !streaming; }

    @Override
    public void unpair(String address) {
        at(address).forEach(d -> { d.setPaired(false); d.setConnectionStatus(ConnectionStatus.Disconnected); });
    }
}
