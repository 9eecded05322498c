package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.commonitem.SmsInfo;
import com.bridefen.android.reader.commonitem.TocEntry;

/**
 * Number and text of an SMS button, "sms:NUMBER?body=TEXT".
 */
public class SmsInfoProvider {
	private final TocEntry item;

	public SmsInfoProvider(TocEntry item) {
		this.item = item;
	}

	public SmsInfo parse() {
		ActionHref href = new ActionHref(item);
		SmsInfo info = new SmsInfo();
		info.setNumber(href.target);
		info.setBody(href.get("body") == null ? "" : href.get("body"));
		return info;
	}
}
