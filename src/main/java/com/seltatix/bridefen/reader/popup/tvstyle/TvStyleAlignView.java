/*
 * Shows three alignment choices inflated from a layout; on a tap it sends an alignment code to a
 * target view and redraws the three choices to show which one is selected. init inflates the
 * layout into this LinearLayout, and bindViews then finds the three background containers and
 * three icons, so the lookups only work after the inflate. Each container's listener reads
 * textView, set by setTextView, at click time and calls setCtmTextAlign when that view implements
 * CtmTextListener.
 */
package com.seltatix.bridefen.reader.popup.tvstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.style.CtmTextListener;

public class TvStyleAlignView extends LinearLayout {

	private View textView;

	private ImageView leftIcon,centerIcon,rightIcon;
	private RelativeLayout leftBg,centerBg,rightBg;
	
	public TvStyleAlignView(Context context) {
		super(context);
		init(context);
	}

	public TvStyleAlignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflating with this as root attaches the layout's views directly as children, which is why
	 * findViewById on this view can find them next.
	 */
	public void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		LayoutInflater.from(context).inflate(R.layout.textviewstylelayout, this);
		bindViews();
	}

	/**
	 * If the layout lacks any of these ids, findViewById returns null and the setOnClickListener
	 * calls below fail, so the ids and the layout must stay in step.
	 */
	private void bindViews() {
		leftIcon = (ImageView) findViewById(R.id.left_tvview);
		centerIcon = (ImageView) findViewById(R.id.centren_tvview);
		rightIcon = (ImageView) findViewById(R.id.right_tvview);
		leftBg = (RelativeLayout) findViewById(R.id.left_tvview_bg);
		centerBg = (RelativeLayout) findViewById(R.id.centren_tvview_bg);
		rightBg = (RelativeLayout) findViewById(R.id.right_tvview_bg);
		leftBg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Codes are 0 for the left choice, 1 for the centre and 2 for the right.
				if (textView != null && textView instanceof CtmTextListener) {
					((CtmTextListener)textView).setCtmTextAlign(0);
				}
			    // All six drawables are set on each tap, so the display does not depend on the
			    // previous choice. The tapped option gets its true background and its _normal
			    // icon, and the other two get their false backgrounds and _selected icons.
			    leftIcon.setBackgroundResource(R.drawable.align_left_normal);
			    leftBg.setBackgroundResource(R.drawable.left_select_true);
			    centerBg.setBackgroundResource(R.drawable.cselectfalse);
			    centerIcon.setBackgroundResource(R.drawable.align_center_selected);
			    rightBg.setBackgroundResource(R.drawable.right_select_false);
			    rightIcon.setBackgroundResource(R.drawable.align_right_selected);
			}
		});
		centerBg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (textView != null && textView instanceof CtmTextListener) {
					((CtmTextListener)textView).setCtmTextAlign(1);
				}
			
				leftBg.setBackgroundResource(R.drawable.left_select_false);
			    leftIcon.setBackgroundResource(R.drawable.align_left_selected);
			    centerBg.setBackgroundResource(R.drawable.cselectrue);
			    centerIcon.setBackgroundResource(R.drawable.align_center_normal);
			    rightBg.setBackgroundResource(R.drawable.right_select_false);
			    rightIcon.setBackgroundResource(R.drawable.align_right_selected);				
			}
		});
		rightBg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (textView != null && textView instanceof CtmTextListener) {
						((CtmTextListener)textView).setCtmTextAlign(2);
					}
					
					leftBg.setBackgroundResource(R.drawable.left_select_false);
				    leftIcon.setBackgroundResource(R.drawable.align_left_selected);
				    centerBg.setBackgroundResource(R.drawable.cselectfalse);
				    centerIcon.setBackgroundResource(R.drawable.align_center_selected);
				    rightBg.setBackgroundResource(R.drawable.right_select_ture);
				    rightIcon.setBackgroundResource(R.drawable.align_right_normal);			
				}
		});
	}

	/**
	 * Setting the view sends no alignment; the view only changes on the next tap. Until this is
	 * called, taps update only the drawables.
	 */
	public void setTextView(View textView) {
		this.textView = textView;
	}
}
