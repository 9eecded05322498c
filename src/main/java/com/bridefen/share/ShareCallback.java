package com.bridefen.share;

public interface ShareCallback {
    /**
     * Called once per post, on the main thread, when the platform has answered it (or it failed):
     * sent tells whether the platform took it.
     */
    void onShareDone(boolean sent);
}
