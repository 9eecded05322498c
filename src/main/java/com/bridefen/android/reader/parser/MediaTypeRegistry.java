package com.bridefen.android.reader.parser;

import com.bridefen.android.vcpaper.comments.ParagraphInfo;

/**
 * Kinds of page known by their media type "application/x-bridefen-KIND" (for example
 * "application/x-bridefen-news" is the kind "news"). Each lookup gives a new entry whose type is
 * the kind and whose extra is the media type; null for any other media type, including the plain
 * page type "application/x-bridefen".
 */
public class MediaTypeRegistry {

	private static final String PREFIX = "application/x-bridefen-";

	public ParagraphInfo lookup(String mediaType) {
		if (mediaType == null || !mediaType.toLowerCase().startsWith(PREFIX)
				|| mediaType.length() == PREFIX.length()) {
			return null;
		}
		ParagraphInfo info = new ParagraphInfo();
		info.setType(mediaType.substring(PREFIX.length()).toLowerCase());
		info.setExtra(mediaType);
		return info;
	}
}
