/*
 * Full-screen, focusable pop-up that shows a subclass's view over a shared background layout. The
 * constructor inflates that background, lets the subclass build its views through setupView, and
 * wires the dismiss events. showView then adds a content view with an entry animation, and
 * dismissWithAnimation plays exit animations and closes the window after a short delay. showView
 * must run before dismissWithAnimation, because the latter animates the view that showView stored.
 */
package com.seltatix.bridefen.news.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

@SuppressLint("InflateParams")
public abstract class BasePopupWindow extends PopupWindow
{
	protected LayoutInflater layoutInflater;
	protected Context mContext;

	protected TextView basePop;
	protected RelativeLayout baseBjRelativeLayout;
	
	/**
	 * The view most recently passed to showView; null until showView runs.
	 */
	private View view;

	public BasePopupWindow(final Context context, LayoutInflater layoutInflater)
	{
		super(context);

		this.mContext = context;
		this.layoutInflater = layoutInflater;

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable());
		this.setAnimationStyle(R.style.anim_popup_menu);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// Overrides the mode set a few lines above, leaving only ADJUST_RESIZE.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		View contentView = layoutInflater.inflate(R.layout.basepopup_bg, null);

		baseBjRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.basepopu_bg);
		basePop = (TextView) contentView.findViewById(R.id.basepop_view);

		this.setContentView(contentView);

		// This runs from the superclass constructor, so fields the subclass initializes in their
		// declarations are not yet assigned when setupView runs.
		setupView(contentView, context);

		bindEvents();
	}

	public abstract void setupView(View contentView, Context context);

	/**
	 * A height of 0 means wrap content. When centered is false, width is ignored and the view
	 * fills the width and sits at the bottom.
	 */
	public void showView(View content, int width, int height, boolean centered) {
		 this.view = content;
		 RelativeLayout.LayoutParams layoutParams;
		 if (centered) {
			 if (height == 0) {
				 layoutParams  = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
			}else {
				layoutParams  = new LayoutParams(width, height);
			}
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}else {
			if (height == 0) {
				 layoutParams  = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}else {
				layoutParams  = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			}
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		
		view.setFocusable(true);
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_popup_view_menu_in);
		view.startAnimation(anim);
		
		baseBjRelativeLayout.addView(view, layoutParams);
		
		// A click listener, even an empty one, makes the first child clickable, so taps on it are
		// consumed there instead of reaching its parent.
		if(baseBjRelativeLayout.getChildCount() > 0){
			baseBjRelativeLayout.getChildAt(0).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
		}
	}

	private void bindEvents()
	{
		// Tapping the background text view closes the pop-up through the exit animations.
		basePop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissWithAnimation();
			}
		});

		// The back key dismisses on ACTION_DOWN. Returning true consumes every key event,
		// including the back key's ACTION_UP.
		baseBjRelativeLayout.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						dismissWithAnimation();
					}
					break;
				}
				return true;
			}
		});

	}

	protected void dismissWithAnimation()
	{
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_popup_view_menu_out);
		view.startAnimation(anim);

		Animation menuOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_popup_menu_out);
		basePop.startAnimation(menuOut);

		// One-shot 200 ms timer whose finish call dismisses the window, giving the exit animations
		// time to play first; onTick does nothing.
		CountDownTimer countDownTimer = new CountDownTimer(200, 200)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
			}

			@Override
			public void onFinish()
			{
				BasePopupWindow.this.dismiss();
			}
		};

		countDownTimer.start();

	}

}
