/*
 * Inflates a colour swatch with a thin strip over it and sizes both from the screen height.
 * setColor fills the swatch, while setStatusColor, showClipView and hideClipView control the
 * strip.
 */
package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.util.DisplayHelper;

public class ColorSelectView extends LinearLayout {

	private TextView colorView;
	private View clipView;

	public ColorSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ColorSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ColorSelectView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.color_select_view, this);
		
		DisplayHelper dh = DisplayHelper.getInstance(context);
		// Integer division happens before the multiply. For a 1920-pixel screen: height = 174,
		// width = (174 / 13) * 8 = 13 * 8 = 104.
		int height = dh.getScreenHeight() / 11;
		int width = (height / 13) *8;
		
		colorView = (TextView) findViewById(R.id.color_bg_view);
		// Changes the inflated layout params in place, so the sizes apply when the view is laid
		// out.
		ViewGroup.LayoutParams lp = colorView.getLayoutParams();
		lp.height = height;
		lp.width = width;
		
		clipView = findViewById(R.id.color_bg_clip);
		ViewGroup.LayoutParams clip_lp = clipView.getLayoutParams();
		// Using the same 174 height, the strip is (174 / 10) * 3 = 17 * 3 = 51 pixels tall and as
		// wide as the swatch.
		clip_lp.height = (height / 10) * 3;
		clip_lp.width = width;
	}
	
	public void setColor(int color){
		colorView.setBackgroundColor(color);
	}
	
	public void setStatusColor(String statusColor){
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
		// colour name it does not know or a malformed hex value.
		clipView.setBackgroundColor(Color.parseColor(statusColor));
	}
	
	public void showClipView(){
		clipView.setVisibility(View.VISIBLE);
	}
	
	public void hideClipView(){
		clipView.setVisibility(View.GONE);
	}

}
