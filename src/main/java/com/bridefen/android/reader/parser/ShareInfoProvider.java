package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.commonitem.ShareInfo;
import com.bridefen.android.reader.commonitem.TocEntry;

/**
 * A share button, "share:?way=1&amp;content=TEXT&amp;image=PATH&amp;imageType=4".
 * The content defaults to the entry's title; way defaults to 1 (the share dialog).
 */
public class ShareInfoProvider {
	private final TocEntry item;

	public ShareInfoProvider(TocEntry item) {
		this.item = item;
	}

	public ShareInfo parse() {
		ActionHref href = new ActionHref(item);
		ShareInfo info = new ShareInfo();
		info.setWay(href.getInt("way", 1));
		info.setContent(href.get("content") != null ? href.get("content") : item.getTitle());
		info.setImagePath(href.get("image"));
		info.setImageType(href.getInt("imageType", 0));
		return info;
	}
}
