/*
 * Checks SimpleEvribexDevice's JSON round trip, that a missing key or text that is not JSON gives
 * null instead of throwing, and that position codes 0 to 7 map to text and back.
 */
package com.evribex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evribex.commons.model.PositionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleEvribexDeviceTest {

    @Test
    public void jsonRoundTripNeedsAllFiveKeys() {
        String json = SimpleEvribexDevice.toJsonString(new SimpleEvribexDevice("Vest", "AA", 3, true, false));
        SimpleEvribexDevice back = SimpleEvribexDevice.fromJsonString(json);
        assertEquals("Vest", back.getDeviceName());
        assertEquals("AA", back.getAddress());
        assertEquals(3, back.getPosition());
        assertTrue(back.isPaired());
        assertEquals(false, back.isConnected());

        // Only connected is missing here, and that alone is enough for null.
        assertNull(SimpleEvribexDevice.fromJsonString("{\"address\":\"AA\",\"deviceName\":\"Vest\",\"position\":3,\"paired\":true}"));
        assertNull(SimpleEvribexDevice.fromJsonString("not json"));
    }

    @Test
    public void positionCodesMapBothWays() {
        for (int code = 0; code <= 7; code++) {
            assertEquals(code, SimpleEvribexDevice.stringToPosition(SimpleEvribexDevice.positionToString(code)));
            // Each PositionType name must map to its code, as PlayerServiceStandIn converts
            // positions this way.
            assertEquals(code, SimpleEvribexDevice.stringToPosition(PositionType.values()[code].name()));
        }
        // Codes outside 0 to 7 give an empty string.
        assertEquals("", SimpleEvribexDevice.positionToString(9));
        assertEquals(-1, SimpleEvribexDevice.stringToPosition(""));
        // Matching is case sensitive: Vest gives 0 but vest gives -1.
        assertEquals(-1, SimpleEvribexDevice.stringToPosition("vest"));
    }
}
