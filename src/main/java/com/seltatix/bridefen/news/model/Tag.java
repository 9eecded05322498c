package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class Tag implements Serializable{

	/**
	 * Keep this fixed so earlier serialized Tag objects still deserialize.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	
	/**
	 * tag id
	 */
	private int id;
	
	/**
	 * tag title
	 */
	private String title;
	
	/**
	 * left drawable resource id in checked box
	 */
	private int leftDrawableResId;
	
	/**
	 * right drawable resource id in checked box
	 */
	private int rightDrawableResId;
	
	/**
	 * background resource id in checked box
	 */
	private int backgroundResId;
	
	/**
	 * is tag check or not
	 */
	private boolean isChecked;
	
	/**
	 * Leaves id 0, title null, every resource id 0 and isChecked false.
	 */
	public Tag(){
		
	}
	
	/**
	 * Sets only id and title. The resource ids stay 0, which Android treats as no resource, and
	 * the tag starts unchecked.
	 */
	public Tag(int id, String title){
		this.id = id;
		this.title = title;
	}
	/**
	 * @return the backgroundResId
	 */
	public int getBackgroundResId() {
		return backgroundResId;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the leftDrawableResId
	 */
	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	/**
	 * @return the rightDrawableResId
	 */
	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		// The accessors drop the is prefix of the field, the usual bean form for a boolean:
		// isChecked and setChecked.
		return isChecked;
	}

	/**
	 * @param backgroundResId the backgroundResId to set
	 */
	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	/**
	 * @param isChecked the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param leftDrawableResId the leftDrawableResId to set
	 */
	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	/**
	 * @param rightDrawableResId the rightDrawableResId to set
	 */
	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
}
