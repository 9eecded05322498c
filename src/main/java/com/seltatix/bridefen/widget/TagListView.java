package com.seltatix.bridefen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.seltatix.bridefen.news.model.Tag;

import java.util.List;

/**
 * FlowLayout holding one TagView per Tag, labelled with the tag title and checked as the tag is.
 */
public class TagListView extends FlowLayout {

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces all shown tags. A null list leaves the view empty.
	 */
	public void setTags(List<Tag> tags) {
		removeAllViews();
		if (tags == null) {
			return;
		}
		for (Tag tag : tags) {
			addTag(tag);
		}
	}

	private void addTag(Tag tag) {
		TagView tagView = new TagView(getContext());
		// TagView clears its texts when built, so the title is set on all three.
		tagView.setText(tag.getTitle());
		tagView.setTextOn(tag.getTitle());
		tagView.setTextOff(tag.getTitle());
		tagView.setChecked(tag.isChecked());
		tagView.setTag(tag);
		if (tag.getBackgroundResId() != 0) {
			tagView.setBackgroundResource(tag.getBackgroundResId());
		}
		if (tag.getLeftDrawableResId() != 0 || tag.getRightDrawableResId() != 0) {
			tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
		}
		addView(tagView);
	}
}
