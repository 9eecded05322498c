/*
 * A title bar whose right button is a text view with a Boolean stored in its view tag, and that
 * value travels to the listener. The tag starts false, setRightText replaces text and tag
 * together, and a right click passes the current tag to onRightClick. getRightBtnTextTag reads the
 * same tag, and onPerformClick fires the right button from code.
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

public class TitleBar2 extends LinearLayout{

	public interface OnTitleBar2Listener{
		public void onLeftClick();
		public void onRightClick(Boolean val);
	}
	
	private ImageView leftButton;
	private TextView rightButton;
	private TextView titleText;
	private OnTitleBar2Listener listener;
	
	public TitleBar2(Context context) {
		super(context);
		initView(context);
	}

	public TitleBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.layout_title_bar2, this);
		leftButton = (ImageView) view.findViewById(R.id.title_bar2_left);
		titleText = (TextView) view.findViewById(R.id.title_bar2_text);
		rightButton = (TextView) view.findViewById(R.id.title_bar2_right);
		// Sets the tag before any click, since the click handler and getRightBtnTextTag cast it to
		// Boolean, and unboxing a null tag would throw.
		rightButton.setTag(false);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onLeftClick();
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// arg0 is rightButton, so the value passed is whatever setRightText stored last,
				// or the initial false.
				if(listener != null)
					listener.onRightClick((Boolean) arg0.getTag());
			}
		});
	}
	
	public TitleBar2 setButtonsVisible(boolean showLeftButton, boolean showRigthButton)
	{
		setLeftBtnVisibale(showLeftButton);
		setRightBtnVisibale(showRigthButton);
		return this;
	}
	
	public TitleBar2 setTitle(String title)
	{
		titleText.setText(title);
		return this;
	}
	
	public TitleBar2 setLeftBackground(int resId)
	{
		leftButton.setBackgroundResource(resId);
		return this;
	}

	public TitleBar2 setRightText(String txt,boolean val)
	{
		rightButton.setText(txt);
		rightButton.setTag(val);
		return this;
	}
	
	public boolean getRightBtnTextTag(){
		return (Boolean) rightButton.getTag();
	}
	
	public void onPerformClick(){
		// Goes through the same click handler as a tap, so a set listener gets onRightClick with
		// the current tag.
		rightButton.performClick();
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
	
	public void setOnTitleBar2Listener(OnTitleBar2Listener listener) {
		this.listener = listener;
	}

}
