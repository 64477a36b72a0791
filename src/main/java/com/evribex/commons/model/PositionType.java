package com.evribex.commons.model;

/**
 * Ordered as the codes 0 to 7 of SimpleEvribexDevice.positionToString, and named alike.
 */
public enum PositionType {
    Vest, ForearmL, ForearmR, Head, HandL, HandR, FootL, FootR
}
