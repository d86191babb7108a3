/*
 * An app data item, typed APP at construction; syncOffersAndApps also creates these from installed
 * offers.
 */
package com.ixtenix.gamewall.data;

public class GWAppData extends GWBaseData {

    public GWAppData() {
        setType(ItemType.APP);
    }
}
