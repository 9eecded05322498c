/*
 * Serializable holder for page layout settings: width, height, orientation, version string and
 * dpi. Because the class declares a fixed serialVersionUID, changing these fields does not make
 * older serialized copies fail to load; instead, missing fields take default values.
 */
package com.bridefen.android.reader.commonitem;

import java.io.Serializable;

public class DMMLayoutDtd implements Serializable {

	/**
	 * Keep this value unchanged while fields are only added; changing it makes previously
	 * serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 7717646166497785387L;
	
	private int layoutWidth;   //页面宽度
    private int layoutHeight;
    private String orientation;
    private String version;
    private int dpi;    //页面精度

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public void setLayoutWidth(int mLayoutWidth) {
        this.layoutWidth = mLayoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public void setLayoutHeight(int mLayoutHeight) {
        this.layoutHeight = mLayoutHeight;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String mOrientation) {
        this.orientation = mOrientation;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String mVersion) {
        this.version = mVersion;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }
}
