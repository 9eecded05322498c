package com.seltatix.bridefen.reader.itemtouch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Forwards moves and dismissals to the given adapter, and fades items while they are being swiped.
 */
public class SimpleItemTouchHelperCallback extends android.support.v7.widget.a.a.a_2 {

    private final ItemTouchHelperAdapter listener;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter listener) {
        this.listener = listener;
    }

    @Override
    public  boolean a() {
        return  true;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.u_2 viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        // Swipe is turned off for grids, so dismissal can only happen in non-grid layouts.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // drag: up | down | left | right, no swipe
            dragFlags = 15;
            swipeFlags = 0;
        } else {
            // drag: left | right, swipe: start | end
            dragFlags = 12;
            swipeFlags = 48;
        }
        return b(dragFlags, swipeFlags);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.u_2 source, RecyclerView.u_2 target) {
        final boolean success;
        // A move is forwarded only between holders whose g() values match. Otherwise it is refused
        // and the listener is not called.
        if (source.g() == target.g()) {
            listener.onItemMove(source.e(), target.e());
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    @Override
    public void a(RecyclerView.u_2 viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.e());
    }

    @Override
    public void a(Canvas c, RecyclerView rv, RecyclerView.u_2 viewHolder, float dia,
                                                float dialText, int currentState, boolean active) {
        // state 1: swiping
        if (currentState == 1) {
            // Alpha falls linearly with the swipe offset. An offset of 0 gives 1, and a full-width
            // offset gives 0. For example, 270 of 1080 px gives 0.75.
            final float alpha = 1 - Math.abs(dia) / (float) viewHolder.a_4.getWidth();
            viewHolder.a_4.setAlpha(alpha);
            viewHolder.a_4.setTranslationX(dia);

        } else {
            super.a(c, rv, viewHolder, dia, dialText, currentState,
                    active);
        }
    }

    @Override
    public void b(RecyclerView.u_2 viewHolder, int actionState) {
        // state 0: idle
        if (actionState != 0) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.b(viewHolder, actionState);
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.u_2 viewHolder) {
        super.c(recyclerView, viewHolder);
        // Alpha is reset here because swiping can leave the view partly faded.
        viewHolder.a_4.setAlpha(1.0f);

        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

}
