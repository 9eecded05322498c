/*
 * A title bar that inflates its own layout, with an image button at each end and a text in
 * between. Clicks on either button go to one OnTitleBarListener, and the setters that return this
 * can be chained. The visibility setters use GONE, so a hidden button gives up its space. The
 * background setters act on the inner layout, not on this bar.
 */
package com.seltatix.bridefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

public class TitleBar extends LinearLayout{

	public interface OnTitleBarListener{
		public void onLeftClick();
		public void onRightClick();
	}
	
	private LinearLayout layout;
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleText;
	private OnTitleBarListener listener;
	
	public TitleBar(Context context) {
		super(context);
		initView(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context)
	{
		// With this as the root, the layout is attached as children and this is returned, so the
		// lookups below search this bar's own tree.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
		layout = (LinearLayout) view.findViewById(R.id.title_bar_layout);
		leftButton = (ImageView) view.findViewById(R.id.title_bar_left);
		titleText = (TextView) view.findViewById(R.id.title_bar_text);
		rightButton = (ImageView) view.findViewById(R.id.title_bar_right);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after construction still gets
				// clicks; with none set, the click is dropped.
				if(listener != null)
					listener.onLeftClick();
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(listener != null)
					listener.onRightClick();
			}
		});
	}
	
	public TitleBar setButtonsVisible(boolean showLeftButton, boolean showRigthButton)
	{
		setLeftBtnVisibale(showLeftButton);
		setRightBtnVisibale(showRigthButton);
		return this;
	}
	
	public TitleBar setTitle(String title)
	{
		titleText.setText(title);
		return this;
	}
	
	public TitleBar setLeftBackground(int resId)
	{
		leftButton.setBackgroundResource(resId);
		return this;
	}

	public TitleBar setRightBackground(int resId)
	{
		rightButton.setBackgroundResource(resId);
		return this;
	}
	
	public void setLeftBtnVisibale(boolean visible)
	{
		if(visible){
			leftButton.setVisibility(View.VISIBLE);
		}else{
			leftButton.setVisibility(View.GONE);
		}
	}

	public void setRightBtnVisibale(boolean visible)
	{
		if(visible){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.GONE);
		}
	}
	
	public void setOnTitleBarListener(OnTitleBarListener listener) {
		this.listener = listener;
	}
	
	public void setTitleBackGround(int color){
		layout.setBackgroundColor(color);
	}
	public void setTitleBackGroundAlpha(float value){
		// Needs a background drawable on the inner layout, such as the ColorDrawable that
		// setTitleBackGround sets; the float is cut to an int for the 0 to 255 alpha, so 127.9f
		// gives 127.
		layout.getBackground().setAlpha((int)value);
	}

}
