/*
 * Tests EvribexServiceClient bound to PlayerServiceStandIn through Robolectric's shadow
 * application, with a fresh client per test. The bind helper installs the service, builds the
 * client with a callback that records each bind state code, and idles the main looper so the
 * connection is delivered before the test's calls. Each test then drives the client and checks
 * either its return values or the EvribexDevice objects it shares with the service, which the
 * service changes in place.
 */
package com.evribex.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;

import com.evribex.commons.model.EvribexDevice;
import com.evribex.player.PlayerServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvribexServiceClientTest {

    private static final String ACTION = "com.evribex.player.EvribexHapticService";
    private static final String HOST = "{\"name\":\"Desk\",\"address\":\"localhost\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bind state codes in the order the client reported them; tests compare whole sequences, so
     * order and count both matter.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * The same objects the service holds, so a test can change them directly (as
     * controlsDeviceByAddress does with setPaired) and see the effect through the client.
     */
    private final EvribexDevice vest = new EvribexDevice("AA", "Evribex Vest", 0);
    private final EvribexDevice hand = new EvribexDevice("BB", "Evribex Hand", 4);

    private EvribexServiceClient bind(List<String> hosts, EvribexDevice... devices) {
        new PlayerServiceStandIn(Arrays.asList(devices), hosts).install(app);
        EvribexServiceClient client = new EvribexServiceClient(app, (state, desc) -> states.add(state));
        // Delivers the queued onServiceConnected; the recorded sequence 1 then 0 depends on it.
        ShadowLooper.idleMainLooper();
        return client;
    }

    private EvribexServiceClient bind() {
        return bind(Arrays.asList(HOST), vest, hand);
    }

    @Test
    public void bindsReportsStatesAndForwardsDestroy() {
        EvribexServiceClient client = bind();
        // 1 (bind requested) comes from the constructor, 0 (connected) from idling the looper.
        assertEquals(Arrays.asList(1, 0), states);
        assertTrue(client.hasService());
        client.hapticEventPath("app", "path", "Vest", 100, new float[] {0f}, new float[] {0f}, new int[] {50}, 1);
        assertTrue(client.isAnythingPlaying());
        // destroy is expected to reach the service, which clears what plays, and to unbind this
        // very client.
        client.destroy();
        assertFalse(client.isAnythingPlaying());
        assertEquals(Arrays.asList(client), Shadows.shadowOf(app).getUnboundServiceConnections());
    }

    @Test
    public void refusedBindGivesThree() {
        // Makes the bind fail for the player's action, so the constructor reports only 3, never 1,
        // and no looper idling is needed.
        Shadows.shadowOf(app).declareActionUnbindable(ACTION);
        EvribexServiceClient client = new EvribexServiceClient(app, (state, desc) -> states.add(state));
        assertEquals(Arrays.asList(3), states);
        assertFalse(client.hasService());
    }

    @Test
    public void disconnectStopsServiceAndCallsGiveDefaults() {
        EvribexServiceClient client = bind();
        // Calls the callback as the system would; the client is expected to report 2, stop and
        // unbind the service, and from then on answer with defaults: an empty list, 20 zero bytes
        // and no scanning even after toggleScan.
        client.onServiceDisconnected(new ComponentName("com.evribex.player", ACTION));
        assertEquals(Arrays.asList(1, 0, 2), states);
        assertEquals(ACTION, Shadows.shadowOf(app).getNextStoppedService().getAction());
        assertEquals(Arrays.asList(client), Shadows.shadowOf(app).getUnboundServiceConnections());
        assertFalse(client.hasService());
        assertTrue(client.getDeviceList().isEmpty());
        assertArrayEquals(new byte[20], client.getStatus("AA"));
        client.toggleScan();
        assertFalse(client.isScanning());
    }

    @Test
    public void listsDevicesWithNullForUnparsableEntry() {
        // CC has a null name; the client is expected to keep a null in its place rather than drop
        // it, so the size stays 2.
        List<SimpleEvribexDevice> devices = bind(Arrays.asList(), vest, new EvribexDevice("CC", null, 3)).getDeviceList();
        assertEquals(2, devices.size());
        assertEquals("Evribex Vest", devices.get(0).getDeviceName());
        assertEquals("AA", devices.get(0).getAddress());
        // Code 0 is Vest, the vest's only position.
        assertEquals(0, devices.get(0).getPosition());
        assertNull(devices.get(1));
    }

    @Test
    public void controlsDeviceByAddress() {
        EvribexServiceClient client = bind();
        client.pair("BB");
        // Index 1 is the hand, as the list keeps the service's device order.
        SimpleEvribexDevice listed = client.getDeviceList().get(1);
        assertTrue(listed.isPaired() && listed.isConnected());
        client.togglePosition("BB");
        // HandL (4) toggles to HandR, whose code is 5.
        assertEquals(5, client.getDeviceList().get(1).getPosition());
        client.ping("BB");
        // The ping shows only on the shared hand object.
        assertTrue(hand.isPing());
        client.unpair("BB");
        assertFalse(client.getDeviceList().get(1).isPaired());
        // Pairs the vest directly on the shared object; refreshPairing then connects each paired
        // device and disconnects the rest.
        vest.setPaired(true);
        client.refreshPairing();
        assertTrue(client.getDeviceList().get(0).isConnected());
    }

    @Test
    public void togglesScan() {
        EvribexServiceClient client = bind();
        client.toggleScan();
        assertTrue(client.isScanning());
        client.toggleScan();
        assertFalse(client.isScanning());
    }

    @Test
    public void registersHapticEvents() {
        EvribexServiceClient client = bind();
        assertFalse(client.isRegistered("app", "hit"));
        client.registerHapticEvent("app", "hit", "{}");
        // PlayerServiceStandIn stores a reflect registration the same way as a plain one.
        client.registerReflectHapticEvent("app", "hitReflect", "{}");
        assertTrue(client.isRegistered("app", "hit"));
        assertTrue(client.isRegistered("app", "hitReflect"));
    }

    @Test
    public void playsAndStopsHaptics() {
        EvribexServiceClient client = bind();
        client.registerHapticEvent("app", "hit", "{}");
        // Plays only because hit was registered on the line above.
        client.hapticEventRegistered("app", "hit", "hit", 1f, 1f, 0f, 0f);
        assertTrue(client.isPlaying("app", "hit"));
        client.hapticStopEvent("app", "hit");
        assertFalse(client.isPlaying("app", "hit"));
        // Starts hit again so that hapticStopAllEvent has something to clear.
        client.hapticEventRegisteredByTime("app", "hit", 100);
        client.hapticStopAllEvent();
        assertFalse(client.isAnythingPlaying());

        byte[] dot = new byte[20];
        dot[4] = 80;
        // AA's status should then equal dot because the vest sits at position Vest; the hand at
        // HandL keeps its old bytes.
        client.hapticEventDot("app", "dot", "Vest", dot, 100);
        assertTrue(client.isPlaying("app", "dot"));
        assertArrayEquals(dot, client.getStatus("AA"));

        // While disabled, PlayerServiceStandIn clears what plays and starts nothing new until
        // hapticEnable.
        client.hapticDisable();
        assertFalse(client.isAnythingPlaying());
        client.hapticEventRegistered("app", "hit", "hit", 1f, 1f, 0f, 0f);
        assertFalse(client.isPlaying("app", "hit"));
        client.hapticEnable();
        client.hapticEventRegistered("app", "hit", "hit", 1f, 1f, 0f, 0f);
        assertTrue(client.isPlaying("app", "hit"));
    }

    @Test
    public void findsStreamingHosts() {
        EvribexServiceClient client = bind();
        // Empty before any search, as the service starts with no hosts found.
        assertTrue(client.getStreamingHosts().isEmpty());
        client.searchHosts();
        StreamHost host = client.getStreamingHosts().get(0);
        assertEquals("Desk", host.getName());
        assertEquals("localhost", host.getAddress());
        client.toggleStreamingEnable();
        assertTrue(client.isStreamingEnable());
    }

    @Test
    public void oneBadHostEmptiesTheList() {
        // The second host has no address, so StreamHost.fromJsonString throws; the client is
        // expected to return an empty list rather than the one good host.
        EvribexServiceClient client = bind(Arrays.asList(HOST, "{\"name\":\"NoAddress\"}"), vest);
        client.searchHosts();
        assertTrue(client.getStreamingHosts().isEmpty());
    }
}
