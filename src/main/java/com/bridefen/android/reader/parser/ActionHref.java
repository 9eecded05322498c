package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.commonitem.TocEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The href of a page button, "scheme:target?name=value&amp;name=value" with URL-encoded values
 * (see TocResolver for the schemes). For example "sms:10086?body=hello%20world" has the target
 * "10086" and the parameter body "hello world".
 */
class ActionHref {
	final String target;
	final Map<String, String> params = new HashMap<String, String>();

	ActionHref(TocEntry item) {
		String href = item.getHref() == null ? "" : item.getHref().trim();
		int colon = href.indexOf(':');
		String rest = colon < 0 ? "" : href.substring(colon + 1);
		int question = rest.indexOf('?');
		target = decode((question < 0 ? rest : rest.substring(0, question)).replace("+", "%2B"));
		if (question >= 0) {
			for (String pair : rest.substring(question + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
				}
			}
		}
	}

	String get(String name) {
		return params.get(name);
	}

	int getInt(String name, int def) {
		try {
			return Integer.parseInt(params.get(name));
		} catch (Exception e) {
			return def;
		}
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		} catch (IllegalArgumentException e) {
			return value;
		}
	}
}
