/*
 * Four integer insets plus a label and a unit string; the unit can be set but has no getter here,
 * and nothing converts values between units.
 */
package com.bridefen.android.reader.commonitem;

public class Padding {
	private String label;
	/**
	 * All four start at 0 and accept negative values unchanged.
	 */
	private int top,bottom,left,right;

    private String unit;

    public int getTop() {
        return top;
    }

    public void setTop(int mTop) {
        this.top = mTop;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int mRight) {
        this.right = mRight;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int mBottom) {
        this.bottom = mBottom;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int mLeft) {
        this.left = mLeft;
    }

    public void setUnit(String mUnit) {
        this.unit = mUnit;
    }
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
