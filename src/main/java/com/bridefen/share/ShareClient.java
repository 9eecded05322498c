package com.bridefen.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 一个分享平台的客户端：授权页登录后，回调地址带回的 access_token 保存在 "share_token" 中；
 * 发送时把文字（和图片）提交到平台的发布地址。
 */
public class ShareClient extends ShareAbstract {
	private static final String HOST = "http://share.example/";
	private final int type;

	public ShareClient(Context context, int type) {
		super(context);
		this.type = type;
		this.baseUrl = HOST + type + "/callback";
		this.startUrl = HOST + type + "/authorize?redirect_uri=" + Uri.encode(baseUrl);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("share_token", Context.MODE_PRIVATE);
	}

	private String token() {
		return prefs().getString("token" + type, null);
	}

	@Override
	public String getStartUrl() {
		return startUrl;
	}

	@Override
	public boolean isValid() {
		return token() != null;
	}

	/**
	 * Unbinds the platform (the share settings' switch turned off): its token is dropped.
	 */
	@Override
	public boolean unbind() {
		return prefs().edit().remove("token" + type).commit();
	}

	/**
	 * The login page has redirected to the callback address: the token it carries is kept and the
	 * login screen closes with RESULT_OK.
	 */
	@Override
	public void onUrlMatched(String url) {
		String token = Uri.parse(url.replace('#', '?')).getQueryParameter("access_token");
		if (token != null) {
			prefs().edit().putString("token" + type, token).commit();
		}
		if (listener != null) {
			if (token != null) {
				listener.onLoadFinish();
			} else {
				listener.onLoadError();
			}
		}
		if (token != null && target instanceof Activity) {
			((Activity) target).setResult(Activity.RESULT_OK);
			((Activity) target).finish();
		}
	}

	/**
	 * Posts the text and the image file (multipart) on a background thread.
	 */
	@Override
	public void sendRequest(final String text, final String imagePath, ShareCallback callback) {
		post(text, imagePath, callback);
	}

	/**
	 * Posts the text alone.
	 */
	@Override
	public void postText(String text, ShareCallback callback) {
		post(text, null, callback);
	}

	private void post(final String text, final String imagePath, final ShareCallback callback) {
		final String token = token();
		new Thread() {
			@Override
			public void run() {
				String boundary = "----share" + System.currentTimeMillis();
				HttpURLConnection conn = null;
				int code = -1;
				try {
					conn = (HttpURLConnection) new URL(HOST + type + "/update?access_token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"status\"\r\n\r\n");
					out.write((text == null ? "" : text).getBytes("UTF-8"));
					out.writeBytes("\r\n");
					if (imagePath != null && new File(imagePath).isFile()) {
						out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + new File(imagePath).getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
						copy(new FileInputStream(imagePath), out);
						out.writeBytes("\r\n");
					}
					out.writeBytes("--" + boundary + "--\r\n");
					out.close();
					code = conn.getResponseCode();
					Log.d("ShareClient", "share " + type + " answered " + code);
				} catch (IOException e) {
					Log.d("ShareClient", "share " + type + " failed: " + e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final boolean sent = code == HttpURLConnection.HTTP_OK;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onShareDone(sent);
					}
				});
			}
		}.start();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
