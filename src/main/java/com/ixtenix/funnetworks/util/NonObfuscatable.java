package com.ixtenix.funnetworks.util;

/**
 * Marker for classes whose members are read by reflection (e.g. JSON mapping).
 */
public interface NonObfuscatable {
}
