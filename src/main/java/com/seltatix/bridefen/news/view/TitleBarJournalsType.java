/*
 * Builds a title bar with a back icon, a title, and a sort tag whose arrow or label opens a popup
 * of sort choices. Opening the popup rotates the arrow. Choosing an entry updates the tag's text
 * and integer tag and notifies the TypeSelectListener. Dismissing the popup rotates the arrow
 * back.
 */
package com.seltatix.bridefen.news.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.popup.JournalTypePopup;

/**
 * 杂志列表的表题Bar,包含顶部标题及右侧排序下拉列表
 */
public class TitleBarJournalsType extends LinearLayout {

	private View layout;

	private ImageView leftIcon;

	private TextView titleText;

	private ImageView arrowIcon;

	private TextView tagText;

	private Animation expandAnimation;
	private Animation collapseAnimation;

	private TypeSelectListener listener;

	/**
	 * Length in milliseconds of both arrow rotations.
	 */
	private final int animDuration = 250;

	public TitleBarJournalsType(Context context) {
		super(context);
		initViews(context);
	}

	public TitleBarJournalsType(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_title_bar_journals_type_list, this);

		layout = findViewById(R.id.title_bar_jt_layout);

		leftIcon = (ImageView) findViewById(R.id.title_bar_jt_left);
		titleText = (TextView) findViewById(R.id.title_bar_jt_title);
		arrowIcon = (ImageView) findViewById(R.id.title_bar_jt_arrow);
		tagText = (TextView) findViewById(R.id.title_bar_jt_tag);
		tagText.setText("最新");
		// The view tag holds the current type code; 0 goes with the initial label and is the code
		// notifyListener treats as the first type.
		tagText.setTag(0);

		// 上下展开的动画
		expandAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Both rotations turn about the icon's center and keep their end state, so the arrow stays
		// flipped until the other animation runs.
		expandAnimation.setDuration(animDuration);
		expandAnimation.setFillAfter(true);

		collapseAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		collapseAnimation.setDuration(animDuration);
		collapseAnimation.setFillAfter(true);

		bindListeners();
	}

	private void bindListeners() {
		
		//左侧返回按钮点击
		leftIcon.setOnClickListener(new OnClickListener() {
			// The back icon casts the context to Activity, so this bar must be created with an
			// Activity context.
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});

		//弹出排序选择窗
		arrowIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onPopupClick();
			}
		});

		tagText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onPopupClick();
			}
		});
	}

	/**
	 * Builds a new popup on every click and passes it the current tag text. The popup is anchored
	 * 5dp in from the right edge, just below the bar: y is the bar's top on screen plus the inner
	 * layout's height plus 1dp, so a top of 75px and a height of 144px at 3px per dp give 222px.
	 */
	protected void onPopupClick() {
		expandArrow();
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		JournalTypePopup stypePopup = new JournalTypePopup(getContext(), LayoutInflater.from(getContext()), tagText
				.getText().toString());
		stypePopup.showAtLocation(this, Gravity.RIGHT | Gravity.TOP,
				DisplayHelper.dpToPx(getContext(), 5.0F), loc[1] + layout.getHeight()
						+ DisplayHelper.dpToPx(getContext(), 1.0F));
		stypePopup.setListener(new JournalTypePopup.ChoiceListener() {

			@Override
			public void onChoiceClick(String title, int typeCode) {
				tagText.setText(title);
				tagText.setTag(typeCode);
				notifyListener(typeCode);
			}
		});
		stypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				collapseArrow();
			}
		});
	}

	/**
	 * Only codes 0 and 1 reach the listener, and only when one is set; any other code updates the
	 * tag but notifies no one.
	 */
	private void notifyListener(int typecode) {
		if (0 == typecode) {
			if (listener != null)
				listener.onFirstTypeSelected();
		} else if (1 == typecode) {
			if (listener != null)
				listener.onSecondTypeSelected();
		}
	}

	public void collapseArrow() {
		// Clearing first stops any rotation still running, so the new one starts from its own
		// start angle.
		arrowIcon.clearAnimation();
		arrowIcon.startAnimation(collapseAnimation);
	}

	public void expandArrow() {
		arrowIcon.clearAnimation();
		arrowIcon.startAnimation(expandAnimation);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setTitleBarListener(TypeSelectListener listener) {
		this.listener = listener;
	}

	public interface TypeSelectListener {

		public void onFirstTypeSelected();

		public void onSecondTypeSelected();
	}
}
