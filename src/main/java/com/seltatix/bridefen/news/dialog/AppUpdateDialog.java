/*
 * Shows an update prompt for a Version, with its version text, a size figure and its description.
 * loadData picks the link, which is appdownloadurl, or htmlurl when that is blank. It stores the
 * link in downloadUrl, and the update button opens it with an ACTION_VIEW intent. The size is the
 * Content-Length of a connection opened to that same link. The two-argument constructor saves the
 * version in the arguments, so an instance rebuilt through the no-argument constructor can read it
 * back in loadData.
 */
package com.seltatix.bridefen.news.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BaseDialogFragment;
import com.seltatix.bridefen.news.model.Version;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.FileUtils;
import com.seltatix.bridefen.util.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Title AppUpdateDialog
 */
public class AppUpdateDialog extends BaseDialogFragment {
	private Activity activity;
	private Version version;
	private TextView versionView;
	private TextView apkSizeView;
	private TextView cancelButton;
	private TextView updateButton;
	private TextView descriptionView;

	/**
	 * Set in loadData and read by the update click, so it is null until loadData has run.
	 */
	private String downloadUrl;
	/**
	 * Stays 0 when opening the connection throws; HttpURLConnection.getContentLength itself
	 * returns -1 when the server sends no length.
	 */
	private long contentLength;

	/** The system recreates the dialog through this one (rotation, restore); loadData reads the version back from the arguments. */
	public AppUpdateDialog() {
	}

	public AppUpdateDialog(Activity activity, Version version) {
		this.activity = activity;
		this.version = version;
		Bundle args = new Bundle();
		args.putSerializable("version", version);
		setArguments(args);
	}

	@SuppressLint("InflateParams") @Override
	public View createView(LayoutInflater inflater, Dialog dialog) {
		dialog.setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.layout_dialog_app_update, null);
		return view;
	}

	@Override
	public void initView(View view) {
		versionView = (TextView) view.findViewById(R.id.version_number_dialog_update);
		apkSizeView = (TextView) view.findViewById(R.id.version_apk_file_size_dialog_update);
		descriptionView = (TextView) view.findViewById(R.id.dialog_app_update_info);
		cancelButton = (TextView) view.findViewById(R.id.cancel_dialog_update);
		updateButton = (TextView) view.findViewById(R.id.immediately_update_dialog_update);
	}

	@Override
	public void loadData() {
		// Only on the restored path are version and activity both null, so both are taken again
		// from the host activity and the arguments.
		if (version == null) {
			activity = getActivity();
			version = (Version) getArguments().getSerializable("version");
		}
		versionView.setText(version.getAppversion());
		if (StringUtils.isBlank(version.getAppdownloadurl())) {
			downloadUrl = version.getHtmlurl();
		} else {
			downloadUrl = version.getAppdownloadurl();
		}
		// The connection is disconnected in finally, so a failed lookup only leaves contentLength
		// as it was.
		HttpURLConnection conn = null;
		try {
			URL url = new URL(downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			contentLength = conn.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		apkSizeView.setText(FileUtils.formatSize(contentLength));
		descriptionView.setText(version.getDescription());
	}

	@Override
	public void bindListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(downloadUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				dismiss();
			}
		});
	}

	@Override
	public int getAnimationType() {
		return 0;
	}

	@Override
	public int getGravityType() {
		return 2;
	}

	@Override
	public int getWidthType() {
		// Screen width less the pixels dpToPx gives for 25dp; if that is 75, a 1080-pixel screen
		// yields a 1005-pixel dialog.
		int width = DisplayHelper.getInstance(getActivity()).getScreenWidth() - DisplayHelper.dpToPx(getActivity(), 25.0F);
		return width;
	}

	@Override
	public int getHeightType() {
		return 0;
	}

}
