package com.bridefen.android.reader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off switch of a share account binding.
 */
public class MySwitch extends android.widget.Switch {

	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
