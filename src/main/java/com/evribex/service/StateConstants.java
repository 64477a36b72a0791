package com.evribex.service;

/**
 * Texts of the bind state codes that EvribexServiceClient hands to its callbacks.
 */
public class StateConstants {

    public static String stateToDesc(int state) {
        switch (state) {
            case 0: return "connected";
            case 1: return "bind requested";
            case 2: return "disconnected";
            case 3: return "bind refused by the system";
            default : return "";
        }
    }
}
