/*
 * The reasons an adapter reports when an ad fails to load.
 */
package com.ixtenix.inventory.interfaces;

public enum O7LoadStatus {
    NO_FILL, TIMEOUT, ERROR, OTHER
}
