/*
 * Callback that receives the poster index of a clicked page.
 */
package com.seltatix.bridefen.widget.poster;

public interface OnPosterClickListener {
    void onPosterClick(int position);
}
