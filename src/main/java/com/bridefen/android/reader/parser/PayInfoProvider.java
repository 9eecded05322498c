package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.commonitem.MetadataFields;
import com.bridefen.android.reader.commonitem.TocEntry;

/**
 * An order button, "order:IDENTIFIER?title=TITLE&amp;creator=CREATOR&amp;language=LANGUAGE":
 * what is ordered. The title defaults to the entry's title.
 */
public class PayInfoProvider {
	private final TocEntry item;

	public PayInfoProvider(TocEntry item) {
		this.item = item;
	}

	public MetadataFields parse() {
		ActionHref href = new ActionHref(item);
		MetadataFields fields = new MetadataFields();
		fields.setIdentifier(href.target);
		fields.setTitle(href.get("title") != null ? href.get("title") : item.getTitle());
		fields.setCreator(href.get("creator"));
		fields.setLanguage(href.get("language"));
		return fields;
	}
}
