/*
 * Whether a device link is up; new devices start Disconnected.
 */
package com.evribex.commons.model;

public enum ConnectionStatus {
    Connected, Disconnected
}
