/*
 * Receives a version-check outcome: whether a newer version exists, plus that Version.
 */
package com.seltatix.bridefen.news.callback;

import com.seltatix.bridefen.news.model.Version;

public interface VersionListener {
	
	void onVersionChecked(boolean hasNewVersion, Version version);
}
