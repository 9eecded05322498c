/*
 * Holds a product's title and description inputs, their character counters and a music row. Each
 * input's TextWatcher keeps the latest text from onTextChanged and, after each change, writes its
 * length against a fixed limit. getTitle and getDesc read the fields back, setTexts fills them,
 * and taps on the music row go to the LifecycleListener set with setOnIntentToMusicLibrary.
 */
package com.seltatix.vcreader.reader.lay;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.style.LifecycleListener;

public class ProductSettingTop extends LinearLayout {

	private Context context;
	private EditText titleInput;
	private EditText descInput;
	private TextView titleCounter;
	private TextView descCounter;
	private TextView musicNameView;
	private RelativeLayout musicButton;

	private LifecycleListener listener;

	public ProductSettingTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProductSettingTop(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(
				R.layout.view_productsetting_title_worker, this);

		musicButton = (RelativeLayout) findViewById(R.id.productsetting_music_btn);
		titleCounter = (TextView) findViewById(R.id.productsetting_title_num);
		descCounter = (TextView) findViewById(R.id.productsetting_worker_num);
		titleInput = (EditText) findViewById(R.id.productsetting_title_pro);
		descInput = (EditText) findViewById(R.id.productsetting_worker_pro);
		musicNameView = (TextView) findViewById(R.id.productsetting_music_name);

		// 阻止输入法弹出
		InputMethodManager imm = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);

		bindListeners();
	}

	public String getTitle() {
		return titleInput.getText().toString();
	}

	public String getDesc() {
		return descInput.getText().toString();
	}

	public void setMusicName(String name) {
		// A null or empty name shows a fixed placeholder text instead.
		if (name == null || name.length() == 0) {
			name = "无音乐";
		}
		musicNameView.setText(name);
	}

	public void setTexts(String title, String desc) {
		// setText fires the TextWatchers, so both counters update to the new lengths.
		titleInput.setText(title);
		descInput.setText(desc);
		// Selects the whole title so that typing replaces it.
		Selection.selectAll(titleInput.getText());
	}

	private void bindListeners() {
		musicButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwarded as onIntentToMusicLibrary. Without a listener the button does nothing.
				if (listener != null) {
					listener.onIntentToMusicLibrary();
				}
			}
		});
		titleInput.addTextChangedListener(new TextWatcher() {

			// Holds the text from onTextChanged for afterTextChanged to measure.
			private CharSequence text;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				text = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the length against 100, e.g. 12 characters gives "12/100"; the text itself
				// isn't cut here.
				titleCounter.setText(text.length() + "/"
						+ "100");
			}
		});

		descInput.addTextChangedListener(new TextWatcher() {

			private CharSequence text;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				text = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same as the title counter but against 500, e.g. 40 characters gives "40/500".
				descCounter.setText(text.length() + "/"
						+ "500");
			}
		});
	}

	/**
	 * Only the music row uses this listener.
	 */
	public void setOnIntentToMusicLibrary(LifecycleListener l) {
		listener = l;
	}
}
