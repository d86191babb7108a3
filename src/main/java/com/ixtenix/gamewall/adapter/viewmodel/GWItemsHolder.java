/*
 * A base row holder that records which data items its row displays, either one item or a list, for
 * code that walks the visible rows, such as impression counting.
 */
package com.ixtenix.gamewall.adapter.viewmodel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.gamewall.data.GWBaseData;

import java.util.Collections;
import java.util.List;

/**
 * A game wall row and the items it shows.
 */
public class GWItemsHolder extends RecyclerView.ViewHolder {

    /**
     * Null until a setter runs; setGWItem wraps its item in an immutable one-element list.
     */
    private List<GWBaseData> gwItems;

    public GWItemsHolder(View itemView) {
        super(itemView);
    }

    public void setGWItem(GWBaseData gwItem) {
        gwItems = Collections.singletonList(gwItem);
    }

    public void setGwItems(List<GWBaseData> gwItems) {
        this.gwItems = gwItems;
    }

    public List<GWBaseData> getGwItems() {
        return gwItems;
    }
}
