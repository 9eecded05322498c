// Stand-in for ShareSDK's OnekeyShare (the share builder/GUI). There is no network: a share to a
// set platform completes locally and reports through the OnShareListener on the main looper, as
// the SDK calls back asynchronously. Without a platform, the system share chooser opens instead.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class OnekeyShare {

	private boolean silent;
	private String platform;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;
	private OnShareListener onShareListener;

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setOnShareListener(OnShareListener listener) {
		this.onShareListener = listener;
	}

	public void show(Context context) {
		if (platform == null) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			if (title != null) {
				send.putExtra(Intent.EXTRA_SUBJECT, title);
			}
			String body = text != null ? text : "";
			if (url != null && !body.contains(url)) {
				body = body + " " + url;
			}
			send.putExtra(Intent.EXTRA_TEXT, body);
			Intent chooser = Intent.createChooser(send, title);
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
			return;
		}
		final OnShareListener l = onShareListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onSucceed();
				}
			}
		});
	}
}
