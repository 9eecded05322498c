/*
 * Holds the image and text views of one news row so that NewsCache.bindChannelNews can fill them
 * with a channel's news. Any of the five views may be left null, and binding then simply skips
 * that field.
 */
package com.bridefen.android.vcpaper;

import android.widget.TextView;

import android.widget.ImageView;

public class NewsItemViews {
    private ImageView image;
    private TextView title;
    private TextView summary;
    private TextView subtitle;
    private TextView date;
	public ImageView getImage() {
		return image;
	}
	public void setImage(ImageView image) {
		this.image = image;
	}
	public TextView getTitle() {
		return title;
	}
	public void setTitle(TextView title) {
		this.title = title;
	}
	public TextView getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(TextView subtitle) {
		this.subtitle = subtitle;
	}
	public TextView getDate() {
		return date;
	}
	public void setDate(TextView date) {
		this.date = date;
	}
	public TextView getSummary() {
		return summary;
	}
	public void setSummary(TextView summary) {
		this.summary = summary;
	}
    
    
}
