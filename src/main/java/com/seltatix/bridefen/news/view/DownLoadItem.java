/*
 * One row in a list of downloaded items. It shows a task's name, user name, formatted file size
 * and icon, plus a check box in edit mode. bind must run before any tap, because both click
 * handlers use the stored taskInfo and editMode. A tap on the box reports checked or unchecked to
 * the CheckListener. A tap on the row toggles the box in edit mode; otherwise it opens the task
 * through BookLauncher with the listener's activity, and does nothing if no listener is set.
 */
package com.seltatix.bridefen.news.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.TaskInfo;
import com.seltatix.bridefen.news.reader.BookLauncher;
import com.seltatix.bridefen.util.FileUtils;

import org.xutils.x;

public class DownLoadItem extends LinearLayout {
	private TextView nameText;
	private TextView userNameText;
	private TextView sizeText;
	private View itemView;
	private CheckBox checkBox;
	private ImageView iconView;
	private TaskInfo taskInfo;
	private CheckListener checkListener;
	/**
	 * Set by bind; decides whether a row tap toggles the check box or opens the task.
	 */
	private boolean editMode;

	public DownLoadItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownLoadItem(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_downloaded, this);
		itemView = findViewById(R.id.item_downloaded);
		checkBox = (CheckBox) findViewById(R.id.item_downloaded_check_box);
		iconView = (ImageView) findViewById(R.id.item_downloaded_icon);
		nameText = (TextView) findViewById(R.id.item_downloaded_textview_name);
		userNameText = (TextView) findViewById(R.id.item_downloaded_textview_username);
		sizeText = (TextView) findViewById(R.id.item_downloaded_textview_size);
		initListeners();
	}

	private void initListeners() {
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkListener != null) {
					// The box has already toggled when this listener runs, so isChecked gives the
					// new state.
					if (checkBox.isChecked()) {
						checkListener.onChecked(taskInfo);
					} else {
						checkListener.onUnchecked(taskInfo);
					}
				}
			}
		});
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editMode) {
					// performClick toggles the box and runs its click listener, so row taps and
					// box taps take the same onChecked and onUnchecked path.
					checkBox.performClick();
				} else if (checkListener != null) {
					BookLauncher.startDownload(checkListener.getActivity(), taskInfo);
				}
			}
		});
	}

	public void bind(TaskInfo taskInfo, boolean editMode, boolean isChecked) {
		this.taskInfo = taskInfo;
		this.editMode = editMode;

		if (editMode) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		// Applied on every bind, even while the box is hidden, so a reused row does not keep the
		// previous item's state; setChecked does not run the click listener, so no callback fires.
		checkBox.setChecked(isChecked);

		// The task name must not be null, because it is trimmed before display.
		nameText.setText(taskInfo.getName().trim());
		userNameText.setText(taskInfo.getUserName());
		// The raw file length goes through FileUtils for display with a unit.
		sizeText.setText(FileUtils.formatSizeWithUnit(taskInfo.getFileLength()));
		// The icon loads through xUtils' image manager, with options built from the
		// vc_def_bg_digest drawable.
		x.image().bind(iconView, taskInfo.getIconUrl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
	}

	public void setCheckBoxListener(CheckListener listener) {
		this.checkListener = listener;
	}

	public interface CheckListener {

		public void onChecked(TaskInfo task);

		public void onUnchecked(TaskInfo task);

		public boolean isPositionSelected(int position);

		public Activity getActivity();
	}

}
