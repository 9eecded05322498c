/*
 * Connects the support library's ItemTouchHelper gestures to an ItemTouchHelperAdapter. Long-press
 * drag and swipe are both enabled, and the layout manager decides which directions are allowed. A
 * drag passes moves to the adapter only between rows of the same view type, and a swipe passes a
 * dismissal. While a row is swiped it fades out, and clearView restores its alpha. Holders that
 * implement ItemTouchViewHolder are told when a drag or swipe starts and when it ends.
 */
package com.seltatix.bridefen.reader.itemtouch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter listener;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter listener) {
        this.listener = listener;
    }

    @Override
    public  boolean isLongPressDragEnabled() {
        return  true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        // A grid can drag in all four directions and cannot swipe. Any other layout manager drags
        // only left or right and swipes toward start or end.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        final boolean success;
        // A move is forwarded only between holders whose getItemViewType() values match. Otherwise
        // it is refused and the listener is not called.
        if (source.getItemViewType() == target.getItemViewType()) {
            // The boolean from onItemMove is ignored, so any move between matching view types is
            // reported as done.
            listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder viewHolder, float dX,
                                                float dY, int currentState, boolean active) {
        if (currentState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls in proportion to the horizontal offset. For example, dX 270 on a row
            // 1080 wide gives alpha 0.75, and a full-width swipe gives 0.
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);

        } else {
            super.onChildDraw(c, rv, viewHolder, dX, dY, currentState,
                    active);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state is skipped, so onItemSelected runs only when a drag or swipe begins.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Swiping lowered the alpha, so it is reset here before the recycled view is shown again.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

}
