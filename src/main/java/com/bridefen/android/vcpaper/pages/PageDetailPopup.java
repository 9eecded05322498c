/*
 * Shows one book item as a full-screen popup over the reader. The constructor opens a focusable
 * PopupWindow on a transparent layout, and buildContentPage renders the item into a nested content
 * layout through PaperReader. Releasing a touch on the content closes the popup. The dismiss
 * listener then drops the item's entry from PopupManager, using the id stored in the content
 * layout's tag, and clears the layout. Nothing happens unless the context is a PaperReader and no
 * popup is showing.
 */
package com.bridefen.android.vcpaper.pages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.common.PopupManager;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.layout.PopupOverlay;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.mainfile.ReaderController;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.vcpaper.PaperReader;

/**
 * PageDetailPopup
 */
public class PageDetailPopup extends PopupOverlay {

	/**
	 * Set by buildContentPage and cleared on dismiss; null means no content is open.
	 */
	private AbsoluteLayout contentLayout;

	/**
	 * PageDetailPopup
	 * 
	 * @param context
	 * @param listViewLayout
	 * @param bookInfo
	 * @param item
	 */
	public PageDetailPopup(Context context, AbsoluteLayout listViewLayout,
			BookInfo bookInfo, BookItem item) {
		// A popup still on screen blocks a second one.
		if (popupWindow == null || !popupWindow.isShowing()) {
			AbsoluteLayout mLayout = new AbsoluteLayout(context);
			mLayout.setBackgroundColor(Color.TRANSPARENT);
			if (context instanceof PaperReader) {
				popupWindow = new PopupWindow(mLayout,
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
						true);
				popupWindow.setAnimationStyle(R.style.NewsContentPopupAnimation);
				// An empty BitmapDrawable as background lets the focusable PopupWindow close on
				// outside touches and the back key.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());

				popupWindow.showAtLocation(listViewLayout, Gravity.CENTER, 0, 0);
				popupWindow.update();
				popupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								// Guards against a dismiss after the content has already been
								// cleared.
								if (contentLayout != null) {
									// Removes the entry by the item id that buildContentPage
									// stored under tag_first.
									PopupManager.getInstance()
											.remove((String) contentLayout
													.getTag(R.id.tag_first));
									contentLayout.removeAllViews();
									contentLayout = null;
								}
							}
						});
				// Runs after showAtLocation, so the content is added to a popup that is already on
				// screen.
				this.buildContentPage(context, mLayout, bookInfo, item);
			}
		}
	}

	private void buildContentPage(Context context, AbsoluteLayout mLayout,
			BookInfo bookInfo, BookItem item) {
		if (context instanceof PaperReader) {
			PaperReader readerActivity = (PaperReader) context;
			contentLayout = new AbsoluteLayout(context);
			// tag_first holds the item id used on dismiss, and tag_second marks the layout as a
			// content page.
			contentLayout.setTag(R.id.tag_second, "contentPage");
			contentLayout.setTag(R.id.tag_first, item.getId());
			// renderPage fills contentLayout with the item, then openPage gets the reader's
			// current scroll layout together with this content.
			readerActivity.renderPage(item, contentLayout);
			readerActivity.openPage(item,
					readerActivity.currentScrollLayout, contentLayout);
			contentLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean isConsumed = false;
					switch (event.getAction()) {
					// Only ACTION_DOWN is consumed, so the later events of the gesture keep
					// reaching this listener.
					case MotionEvent.ACTION_DOWN:
						isConsumed = true;
						break;
					// Dismisses on release and falls through to default, so the up event is
					// reported as not consumed.
					case MotionEvent.ACTION_UP:
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					default:
						isConsumed = false;
					}
					return isConsumed;
				}
	
			});
			mLayout.addView(contentLayout);
			// setX and setY exist only from API 11, hence the SDK check; with partFlip set, the
			// content moves to the controller's display offset.
			if (ReaderConfig.partFlip && Build.VERSION.SDK_INT > 10) {
				contentLayout.setX(ReaderController.getInstance().getDisplayX());
				contentLayout.setY(ReaderController.getInstance().getDisplayY());
			}
		}
	}
}
