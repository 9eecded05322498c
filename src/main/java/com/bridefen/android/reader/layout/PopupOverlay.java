package com.bridefen.android.reader.layout;

import android.widget.PopupWindow;

/**
 * Base of the windows that open a page over the reader. Only one is open at a time; the reader
 * closes it when the page changes.
 */
public class PopupOverlay {

	public static PopupWindow popupWindow;
}
