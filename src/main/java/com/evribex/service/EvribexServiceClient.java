/*
 * Wraps a remote haptic service, reached by binding to an external package, in guarded local
 * methods. The constructor binds at once; onServiceConnected later stores the remote interface,
 * each wrapper forwards to it, and onServiceDisconnected clears it again. While no interface is
 * held, each wrapper returns a default (nothing, false, an empty list or a zero byte array)
 * instead of calling through. Any exception from a remote call is logged and turned into that same
 * default. Registered callbacks hear each binding change as a numeric state plus its text.
 */
package com.evribex.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.evribex.commons.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvribexServiceClient implements ServiceConnection {

    public final static String TAG = LogUtils.makeLogTag(EvribexServiceClient.class);
    private Context context;
    /**
     * Set together with hapticsService on connect and disconnect, so hasService mirrors whether
     * the remote interface is held.
     */
    private boolean hasHapticService;
    /**
     * Only the constructor adds to this list, so it holds exactly the one callback passed there.
     */
    private List<Callback> callbacks;
    private IEvribexService hapticsService = null;
    /**
     * Twenty zero bytes returned by getStatus when no status can be read; the same array is
     * returned every time, so a caller that writes into it changes what later callers receive.
     */
    byte[] emptyBytes = new byte[20];

    public EvribexServiceClient(Context context, Callback callback) {
        this.context = context;
        this.callbacks = new ArrayList<>();
        this.callbacks.add(callback);

        bindService();
    }

    private Intent getServiceIntent() {
        // Explicit action plus package, so the intent resolves only within that package;
        // bindService and stopBinding both build it here.
        return new Intent("com.evribex.player.EvribexHapticService")
            .setPackage("com.evribex.player");
    }

    /**
     * Sends one state code to every callback with its text from StateConstants.stateToDesc; the
     * codes sent in this class are 0 on connect, 1 when a bind request is accepted, 2 on
     * disconnect and 3 when the bind is refused.
     */
    private void notifyCallback(int state) {
        for (Callback callback: callbacks) {
            callback.onBindChange(state, StateConstants.stateToDesc(state));
        }
    }

    public boolean bindService() {
        try {
            // A true result only means the bind request was accepted; onServiceConnected follows
            // later, so hapticsService is still null when this returns. If bindService throws, no
            // callback is notified and false is returned.
            boolean bindService = this.context.bindService(getServiceIntent(), this, Context.BIND_AUTO_CREATE);
            Log.i(TAG, "bindService: " + bindService);
            if (!bindService) {
                notifyCallback(3);
            } else {
                notifyCallback(1);
            }

            return bindService;
        } catch (Exception e) {
            Log.w(TAG , "bindService: " + e.getMessage(), e);
            return false;
        }

    }

    /**
     * Forwards destroy to the remote service, then unbinds this connection from the context.
     */
    public void destroy() {
        // With no remote interface, nothing is forwarded and the connection is not unbound here
        // either.
        if (hapticsService == null) {
            return;
        }

        try {
            hapticsService.destroy();
            // Runs only if the remote destroy did not throw, since both calls share one try.
            context.unbindService(this);
        } catch (Exception e) {
            Log.i(TAG, "destroy: " + e.getMessage(), e);
        }
    }

    public List<SimpleEvribexDevice> getDeviceList() {
        if (hapticsService == null) {
            return Collections.emptyList();
        }
        Log.d(TAG, "getDeviceList: ");
        try {
            List<SimpleEvribexDevice> devices = new ArrayList<>();
            // Any exception while reading or parsing drops the whole list and yields an empty one;
            // a string that fromJsonString cannot parse is added as a null entry instead of
            // failing.
            for (String deviceStr: hapticsService.getDeviceList()) {
                devices.add(SimpleEvribexDevice.fromJsonString(deviceStr));
            }
            return devices;
        } catch (Exception e) {
            Log.i(TAG, "getDeviceList: " + e.getMessage(), e);
            return Collections.emptyList();
        }

    }

    /**
     * May return null before connection or after disconnect.
     */
    public IEvribexService getService() {
        return hapticsService;
    }

    public byte[] getStatus(String address) {
        if (hapticsService == null) {
            return emptyBytes;
        }
        try {
            // Returns whatever bytes the service reports for this address; the shared emptyBytes
            // stands in when unbound or on error.
            return hapticsService.getStatus(address);
        } catch (Exception e) {
            Log.i(TAG, "getStatus: " + e.getMessage(), e);
            return emptyBytes;
        }
    }

    public List<StreamHost> getStreamingHosts() {
        if (hapticsService == null) {
            return Collections.emptyList();
        }
        Log.d(TAG, "getStreamingHosts: ");
        try {
            List<StreamHost> hosts = new ArrayList<>();

            // Each host string is decoded by StreamHost.fromJsonString, keeping the order the
            // service gives.
            for (String host: hapticsService.getStreamingHosts()) {
                hosts.add(StreamHost.fromJsonString(host));
            }
            return hosts;
        } catch (Exception e) {
            Log.i(TAG, "getStreamingHosts: " + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    public void hapticDisable() {
        if (hapticsService == null) {
            return;
        }
        try {
            hapticsService.hapticDisable();
        } catch (Exception e) {
            Log.i(TAG, "hapticDisable: " + e.getMessage(), e);
        }
    }

    public void hapticEnable() {
        if (hapticsService == null) {
            return;
        }
        try {
            hapticsService.hapticEnable();
        } catch (Exception e) {
            Log.i(TAG, "hapticEnable: " + e.getMessage(), e);
        }
    }

    public void hapticEventDot(String id, String key, String positionKey, byte[] bytes, int duration) {
        if (hapticsService == null) {
            return;
        }
        try {
            hapticsService.hapticEventDot(id, key, positionKey, bytes, duration);
        } catch (Exception e) {
            Log.i(TAG, "hapticEventDot: " + e.getMessage(), e);
        }
    }

    public void hapticEventPath(String id, String key, String positionKey, int duration, float[] angleRatios, float[] yRatios, int [] intensities, int playbackRate) {
        if (hapticsService == null) {
            return;
        }
        try {
            // angleRatios, yRatios and intensities are passed through as given; no length check is
            // made here.
            hapticsService.hapticEventPath(id, key, positionKey, duration, angleRatios, yRatios, intensities, playbackRate);
        } catch (Exception e) {
            Log.i(TAG, "hapticEventDot: " + e.getMessage(), e);
        }
    }

    public void hapticEventRegistered(String positionKey, String key, String posKey, float intensity, float durationRatio, float offsetX, float offsetY) {
        if (hapticsService == null) {
            return;
        }
        try {
            hapticsService.hapticEventRegistered(positionKey, key, posKey, intensity, durationRatio, offsetX, offsetY);
        } catch (Exception e) {
            Log.i(TAG, "hapticEventRegistered: " + e.getMessage(), e);
        }
    }

    public void hapticEventRegisteredByTime(String positionKey, String key, int startTime) {
        if (hapticsService == null) {
            return;
        }
        try {
            hapticsService.hapticEventRegisteredByTime(positionKey, key, startTime);
        } catch (Exception e) {
            Log.i(TAG, "hapticEventRegisteredByTime: " + e.getMessage(), e);
        }
    }

    public void hapticStopAllEvent() {
        if (hapticsService == null) {
            return;
        }
        try {
            hapticsService.hapticStopAllEvent();
        } catch (Exception e) {
            Log.i(TAG, "hapticStopAllEvent: " + e.getMessage());
        }
    }

    public void hapticStopEvent(String positionKey, String key) {
        if (hapticsService == null) {
            return;
        }
        try {
            hapticsService.hapticStopEvent(positionKey, key);
        } catch (Exception e) {
            Log.i(TAG, "hapticStopEvent: " + e.getMessage(), e);
        }
    }

    public boolean hasService() {
        return hasHapticService;
    }

    public boolean isAnythingPlaying() {
        if (hapticsService == null) {
            return false;
        }
        try {
            // False here can mean nothing is playing, no service is bound, or the remote call
            // failed; callers cannot tell these apart.
            return hapticsService.isAnythingPlaying();
        } catch (Exception e) {
            Log.i(TAG, "isPlaying: " + e.getMessage(), e);
            return false;
        }
    }

    public boolean isPlaying(String positionKey, String key) {
        if (hapticsService == null) {
            return false;
        }
        try {
            return hapticsService.isPlaying(positionKey, key);
        } catch (Exception e) {
            Log.i(TAG, "isPlaying: " + e.getMessage(), e);
            return false;
        }
    }

    public boolean isRegistered(String positionKey, String key) {
        if (hapticsService == null) {
            return false;
        }
        try {
            return hapticsService.isRegistered(positionKey, key);
        } catch (Exception e) {
            Log.i(TAG, "isRegistered: " + e.getMessage(), e);
            return false;
        }
    }

    public boolean isScanning() {
        if (hapticsService == null) {
            return false;
        }
        try {
            return hapticsService.isScanning();
        } catch (Exception e) {
            Log.i(TAG, "isScanning: " + e.getMessage(), e);
            return false;
        }
    }

    public boolean isStreamingEnable() {
        if (hapticsService == null) {
            return false;
        }
        try {
            return hapticsService.isStreamingEnable();
        } catch (Exception e) {
            Log.i(TAG, "isStreamingEnable: " + e.getMessage(), e);
            return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG,"onServiceConnected " + name);
        // Converts the raw binder with the generated Stub.asInterface, and notifies state 0 only
        // after the interface and flag are set, so callbacks reacting to it can already issue
        // calls.
        hapticsService = IEvribexService.Stub.asInterface(service);
        hasHapticService = true;
        notifyCallback(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(TAG,"onServiceDisconnected " + name);
        // stopBinding runs first, asking the service to stop and unbinding this connection before
        // the interface is cleared and state 2 is sent; a new bindService call is needed to
        // reconnect.
        stopBinding();
        hasHapticService = false;
        hapticsService = null;
        notifyCallback(2);
    }

    public void pair(String address) {
        if (hapticsService == null) {
            return;
        }
        Log.d(TAG, "pair: " + address);
        try {
            hapticsService.pair(address);
        } catch (Exception e) {
            Log.i(TAG, "pair: " + e.getMessage(), e);
        }
    }

    public void ping(String address) {
        if (hapticsService == null) {
            return;
        }
        Log.d(TAG, "ping: " + address);
        try {
            hapticsService.ping(address);
        } catch (Exception e) {
            Log.i(TAG, "ping: " + e.getMessage(), e);
        }
    }

    public void refreshPairing() {
        if (hapticsService == null) {
            return;
        }
        Log.d(TAG, "refreshPairing: ");
        try {
            hapticsService.refreshPairing();
        } catch (Exception e) {
            Log.i(TAG, "refreshPairing: " + e.getMessage(), e);
        }
    }

    public void registerHapticEvent(String id, String event, String tactFileStr) {
        if (hapticsService == null) {
            return;
        }
        try {
            // tactFileStr is handed to the service as text; nothing here parses it.
            hapticsService.registerHapticEvent(id, event, tactFileStr);
        } catch (Exception e) {
            Log.i(TAG, "registerHapticEvent: " + e.getMessage(), e);
        }
    }

    public void registerReflectHapticEvent(String id, String event, String tactFileStr) {
        if (hapticsService == null) {
            return;
        }
        try {
            hapticsService.registerReflectHapticEvent(id, event, tactFileStr);
        } catch (Exception e) {
            Log.i(TAG, "registerReflectHapticEvent: " + e.getMessage(), e);
        }
    }

    public void searchHosts() {
        if (hapticsService == null) {
            return;
        }
        Log.d(TAG, "searchHosts: ");
        try {
            hapticsService.searchHosts();
        } catch (Exception e) {
            Log.i(TAG, "searchHosts: " + e.getMessage(), e);
        }
    }

    /**
     * This asks the system to stop the service, then unbinds this connection from the context.
     */
    public void stopBinding() {
        // Unlike the other wrappers this checks context rather than hapticsService, so it also
        // runs before a connection exists.
        if (context == null) {
            return;
        }

        Log.d(TAG, "stopBinding ");

        try {
            context.stopService(getServiceIntent());
            // If this connection is not bound, unbindService throws; the exception is logged at
            // error level and swallowed.
            context.unbindService(this);
        } catch (Exception e) {
            Log.e(TAG, "stopBinding: " + e.getMessage(), e);
        }
    }

    public void togglePosition(String address) {
        if (hapticsService == null) {
            return;
        }
        Log.d(TAG, "togglePosition: " + address);
        try {
            hapticsService.togglePosition(address);
        } catch (Exception e) {
            Log.i(TAG, "togglePosition: " + e.getMessage(), e);
        }
    }

    public void toggleScan() {
        if (hapticsService == null) {
            return;
        }
            Log.d(TAG, "toggleScan: " );
        try {
            // The new scan state is not returned; query isScanning afterwards to learn it.
            hapticsService.toggleScan();
        } catch (Exception e) {
            Log.i(TAG, "toggleScan: " + e.getMessage(), e);
        }
    }

    public void toggleStreamingEnable() {
        if (hapticsService == null) {
            return;
        }
        Log.d(TAG, "toggleStreamingEnable: " );
        try {
            hapticsService.toggleStreamingEnable();
        } catch (Exception e) {
            Log.i(TAG, "toggleStreamingEnable: " + e.getMessage(), e);
        }
    }

    public void unpair(String address) {
        if (hapticsService == null) {
            return;
        }
        Log.d(TAG, "unpair: " + address);
        try {
            hapticsService.unpair(address);
        } catch (Exception e) {
            Log.i(TAG, "unpair: " + e.getMessage(), e);
        }
    }

    /**
     * state is one of the state codes 0 to 3; desc is its text from StateConstants.
     */
    public interface Callback {
        /**
         * Runs once per registered callback for each state change, including from within the
         * constructor, before the constructor returns.
         */
        void onBindChange(int state, String desc);
    }


}
