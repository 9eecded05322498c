/*
 * Receives one download's outcome: success, or a failure code with message.
 */
package com.bridefen.android.online.a;

public interface DownloadCallback {
    public void onSuccess();

    public void onFailure(int httpcode, String string);
}
