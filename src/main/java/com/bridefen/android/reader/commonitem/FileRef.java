/*
 * Stores a path and a title for a file; the title can be set, but this class has no getter for it.
 */
package com.bridefen.android.reader.commonitem;

public class FileRef {
    private  String path;
    private  String title;

    public String getPath() {
        return path;
    }

    public void setPath(String mPath) {
        this.path = mPath;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }
}
