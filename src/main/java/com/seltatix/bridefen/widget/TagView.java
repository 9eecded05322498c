/*
 * A toggle button with no label text and a fixed background drawable, whose checked state can be
 * locked off. setChecked passes a change on only while checkEnable is true or before initStyle
 * finishes, so the state the super constructor applies still takes effect.
 */
package com.seltatix.bridefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.seltatix.bridefen.jiuyunping.R;

public class TagView extends ToggleButton {

	private boolean checkEnable = true;
	// No initializer, so it is still false while the super constructor applies the initial state.
	private boolean initialized;
	
	public TagView(Context context) {
		super(context);
		initStyle();
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		initStyle();
	}
	
	private void initStyle()
	{
		setTextOn(null);
		setTextOff(null);
		setText("");
		setBackgroundResource(R.drawable.tag_normal);
		initialized = true;
	}
	
	public void setCheckEnable(boolean enable)
	{
		checkEnable = enable;
		// Goes to super directly, since the override would drop the change once checkEnable is
		// false.
		if(!checkEnable)
			super.setChecked(false);
	}
	
	@Override
	public void setChecked(boolean checked)
	{
		if(checkEnable || !initialized)
			super.setChecked(checked);
	}

}
