/*
 * Runs the client through one pass of each of its areas against PlayerServiceStandIn and prints
 * what comes back: the device list, pairing and position, scanning, registered and dot haptic
 * events, and streaming hosts.
 */
package com.evribex.example;

import android.app.Application;

import com.evribex.commons.model.EvribexDevice;
import com.evribex.player.PlayerServiceStandIn;
import com.evribex.service.EvribexServiceClient;
import com.evribex.service.SimpleEvribexDevice;
import com.evribex.service.StreamHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The README's example: an app's use of the client, bound to the player's stand-in under
 * Robolectric. Not part of the default test run; run it with mvn test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Must come before the client is built, since the client asks for the bind when
        // constructed; the hand's code 4 is HandL's ordinal, and both names also contain their
        // kind.
        new PlayerServiceStandIn(Arrays.asList(new EvribexDevice("AA:01", "Evribex Vest", 0),
            new EvribexDevice("BB:02", "Evribex Hand", 4)),
            Arrays.asList("{\"name\":\"Living room PC\",\"address\":\"localhost\"}")).install(app);

        EvribexServiceClient client = new EvribexServiceClient(app,
            (state, desc) -> System.out.println("bind state " + state + ": " + desc));
        // Delivers the queued onServiceConnected; without it, the calls below would run before the
        // service is connected.
        ShadowLooper.idleMainLooper();

        printDevices("devices", client);
        client.pair("BB:02");
        // HandL moves to HandR, the next entry in Hand's list; after the last entry it wraps to
        // the first.
        client.togglePosition("BB:02");
        printDevices("after pair and togglePosition of BB:02", client);

        client.toggleScan();
        System.out.println("scanning: " + client.isScanning());

        client.registerHapticEvent("example", "hit", "{}");
        System.out.println("registered hit: " + client.isRegistered("example", "hit"));
        // Plays only because hit was registered just above; PlayerServiceStandIn ignores an
        // unregistered key.
        client.hapticEventRegistered("example", "hit", "hit", 1f, 1f, 0f, 0f);
        System.out.println("playing hit: " + client.isPlaying("example", "hit"));
        byte[] dot = new byte[20];
        // A dot on Vest stores these 20 bytes as the last bytes of each device at position Vest,
        // so the status of AA:01 printed below shows 100 first.
        dot[0] = 100;
        client.hapticEventDot("example", "dot", "Vest", dot, 100);
        System.out.println("status of AA:01 after a dot: " + Arrays.toString(client.getStatus("AA:01")));

        // getStreamingHosts stays empty until searchHosts copies PlayerServiceStandIn's host list.
        client.searchHosts();
        for (StreamHost host : client.getStreamingHosts()) {
            System.out.println("streaming host: " + host.getName() + " at " + host.getAddress());
        }
    }

    private static void printDevices(String title, EvribexServiceClient client) {
        System.out.println(title + ":");
        for (SimpleEvribexDevice device : client.getDeviceList()) {
            System.out.println("  " + SimpleEvribexDevice.toJsonString(device));
        }
    }
}
