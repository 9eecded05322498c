/*
 * Receives a download's result: url and local path on success, or url alone on failure.
 */
package com.seltatix.bridefen.reader.loader;

public interface FileLoadCallback {
	public void onSuccess(String url, String localpath);
	public void onFailure(String url);
}
