/*
 * Builds the editor's bottom bar and forwards its button taps to one optional listener. Preview,
 * template and page-view taps call argument-less methods. The background and add taps pass their
 * own layout to the listener. A tap does nothing while no listener is set. The class also formats
 * the page indicator and exposes the bar's height and on-screen vertical position to other code.
 */
package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

public class ReaderBottomMenu extends LinearLayout {

	private LinearLayout templateLayout;
	private LinearLayout pageViewLayout;
	private LinearLayout bgLayout;
	private LinearLayout addLayout;
	private TextView pageText;
	private TextView previewText;
	private View bottomView;

	private OnReaderBottomMenuListener listener;

	public ReaderBottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public ReaderBottomMenu(Context context) {
		super(context);

		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.zz_bottommenue_creat_editer, this);

		bottomView = findViewById(R.id.created_h5_bottommenue);
		pageText = (TextView) findViewById(R.id.created_h5_bottommenue_page);
		previewText = (TextView) findViewById(R.id.created_h5_bottommenue_preview);
		templateLayout = (LinearLayout) findViewById(R.id.created_h5_bottommenue_template);
		pageViewLayout = (LinearLayout) findViewById(R.id.created_h5_bottommenue_pageview);
		bgLayout = (LinearLayout) findViewById(R.id.created_h5_bottommenue_bg);
		addLayout = (LinearLayout) findViewById(R.id.created_h5_bottommenue_add);

		bindClickListeners(previewText, templateLayout, pageViewLayout, bgLayout, addLayout);
	}

	/**
	 * bg and add are final because the anonymous listeners capture them and pass them to the
	 * callback as the tapped view.
	 */
	private void bindClickListeners(TextView preview, LinearLayout template, LinearLayout pageView, final LinearLayout bg, final LinearLayout add) {
		preview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPreviewClick();
				}
			}
		});
		template.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTemplateClick();
				}
			}
		});
		pageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPageViewClick();
				}
			}
		});
		bg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onReaderBottomMenuBg(bg);
				}
			}
		});
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onReaderBottomMenuAdd(add);
				}
			}
		});
	}

	public void updatePageIndicator(int pageCount, int index) {
		// With zero pages the indicator shows "0" instead of a fraction.
		if (pageCount == 0) {
			pageText.setText("0");
		} else if (index + 1 > pageCount - 1) {
			pageText.setText(pageCount - 1 + "/" + (pageCount - 1));
		} else {
			pageText.setText((index + 1) + "/" + (pageCount - 1));
		}
	}

	public int getBtnHeight() {
		// getHeight returns 0 until the bar has been laid out, so callers should read this only
		// after layout.
		int height = bottomView.getHeight();
		return height;
	}

	public int getOffY() {
		int[] location = new int[2];
		bottomView.getLocationOnScreen(location);
		// Element 1 of getLocationOnScreen is the y coordinate of the bar's top edge, in screen
		// pixels.
		return location[1];
	}

	public void setOnReaderBottomMenuListener(OnReaderBottomMenuListener listener) {
		this.listener = listener;
	}

	public interface OnReaderBottomMenuListener {
		public void onTemplateClick();

		public void onPageViewClick();

		public void onPreviewClick();

		public void onReaderBottomMenuBg(View v);

		public void onReaderBottomMenuAdd(View v);
	}
}
