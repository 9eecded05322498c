/*
 * Holds identifier, title, creator and language strings for a publication, each null until set and
 * stored exactly as given. No field is checked or normalized, so an empty or null language passes
 * through unchanged.
 */
package com.bridefen.android.reader.commonitem;

public class MetadataFields {
    private  String identifier;
    private String title;
    private String creator;
    private String language;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String mIdentifier) {
        this.identifier = mIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
