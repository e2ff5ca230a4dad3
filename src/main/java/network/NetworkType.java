/*
 * The constants carry no data; callers compare them by identity.
 */
package network;

/**
 * Kind of the active network: none, WiFi, or mobile data (GPRS).
 */
public enum NetworkType {
    NONE,
    WIFI,
    GPRS
}
