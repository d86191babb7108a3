package com.ixtenix.gamewall.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.gamewall.adapter.viewmodel.GWItemsHolder;
import com.ixtenix.gamewall.configuration.GWConfiguration;
import com.ixtenix.gamewall.data.GWBaseData;
import com.ixtenix.gamewall.utils.EventHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Logs one impression for each item the first time its row is visible. The manager makes a new
 * tracker for each opening of the wall. RecyclerView also calls onScrolled after a layout that
 * changes the visible rows, so the rows shown at the start count too.
 */
public class ImpressionTracker extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final Set<GWBaseData> shownItems = new HashSet<>();

    // The configuration is not needed to count impressions.
    public ImpressionTracker(LinearLayoutManager layoutManager, GWConfiguration gwConfiguration) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= last; i++) {
            GWItemsHolder holder = (GWItemsHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            for (GWBaseData item : holder.getGwItems()) {
                if (shownItems.add(item)) {
                    EventHelper.onImpression(item);
                }
            }
        }
    }
}
