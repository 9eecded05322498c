/*
 * Callbacks that let a row view holder react to page changes, selection and clearing.
 */
package com.seltatix.bridefen.reader.itemtouch;

public interface ItemTouchViewHolder {

	public void onCurrentPageChanged(int currentPage);

	void onItemSelected();

	void onItemClear();
}
