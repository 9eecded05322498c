/*
 * Describes an embedded resource: a placement box defaulting to 320 by 480 at 0,0, an identifier,
 * content type, language, description and a lazily created list of ItemProperty entries.
 * getFileName searches that list for a local file name, so properties must be added before it is
 * called.
 */
package com.bridefen.android.reader.commonitem;

import java.util.ArrayList;
import java.util.List;

public class ResourceItem  extends BaseItem{
    private int offsetX = 0;
    private int offsetY = 0;
    private int width = 320;
    private int height = 480;
    private String identifier;
    private String contentType;
    private String language;
    private String description;
    private List<ItemProperty> properties = null;

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<ItemProperty> getProperties() {
        return properties;
    }

    public void setOffsetX(int lValue) {
        this.offsetX = lValue;
    }

    public void setOffsetY(int mValue) {
        this.offsetY = mValue;
    }

    public void setWidth(int lValue) {
        this.width = lValue;
    }

    public void setHeight(int mValue) {
        this.height = mValue;
    }

    /**
     * Creates the list on first use and appends in order; the order matters because getFileName
     * returns the first match.
     */
    public void addProperty(ItemProperty item) {
        if (properties == null) {
            properties = new ArrayList<ItemProperty>();
        }
        properties.add(item);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String mIdentifier) {
        this.identifier = mIdentifier;
    }

    /**
     * Walks the properties in insertion order and returns the value of the first one named
     * FileName, in any case, whose value does not start with "http". For example, entries
     * FileName="httpA.png" followed by FILENAME="a.png" yield "a.png". Returns null when the list
     * is null or empty, or when no entry qualifies.
     */
    public String getFileName() {
        // Search for 'FileName' in the properties list.
        if (properties == null) {
            return null;
        }
        for (ItemProperty property : properties) {
            // A property with a null name, or a matching property with a null value, makes this
            // loop throw NullPointerException.
            if (property.getName().equalsIgnoreCase("FileName")) {
                // Skip web references.
                if (!property.getValue().startsWith("http"))
                    return property.getValue();
            }
        }
        return null;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String mContentType) {
        this.contentType = mContentType;
    }

    public void setLanguage(String mLanguage) {
        this.language = mLanguage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String mDescription) {
        this.description = mDescription;
    }
}
