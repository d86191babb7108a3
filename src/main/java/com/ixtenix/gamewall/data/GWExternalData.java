/*
 * Wraps an external video id as a wall item of type EXTERNAL.
 */
package com.ixtenix.gamewall.data;

public class GWExternalData extends GWBaseData {

    public GWExternalData(String externalVideoId) {
        setId(externalVideoId);
        setType(ItemType.EXTERNAL);
    }
}
