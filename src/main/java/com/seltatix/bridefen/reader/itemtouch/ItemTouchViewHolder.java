package com.seltatix.bridefen.reader.itemtouch;

/**
 * This is optional on holders. The callback checks instanceof before calling onItemSelected or
 * onItemClear.
 */
public interface ItemTouchViewHolder {

	public void onSwipeStateChanged(int swipeModel);

	void onItemSelected();

	void onItemClear();
}
