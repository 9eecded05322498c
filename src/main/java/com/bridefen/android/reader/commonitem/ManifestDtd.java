/*
 * Serializable manifest: manifest items and XML reference paths, each held in a list created on
 * the first add, plus a media type string with a fixed default. Both list getters return the live
 * list, or null when nothing was added.
 */
package com.bridefen.android.reader.commonitem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManifestDtd implements Serializable {
	private static final long serialVersionUID = 4234638770546083580L;
	
	private List<ManifestItemDtd> manifestItems;
    private List<String> xmlRefList = null;
    /**
     * This default applies until setMedia_type replaces it, including with null.
     */
    private String media_type = "application/x-bridefen";

    public void addManifestItem(ManifestItemDtd item) {
        if (manifestItems == null) {
            manifestItems = new ArrayList<ManifestItemDtd>();
        }
        manifestItems.add(item);
    }

    /**
     * Appends paths in call order and does not remove duplicates.
     */
    public void addXmlRef(String xmlPath) {
        if (xmlRefList == null) {
            xmlRefList = new ArrayList<String>();
        }
        xmlRefList.add(xmlPath);
    }

    public void setMedia_type(String mMedia_Type) {
        this.media_type = mMedia_Type;
    }

    public List<String> getXmlRef() {
        return xmlRefList;
    }

    public List<ManifestItemDtd> getManifestItems() {
        return manifestItems;
    }

    public String getMedia_type() {
        return media_type;
    }
}
