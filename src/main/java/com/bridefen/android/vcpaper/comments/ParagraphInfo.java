package com.bridefen.android.vcpaper.comments;

/**
 * One extra item for a paragraph. PageView compares type with a page item's source and extra with
 * its param, then uses value as the path to load.
 */
public class ParagraphInfo {
    private String type;
    private String value;
    private String extra;

  
	/**
	 * get the extra value of the paragraph.
	 */
	public String getExtra() {
		return extra;
	}

	/**
	 * set the extra value of the paragraph.
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * get the type of the paragraph.
	 */
    public String getType() {
    	return type;
	}
	
    /**
     * set the type of the paragraph
     */
    public void setType(String type) {
		this.type = type;
	}
	
    /**
     * get the value of the paragraph.
     */
    public String getValue() {
		return value;
	}

	/**
	 * set the value of the paragraph.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	
}
