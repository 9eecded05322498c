/*
 * Adds item gaps suited to two columns, mirroring the side gaps between even and odd adapter
 * positions.
 */
package com.seltatix.bridefen.news.theme;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public ItemSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = spacing+2;
        // With spacing 20: the top gap is 22, even positions get left 13 and right 10, and odd
        // positions get the mirror. Position -1 (no adapter position) matches neither branch and
        // gets only the top gap.
        if(parent.getChildAdapterPosition(view) % 2 == 0){
            outRect.left = spacing-7;
            outRect.right = spacing/2;
        }else if(parent.getChildAdapterPosition(view) % 2 == 1){
            outRect.left = spacing/2;
            outRect.right = spacing-7;
        }
    }
}
