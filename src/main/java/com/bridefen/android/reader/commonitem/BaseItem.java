/*
 * Common base that gives each subclass a public, settable FileRef info field.
 */
package com.bridefen.android.reader.commonitem;

public class BaseItem {
    public FileRef info;

    public FileRef getInfo() {
        return info;
    }

    public void setInfo(FileRef mInfo) {
        this.info = mInfo;
    }
}
