/*
 * Holds a language string that starts empty; setLanguage can replace it with any value.
 */
package com.bridefen.android.reader.commonitem;

import java.util.List;

public class ResourceHints {
    private String language = "";
    private List<String> fontNames = null;
    private List<String> imageNames = null;

    public void setLanguage(String mLanguage) {
        this.language = mLanguage;
    }
}
