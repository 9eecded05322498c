/*
 * Two callbacks an adapter implements to apply list row moves and dismissals.
 */
package com.seltatix.bridefen.reader.itemtouch;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
