package com.bridefen.share;

public interface ShareCallback {
    
}
