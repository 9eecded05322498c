/*
 * Search bar that inflates its own layout and forwards back, clear and search taps to a
 * TitleBarListener. A text watcher keeps the controls in step with the input. Blank input (after
 * trimming) hides the clear button and gives the right button its cancel label; any other input
 * shows the clear button and the search label. The right button reports a search only while it
 * shows the search label, so its text doubles as state. On each text change the listener also gets
 * setLoading with whether the input is non-blank.
 */
package com.seltatix.bridefen.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.callback.TitleBarListener;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;

public class SearchTitleBar extends LinearLayout {
	private ImageView backButton;
	private ImageView searchIcon;
	private EditText searchEditText;
	private ImageView deleteButton;
	private TextView rightButton;

	/**
	 * Optional. Every callback checks it for null, so taps before setOnSearchTitleBarListener only
	 * update the view.
	 */
	private TitleBarListener searchListener;
	private String searchKeyword;

	public SearchTitleBar(Context context) {
		super(context);
		initView(context);

	}

	public SearchTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors call this, so the child views exist before any setter can run.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_search_title_bar,
				this);

		backButton = (ImageView) findViewById(R.id.iv_back_search_title_megagame_search_activity);
		searchIcon = (ImageView) findViewById(R.id.iv_img_search_title_megagame_search_activity);
		searchEditText = (EditText) findViewById(R.id.edit_text_title_megagame_search_activity);
		deleteButton = (ImageView) findViewById(R.id.iv_delete_title_megagame_search_activity);
		rightButton = (TextView) findViewById(R.id.tv_search_title_megagame_search_activity);
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchListener != null) {
					searchListener.onLeftBackClick();
				}
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text runs the text watcher first, which hides this button and
				// switches the right label, before the listener hears of the delete.
				searchEditText.setText("");
				if (searchListener != null) {
					searchListener.onRightDelClick();
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares against the label that afterTextChanged sets for non-blank input. The
				// keyboard is hidden whether or not a search is reported.
				if (StringUtils.isEqual((String) rightButton.getText(), "搜索")) {
					if (searchListener != null) {
						searchListener.onRightSearchClick();
					}
				}
				DisplayHelper.hideKeyboard(searchEditText, getContext());
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				searchKeyword = searchEditText.getText().toString().trim();
				if (StringUtils.isBlank(searchKeyword)) {
					deleteButton.setVisibility(View.GONE);
					rightButton.setText("取消");
				} else {
					deleteButton.setVisibility(View.VISIBLE);
					rightButton.setText("搜索");
				}
				if (searchListener != null) {
					if (!StringUtils
							.isBlank(getSearchTitleBarEdtInput())) {
						searchListener.setLoading(true);
					}else{
						searchListener.setLoading(false);
					}
				}
			}
		});
	}

	/**
	 * setText runs the text watcher, so the labels and the listener's loading state update as if
	 * the text had been typed.
	 */
	public SearchTitleBar setSearchText(String text) {
		searchEditText.setText(text);
		return this;
	}

	public String getSearchTitleBarEdtInput() {
		return searchEditText.getText().toString().trim();
	}

	/**
	 * Sets the back button's background, not its image source.
	 */
	public SearchTitleBar setBackIcon(int resId) {
		backButton.setBackgroundResource(resId);
		return this;
	}

	public SearchTitleBar setButtonsVisible(boolean leftVisible,boolean rightVisible) {
		setLeftBtnVisible(leftVisible);
		setRightBtnTextVisible(rightVisible);
		return this;
	}

	public void setLeftBtnVisible(boolean isLeftVisible) {
		if (isLeftVisible) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}
	}

	public void setRightBtnTextVisible(boolean isRightVisible) {
		if (isRightVisible) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	public void setOnSearchTitleBarListener(TitleBarListener l) {
		this.searchListener = l;
	}

	/**
	 * Goes through the right button's click handler, so it reports a search only when the input is
	 * non-blank, and it also hides the keyboard.
	 */
	public void triggerSearch() {
		rightButton.performClick();
	}

}
