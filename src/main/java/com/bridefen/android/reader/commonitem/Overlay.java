package com.bridefen.android.reader.commonitem;

/**
 * visibility starts as "hidden" and clickable as false, so an overlay stays hidden and inert until
 * both are set. Margins and zIndex default to 0; name and paths default to null.
 */
public class Overlay extends BaseItem  {
    private String imagePath;
    private int left;
    private int top;
    private int width;
    private int height;
    private int zIndex;
    private boolean clickable = false;
    private String linkTarget;
    private String iconPath;
    private int marginRight;
    private int marginTop ;
    private int marginLeft;
    private int marginBottom;
    private String visibility = "hidden";
    private String name = null;

    public String getName() {
        return name;
    }

    public void setName(String mName) {
        this.name = mName;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int mLeft) {
        this.left = mLeft;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String mImagePath) {
        this.imagePath = mImagePath;
    }

    public String getLinkTarget() {
        return linkTarget;
    }

    public  void setLinkTarget(String mLinkTarget) {
        this.linkTarget = mLinkTarget;
    }

    public void setIconPath(String mIconPath) {
        this.iconPath = mIconPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int mTop) {
        this.top = mTop;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int mWidth) {
        this.width = mWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int mHeight) {
        this.height = mHeight;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int mZIndex) {
        this.zIndex = mZIndex;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean mClickable) {
        this.clickable = mClickable;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String mVisibility) {
        this.visibility = mVisibility;
    }
	/**
	 * Property marginLeft of the field value.
	 * @return The field marginLeft's value.
	 */
	public int getMarginLeft() {
		return marginLeft;
	}
	/**
	 * Set the marginLeft value to the field.
	 * @param marginLeft Will be assigned to marginLeft.
	 */
	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}
	/**
	 * Property marginTop of the field value.
	 * @return The field marginTop's value.
	 */
	public int getMarginTop() {
		return marginTop;
	}
	/**
	 * Set the marginTop value to the field.
	 * @param marginTop Will be assigned to marginTop.
	 */
	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}
	/**
	 * Property marginRight of the field value.
	 * @return The field marginRight's value.
	 */
	public int getMarginRight() {
		return marginRight;
	}
	/**
	 * Set the marginRight value to the field.
	 * @param marginRight Will be assigned to marginRight.
	 */
	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}
	/**
	 * Property marginBottom of the field value.
	 * @return The field marginBottom's value.
	 */
	public int getMarginBottom() {
		return marginBottom;
	}
	/**
	 * Set the marginBottom value to the field.
	 * @param marginBottom Will be assigned to marginBottom.
	 */
	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}
}
