package com.norrira.library.core.network;

/**
 * The kind of network the device is on.
 */
public enum ConnectionType {
    None,
    Unknown,
    Wifi,
    WWAN2G,
    WWAN3G,
    WWAN4G
}
