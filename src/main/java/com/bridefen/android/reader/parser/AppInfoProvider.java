package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.commonitem.JsonPayload;
import com.bridefen.android.reader.commonitem.TocEntry;

import org.json.JSONObject;

/**
 * An app button, "app:PACKAGE?name=value...": the payload's type is the package to start and its
 * data holds the parameters. null when no package is named.
 */
public class AppInfoProvider {
	private final TocEntry item;

	public AppInfoProvider(TocEntry item) {
		this.item = item;
	}

	public JsonPayload parse() {
		ActionHref href = new ActionHref(item);
		if (href.target.length() == 0) {
			return null;
		}
		JsonPayload payload = new JsonPayload();
		payload.setType(href.target);
		payload.setData(new JSONObject(href.params));
		return payload;
	}
}
