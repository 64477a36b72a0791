package com.evribex.commons.model;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The kinds of device, each with the positions it can take. Unknown lists none.
 */
public enum EvribexDeviceType {
    Vest(PositionType.Vest),
    Forearm(PositionType.ForearmL, PositionType.ForearmR),
    Head(PositionType.Head),
    Hand(PositionType.HandL, PositionType.HandR),
    Foot(PositionType.FootL, PositionType.FootR),
    Unknown;

    private final List<PositionType> positions;

    EvribexDeviceType(PositionType... positions) {
        this.positions = Arrays.asList(positions);
    }

    /**
     * Never null: the kind whose name the device's name contains (any case); else the kind that
     * lists the position whose code is rawValue; else Unknown.
     */
    public static EvribexDeviceType ToDeviceType(String name, int rawValue) {
        if (name != null) {
            String lower = name.toLowerCase(Locale.ROOT);
            for (EvribexDeviceType type : values()) {
                if (type != Unknown && lower.contains(type.name().toLowerCase(Locale.ROOT))) {
                    return type;
                }
            }
        }
        for (EvribexDeviceType type : values()) {
            for (PositionType position : type.positions) {
                if (position.ordinal() == rawValue) {
                    return type;
                }
            }
        }
        return Unknown;
    }

    public List<PositionType> getPositions() {
        return positions;
    }
}
