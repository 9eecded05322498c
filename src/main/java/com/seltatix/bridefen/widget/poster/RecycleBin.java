/*
 * Keeps views removed from a pager so they can be handed back as convertView. They are stored in
 * one SparseArray per view type, keyed by the page position they last showed.
 * RecyclingPagerAdapter calls setViewTypeCount once at construction, then addScrapView when a page
 * is destroyed, retrieveView when one is instantiated, and reclaimViews when the data changes. A
 * lookup prefers the view last used at the same position and otherwise takes any scrap view of
 * that type.
 */
package com.seltatix.bridefen.widget.poster;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

//回收类
public class RecycleBin {
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;

    private SparseArray<View> defaultScrap;

    /**
     * Only ever the empty array in this class, so reclaimViews moves nothing and its trim capacity
     * is 0.
     */
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    /**
     * Must run before any other call, since the scrap arrays and defaultScrap stay null until
     * then; with a single type, lookups ignore the type index.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        defaultScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    protected boolean isValidViewType(int viewType) {
        // reclaimViews skips negative types, such as AdapterView.ITEM_VIEW_TYPE_IGNORE (-1) or the
        // -1 written into reclaimed slots.
        return viewType >= 0;
    }

    View retrieveView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return findScrapView(defaultScrap, position);
        } else {
            // A type outside the range gets no scrap view, so the adapter builds a new one.
            if (viewType < 0 || viewType >= scrapViews.length) {
                return null;
            }
            return findScrapView(scrapViews[viewType], position);
        }
    }

    @SuppressLint("NewApi")
    void addScrapView(View view, int position, int viewType) {
        if (viewTypeCount == 1) {
            // put replaces any view already stored at that position.
            defaultScrap.put(position, view);
        } else {
            scrapViews[viewType].put(position, view);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Drops any accessibility delegate while the view waits for reuse; the call exists
            // only from API 14, hence the version check.
            view.setAccessibilityDelegate(null);
        }
    }

    @SuppressLint("NewApi")
    void reclaimViews() {
        // Reclaim view in views
        View[] views = activeViews;
        int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;
        SparseArray<View> scrapViews = defaultScrap;
        for (int i = views.length - 1; i >= 0; i--) {
            View victim = views[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];
                views[i] = null;
                activeViewTypes[i] = -1;
                if (!isValidViewType(whichScrap)) continue;
                if (multipleScraps) {
                    scrapViews = this.scrapViews[whichScrap];
                }
                scrapViews.put(i, victim);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        // Trim excess scrap views
        trimExcessScrap();
    }

    /**
     * With activeViews empty, capacity is 0, so each scrap array is emptied from its highest key
     * down, and a notifyDataSetChanged discards every cached view.
     */
    private void trimExcessScrap() {
        int i, j, k;
        int capacity = activeViews.length;
        int count = viewTypeCount;
        SparseArray<View>[] scrapViews = this.scrapViews;
        for (i = 0; i < count; i++) {
            SparseArray<View> scrap = scrapViews[i];
            int scrapCount = scrap.size();
            int excess = scrapCount - capacity;
            k = scrapCount - 1;
            for (j = 0; j < excess; j++) {
                scrap.remove(scrap.keyAt(k));
                k--;
            }
        }
    }

    /**
     * An exact position match is removed and returned. Otherwise the entry with the highest key is
     * taken, since SparseArray keeps its keys sorted: scrap at {2, 5} asked for 3 gives the view
     * from 5. An empty scrap array returns null.
     */
    static View findScrapView(SparseArray<View> scrapViews, int position) {
        int index = scrapViews.size();
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            index = index - 1;
            View v = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return v;
        } else {
            return null;
        }
    }
}
