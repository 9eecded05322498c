/*
 * Callback to start a drag on the given view holder.
 */
package com.seltatix.bridefen.reader.itemtouch;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
