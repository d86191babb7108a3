/*
 * Builds the game wall's vertical list. The constructor filters the configured layout units into
 * rows once, each row's unit type becomes its view type, and binding looks up data items by id in
 * the supplied list. Icon rows get a portrait or landscape holder by orientation, and video rows
 * pass their ad views to the host through GameWallInterface. The first visible row index is saved
 * through CommonUtils while scrolling and restored on attach.
 */
package com.ixtenix.gamewall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.gamewall.GameWallInterface;
import com.ixtenix.gamewall.R;
import com.ixtenix.gamewall.adapter.viewmodel.BannerViewHolder;
import com.ixtenix.gamewall.adapter.viewmodel.ExternalVideoViewHolder;
import com.ixtenix.gamewall.adapter.viewmodel.GWItemsHolder;
import com.ixtenix.gamewall.adapter.viewmodel.IconsLandscapeViewHolder;
import com.ixtenix.gamewall.adapter.viewmodel.IconsPortraitViewHolder;
import com.ixtenix.gamewall.adapter.viewmodel.IconsViewHolder;
import com.ixtenix.gamewall.configuration.BannerConfiguration;
import com.ixtenix.gamewall.configuration.GWConfiguration;
import com.ixtenix.gamewall.configuration.IconConfiguration;
import com.ixtenix.gamewall.configuration.UnitConfiguration;
import com.ixtenix.gamewall.configuration.VideoConfiguration;
import com.ixtenix.gamewall.data.GWBaseData;
import com.ixtenix.gamewall.data.GWData;
import com.ixtenix.gamewall.utils.BackendCommunication;
import com.ixtenix.gamewall.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per layout unit. A banner row is left out when its item is not in the data (mini
 * games arrive apart from the grid), a video row when there is no native ad for it or native ads
 * are not allowed.
 */
public class GridRecyclerViewAdapter extends RecyclerView.Adapter<GWItemsHolder> implements DialogCallback {

    private static final String TAG = GridRecyclerViewAdapter.class.getSimpleName();

