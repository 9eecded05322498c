package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.commonitem.TocEntry;
import com.bridefen.android.reader.commonitem.TradeInfo;

/**
 * A trade button, "trade:GOODS_URL?eb=EB&amp;mid=MID".
 */
public class TradeInfoProvider {
	private final TocEntry item;

	public TradeInfoProvider(TocEntry item) {
		this.item = item;
	}

	public TradeInfo parse() {
		ActionHref href = new ActionHref(item);
		TradeInfo info = new TradeInfo();
		info.setUrl(href.target);
		info.setEb(href.get("eb") == null ? "" : href.get("eb"));
		info.setMid(href.get("mid") == null ? "" : href.get("mid"));
		return info;
	}
}
