/*
 * Marker type with no members, stored by ShareAbstract.bindWebView.
 */
package com.bridefen.share;

public interface ShareTarget {
    
}
