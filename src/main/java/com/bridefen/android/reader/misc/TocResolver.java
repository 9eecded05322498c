package com.bridefen.android.reader.misc;

import com.bridefen.android.reader.commonitem.TocEntry;

/**
 * Tells which action a page button performs, from the scheme of its href: share 1, none 2, app
 * 3, tel 4, sms 5, trade 6, photo 7, order 8, menu 9, first 10, exit 11 (for example
 * "tel:10086" is 4). An entry without href or with another scheme gets 0 and no button.
 */
public class TocResolver {

	private static final String[] SCHEMES = { "share", "none", "app", "tel", "sms", "trade", "photo",
			"order", "menu", "first", "exit" };

	public int resolveActionType(TocEntry entry) {
		if (entry == null || entry.getHref() == null) {
			return 0;
		}
		String href = entry.getHref().trim();
		int colon = href.indexOf(':');
		String scheme = (colon < 0 ? href : href.substring(0, colon)).toLowerCase();
		for (int i = 0; i < SCHEMES.length; i++) {
			if (SCHEMES[i].equals(scheme)) {
				return i + 1;
			}
		}
		return 0;
	}
}
