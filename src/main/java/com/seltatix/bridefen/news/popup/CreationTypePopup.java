/*
 * Shows a full-screen menu for choosing what kind of work to create, and animates it in and out.
 * The constructor inflates the layout, then initAnim finds the free-publish card and four rows,
 * keeps them in fields and starts their entry animations, and setupViews attaches the click
 * handlers. Tapping the free card opens AllTemplateActivity with an "action" extra, and each row
 * opens TempletListActivity with its own title. Only the close button goes through
 * dismissWithAnimation; the other taps dismiss the popup directly.
 */
package com.seltatix.bridefen.news.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.act.AllTemplateActivity;
import com.seltatix.bridefen.reader.act.TempletListActivity;
import com.seltatix.bridefen.reader.anim.ViewAnimations;
import com.seltatix.bridefen.util.DisplayHelper;

public class CreationTypePopup extends PopupWindow{

	/**
	 * rootView and the four layouts are looked up once in initAnim and kept, so that
	 * dismissWithAnimation can animate the very views that slid in.
	 */
	private View rootView, layout1, layout2, layout3, layout4;
	/**
	 * Assigned in initAnim but given its click handler in setupViews, so initAnim must run before
	 * setupViews or setOnClickListener is called on null.
	 */
	private LinearLayout freeCard;
	
	private Context context;
	
	@SuppressLint("InflateParams")
	public CreationTypePopup(Context context) {
		super(context);
		this.context = context;
		
		// 窗口基本属性配置
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A transparent ColorDrawable; on older platform versions a PopupWindow with no background
		// does not close on the back key or on an outside touch.
		setBackgroundDrawable(new ColorDrawable());
		setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// 从布局文件创建View对象
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_creation_type, null, false);
		setContentView(view); // 设置PopupView视图内容
		
		// Must come before setupViews, because it is what assigns freeCard.
		initAnim(view);
		
		setupViews(view, context);
	}

	private void setupViews(View root, Context context) {
		/** 设置高度 */
		View table = root.findViewById(R.id.popup_creation_type_table);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The table takes half the screen height less 40 dp: on a 1920-pixel-tall screen that is
		// 960 px minus 40 dp converted to pixels.
		table.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dm.heightPixels / 2 - DisplayHelper.dpToPx(this.context, 40)));
		
		/** 关闭按钮*/
		root.findViewById(R.id.popup_creation_type_disiass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays the staggered slide-out and fade, and dismisses only when the fade ends.
				dismissWithAnimation();
			}
		});
		
		/**	免费发布按钮 */
		freeCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("action", "createProduct");
				intent.setClass(CreationTypePopup.this.context, AllTemplateActivity.class);
				// Needed because the stored Context may not be an Activity, and starting an
				// activity from a non-Activity context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				CreationTypePopup.this.context.startActivity(intent);
				// Closes straight away, with no exit animation, because another screen is opening.
				dismiss();
			}
		});
		
		((TextView) root.findViewById(R.id.popup_creation_type_1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTemplateListAndDismiss("音乐相册");
			}
		});
		
		((TextView) root.findViewById(R.id.popup_creation_type_2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This row uses openTemplateList, which closes the popup only after startActivity
				// returns, not before.
				openTemplateList("祝福贺卡");
			}
		});
		
		((TextView) root.findViewById(R.id.popup_creation_type_3)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTemplateListAndDismiss("商务样例");
			}
		});
		
		((TextView) root.findViewById(R.id.popup_creation_type_4)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTemplateListAndDismiss("婚礼聚会");
			}
		});
		
	}
	
	/**
	 * Puts the given title in the "title" extra and opens TempletListActivity in a new task; the
	 * popup is dismissed before the intent is built.
	 */
	private void openTemplateListAndDismiss(String title){
		this.dismiss();
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this.context, TempletListActivity.class);
		this.context.startActivity(intent);
		this.dismiss();
	}
	
	/**
	 * Builds the same intent as openTemplateListAndDismiss but dismisses only after the activity
	 * has been started.
	 */
	private void openTemplateList(String title){
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this.context, TempletListActivity.class);
		this.context.startActivity(intent);
		this.dismiss();
	}
	
	
	/** 动画效果 */
	private void initAnim(View view){
		rootView = view.findViewById(R.id.popup_creation_type_root);
		// The whole menu fades in over 1.5 s while the parts below slide up.
		ViewAnimations.fadeIn(rootView, 1500);
		
		freeCard = (LinearLayout)view.findViewById(R.id.popup_creation_type_free);
		// The free card starts ten of its own heights below its place and the rows start six;
		// their durations rise from 700 to 1700 ms, so the lower rows settle later.
		slideIn(freeCard, 700, 10);
		layout1 = view.findViewById(R.id.popup_creation_type_layout_1);
		slideIn(layout1, 800,6);
		layout2 = view.findViewById(R.id.popup_creation_type_layout_2);
		slideIn(layout2, 1100,6);
		layout3 = view.findViewById(R.id.popup_creation_type_layout_3);
		slideIn(layout3, 1400,6);
		layout4 = view.findViewById(R.id.popup_creation_type_layout_4);
		slideIn(layout4, 1700, 6);
	}
	
	/** 
	 * 默认关闭的动画效果 
	 */
	protected void dismissWithAnimation() {
		// Exit runs in reverse order: the last row starts at once and each one above it 100 ms
		// later, up to the free card at 400 ms, and every slide lasts 1000 ms.
		slideOut(layout4, 0, null);
		slideOut(layout3, 100, null);
		slideOut(layout2, 200, null);
		slideOut(layout1, 300, null);
		slideOut(freeCard, 400, null);
		
		// The root fades to transparent over 1200 ms; by then the free card's slide, which runs
		// from 400 to 1400 ms, is still in progress.
		ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
		animator.setDuration(1200);
		animator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The popup closes only when the fade finishes; a cancelled fade leaves it open.
				dismiss();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		animator.start();
	}

	/**
	 * 滑入
	 * 
	 * @param view
	 *            要滑入的View
	 * @param duration
	 *            动画时间
	 * @param fromY
	 *            起始纵向偏移（相对自身高度）
	 */
	public void slideIn(View view, int duration, float fromY) {
		// Offsets are fractions of the view's own height, so fromY = 6 starts the view six heights
		// below where it ends.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(duration);
		animation.setInterpolator(new DecelerateInterpolator());
		view.startAnimation(animation);
	}

	/**
	 * 向下滑出
	 * 
	 * @param view
	 *            要滑出的View
	 * @param delay
	 *            动画开始延迟
	 * @param listener
	 *            动画监听，可为null
	 */
	public void slideOut(View view, int delay, Animation.AnimationListener listener) {
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 6);
		// The listener is optional; every call in this class passes null.
		if (listener != null) {
			ta.setAnimationListener(listener);
		}
		// Keeps the view at its final offset after the slide, so it does not snap back into sight
		// before the fade ends.
		ta.setFillAfter(true);
		ta.setDuration(1000);
		// The delay is applied as a start offset, which is how dismissWithAnimation staggers the
		// rows.
		ta.setStartOffset(delay);
		view.startAnimation(ta);
	}
	
}