    private final Activity activity;
    private final GWConfiguration gwConfiguration;
    private final GWData gwData;
    private final GameWallInterface gameWallInterface;
    /**
     * Searched linearly by id; when ids repeat, the first match wins.
     */
    private final ArrayList<GWBaseData> items;
    /**
     * Every configured unit, kept or not; its indexOf gives the rowIdx stored on items.
     */
    private final List<UnitConfiguration> units = new ArrayList<>();
    /**
     * The units that are shown, in configured order; adapter positions index this list.
     */
    private final List<UnitConfiguration> rows = new ArrayList<>();
    private final BackendCommunication backendCommunication = new BackendCommunication();
    /**
     * Null until onAttachedToRecyclerView runs, so onPause and onDestroy need the adapter attached
     * first.
     */
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener offsetSaver = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Written only when the first visible row changes, not on every scrolled frame.
            int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (first != CommonUtils.getListScrollOffset(activity)) {
                CommonUtils.setListScrollOffset(activity, first);
            }
        }
    };

    public GridRecyclerViewAdapter(Activity activity, GWConfiguration gwConfiguration, GWData gwData,
                                   GameWallInterface gameWallInterface, ArrayList<GWBaseData> items) {
        this.activity = activity;
        this.gwConfiguration = gwConfiguration;
        this.gwData = gwData;
        this.gameWallInterface = gameWallInterface;
        this.items = items;
        // Without a parsed layout there are no units, and the list stays empty.
        if (gwConfiguration.getLayoutConfiguration() != null) {
            units.addAll(gwConfiguration.getLayoutConfiguration().getUnitConfigurationsList());
        }
        for (UnitConfiguration unit : units) {
            // Only a banner's first item is checked, and a banner with no items throws
            // IndexOutOfBoundsException here.
            if (unit.getUnitType() == UnitConfiguration.UnitType.BANNER
                    && findItem(((BannerConfiguration) unit).getItems().get(0).getId()) == null) {
                Logger.debug(TAG, "Banner item missing, row left out");
            } else if (unit.getUnitType() == UnitConfiguration.UnitType.VIDEO && (gwData.getNativeAdId() == null
                    || !CommonUtils.isNativeAdAllowed(activity)
                    || !((VideoConfiguration) unit).getSlotPlanList().contains(UnitConfiguration.SlotPlan.NATIVE_AD))) {
                // A video row needs a native ad id, permission to show native ads, and NATIVE_AD
                // in its slot plan; failing any one of these drops the row.
                Logger.debug(TAG, "No native ad, video row left out");
            } else {
                // ICONS units are always kept, even when none of their items exist; such a row
                // binds with an empty list.
                rows.add(unit);
            }
        }
    }

    /**
     * Returns null when no item has the id; the id must not be null, because equals is called on
     * it.
     */
    private GWBaseData findItem(String id) {
        for (GWBaseData item : items) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder maps it back through values();
        // for example, VIDEO gives 2.
        return rows.get(position).getUnitType().ordinal();
    }

    @Override
    public GWItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (UnitConfiguration.UnitType.values()[viewType]) {
            case BANNER:
                return new BannerViewHolder(inflater.inflate(R.layout.gw_row_banner, parent, false));
            case ICONS:
                // Orientation is checked each time a holder is created, not when it is bound.
                if (CommonUtils.isPortrait(activity)) {
                    return new IconsPortraitViewHolder(inflater.inflate(R.layout.gw_row_icons, parent, false),
                            gwConfiguration, backendCommunication, this);
                }
                return new IconsLandscapeViewHolder(inflater.inflate(R.layout.gw_row_icons_land, parent, false),
                        gwConfiguration, backendCommunication, this);
            // Only VIDEO reaches here, since the enum has three values; the holder gets the native
            // ad id that is current when it is created.
            default:
                return new ExternalVideoViewHolder(inflater.inflate(R.layout.gw_row_video, parent, false),
                        gwData.getNativeAdId());
        }
    }

    @Override
    public void onBindViewHolder(GWItemsHolder holder, int position) {
        UnitConfiguration unit = rows.get(position);
        switch (unit.getUnitType()) {
            case BANNER:
                BannerConfiguration banner = (BannerConfiguration) unit;
                ((BannerViewHolder) holder).setBannerData(banner, findItem(banner.getItems().get(0).getId()));
                break;
            case ICONS:
                IconConfiguration icons = (IconConfiguration) unit;
                ArrayList<GWBaseData> rowItems = new ArrayList<>();
                // The column follows the configured slot, so missing items leave gaps: with items
                // a, b, c where b is absent, a gets column 0 and c gets column 2.
                for (int i = 0; i < icons.getItems().size(); i++) {
                    GWBaseData item = findItem(icons.getItems().get(i).getId());
                    if (item != null) {
                        // The row index counts all units, not adapter positions: with units
                        // [left-out BANNER, ICONS], the icon row sits at position 0 but gets
                        // rowIdx 1. These writes change the shared data items.
                        item.setRowIdx(units.indexOf(unit));
                        item.setColIdx(i);
                        rowItems.add(item);
                    }
                }
                ((IconsViewHolder) holder).addItem(rowItems, icons);
                break;
            default:
                ExternalVideoViewHolder video = (ExternalVideoViewHolder) holder;
                // Every bind, including rebinds after scrolling, asks the host to show the native
                // ad in this holder's views.
                gameWallInterface.showNativeAd(video.getAdViews(), video.getParams());
        }
    }

    /**
     * The manager sets the layout manager after the adapter, so the saved first row is put back
     * at the start of the list on the next loop.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Read once into a local before the listener is added, so saves made during the first
        // layouts do not change the position that is restored.
        int offset = CommonUtils.getListScrollOffset(activity);
        recyclerView.post(() -> ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(offset, 0));
        // Removed again on detach, so a detached adapter stops saving the offset.
        recyclerView.addOnScrollListener(offsetSaver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(offsetSaver);
    }

    @Override
    public void showNoInternetDialog() {
        // Passed to icon holders as their DialogCallback; it shows the message with no title.
        Util.showDialog(activity, 0, R.string.no_internet_connection);
    }

    /** Stops a running fling, so the list rests where it was when the app paused. */
    public void onPause() {
        recyclerView.stopScroll();
    }

    /** Takes the rows off the list; the next opening makes a new adapter. */
    public void onDestroy() {
        // Detaching runs onDetachedFromRecyclerView, which also removes the scroll-offset
        // listener.
        recyclerView.setAdapter(null);
    }
}
