package com.bridefen.android.reader.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bridefen.android.reader.mainfile.CommonApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * State of the page on screen shared by the reader's parts: its title and background caption,
 * the page id, and the popup pages open over it (each with the animator that shows it). While a
 * popup is open the page is busy and its background is left alone.
 */
public class PopupManager {

	private static PopupManager instance;
	private final Vector<PageAnimator> popups = new Vector<PageAnimator>();
	private String title = "";
	private String caption = "";
	private String pageId;

	public static synchronized PopupManager getInstance() {
		if (instance == null) {
			instance = new PopupManager();
		}
		return instance;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	/** The background image name of the page on screen. */
	public void setCaption(String caption) {
		this.caption = caption == null ? "" : caption;
	}

	public boolean isBusy() {
		return !popups.isEmpty();
	}

	public Vector<PageAnimator> getPopups() {
		return popups;
	}

	/** Closes the popup registered for the page id. */
	public void remove(String id) {
		Iterator<PageAnimator> it = popups.iterator();
		while (it.hasNext()) {
			PageAnimator animator = it.next();
			if (id != null && id.equals(animator.getPageId())) {
				it.remove();
			}
		}
	}

	public void clear() {
		popups.clear();
	}

	/** Ties the state to a page; popups of another page are dropped. */
	public void setPageId(String pageId) {
		if (pageId != null && !pageId.equals(this.pageId)) {
			Iterator<PageAnimator> it = popups.iterator();
			while (it.hasNext()) {
				if (!pageId.equals(it.next().getOwnerId())) {
					it.remove();
				}
			}
		}
		this.pageId = pageId;
	}

	/**
	 * File name under which a new picture for the page on screen is stored: the name of the
	 * page's background image (set with setCaption, else setTitle), so the background layer finds
	 * it there.
	 */
	public String generateFileName() {
		String name = caption.length() > 0 ? caption : title;
		if (name.length() == 0) {
			name = (pageId == null ? "page" : pageId) + ".jpg";
		}
		return name;
	}

	/**
	 * Decodes a bitmap from the stream of the asset path. When the options were used for a
	 * bounds-only pass on the same stream, the stream is rewound first, or the asset opened again
	 * when it cannot be rewound.
	 */
	public Bitmap loadBitmap(String path, InputStream in, String baseUrl, BitmapFactory.Options options) {
		if (in == null) {
			return null;
		}
		InputStream reopened = null;
		try {
			if (options != null && options.inJustDecodeBounds) {
				options.inJustDecodeBounds = false;
				try {
					in.reset();
				} catch (IOException e) {
					if (CommonApplication.appContext == null) {
						return null;
					}
					reopened = CommonApplication.appContext.getAssets().open(path);
					in = reopened;
				}
			}
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			if (reopened != null) {
				try {
					reopened.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}
}
