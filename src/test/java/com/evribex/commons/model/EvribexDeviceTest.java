/*
 * Checks that a new EvribexDevice takes its kind from its name, else from its raw code, and starts
 * at the first position that kind lists, or null for Unknown.
 */
package com.evribex.commons.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EvribexDeviceTest {

    @Test
    public void typeAndDefaultPositionComeFromNameThenRawValue() {
        EvribexDevice named = new EvribexDevice("AA", "My HAND glove", 0);
        assertEquals(EvribexDeviceType.Hand, named.getType());
        assertEquals(PositionType.HandL, named.getPosition());
        assertEquals(ConnectionStatus.Disconnected, named.getConnectionStatus());

        // With no name, code 7 is FootR's ordinal, so the kind is Foot, yet the position expected
        // is FootL, the first one Foot lists.
        EvribexDevice nameless = new EvribexDevice("BB", null, 7);
        assertEquals(EvribexDeviceType.Foot, nameless.getType());
        assertEquals(PositionType.FootL, nameless.getPosition());

        EvribexDevice unknown = new EvribexDevice("CC", "Speaker", 42);
        assertEquals(EvribexDeviceType.Unknown, unknown.getType());
        assertNull(unknown.getPosition());
    }
}
