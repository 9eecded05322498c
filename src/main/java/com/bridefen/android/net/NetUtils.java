package com.bridefen.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.bridefen.android.AppConfig;
import com.bridefen.android.exception.BrideFenIOException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 阅读器网络请求的公共部分：会话字段、查询串的拼装与解析、请求头。
 * 请求的基地址为 AppConfig.appId，参数以 key=value 的形式附在查询串中（POST 时放在请求体中）。
 */
public class NetUtils {
	public static String uid = null;
	public static String username = null;
	public static String password = null;
	public static String clientId = null;
	public static String sessionId = null;
	public static String sessionToken = null;
	public static String sessionCookie = null;
	public static String sessionKey = null;
	public static String decryptKeySeed = null;

	private static HttpClient httpClient = null;

	/**
	 * Sends the request and reads the whole body as UTF-8. No network gives a
	 * BrideFenIOException with the message "No Signal".
	 */
	public static NetResponse openUrl(String url, String method, Bundle params, Context context) throws BrideFenIOException {
		if (!isNetworkAvailable(context)) {
			throw new BrideFenIOException("No Signal");
		}
		HttpRequestBase request;
		try {
			if ("POST".equalsIgnoreCase(method)) {
				HttpPost post = new HttpPost(url);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				if (params != null) {
					for (String key : params.keySet()) {
						pairs.add(new BasicNameValuePair(key, params.getString(key)));
					}
				}
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				request = post;
			} else {
				request = new HttpGet(encodeUrl(url, params));
			}
			prepareRequest(request);
			HttpResponse resp = getHttpClient(context).execute(request);
			saveSession(resp);
			NetResponse response = new NetResponse();
			response.setStatusCode(resp.getStatusLine().getStatusCode());
			if (resp.getEntity() != null) {
				response.setBody(EntityUtils.toString(resp.getEntity(), "UTF-8"));
			}
			return response;
		} catch (IOException e) {
			throw new BrideFenIOException(e);
		} catch (IllegalArgumentException e) {
			throw new BrideFenIOException(e);
		}
	}

	/**
	 * Appends the params to baseUrl as a URL-encoded query string.
	 */
	public static String encodeUrl(String baseUrl, Bundle params) {
		StringBuilder sb = new StringBuilder(baseUrl);
		if (params == null || params.isEmpty()) {
			return sb.toString();
		}
		boolean first = baseUrl.indexOf('?') < 0;
		if (first) {
			sb.append('?');
		} else if (!baseUrl.endsWith("?") && !baseUrl.endsWith("&")) {
			sb.append('&');
		}
		boolean needAmp = false;
		for (String key : params.keySet()) {
			String value = params.getString(key);
			if (value == null) {
				continue;
			}
			if (needAmp) {
				sb.append('&');
			}
			try {
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(key).append('=').append(value);
			}
			needAmp = true;
		}
		return sb.toString();
	}

	/**
	 * Reads the query string of the url ("a?x=1&y=2") into a Bundle.
	 */
	public static Bundle parseUrl(String url) {
		Bundle params = new Bundle();
		if (url == null) {
			return params;
		}
		int q = url.indexOf('?');
		String query = q >= 0 ? url.substring(q + 1) : url;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				params.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				params.putString(pair.substring(0, eq), pair.substring(eq + 1));
			} catch (IllegalArgumentException e) {
				params.putString(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}

	/**
	 * One shared client for plain http, with the AppConfig timeout. The route follows the
	 * standard http.proxyHost/http.proxyPort settings.
	 */
	public static synchronized HttpClient getHttpClient(Context context) {
		if (httpClient == null) {
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry);
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(10);
			RequestConfig config = RequestConfig.custom().setConnectTimeout(AppConfig.timeoutMs)
					.setSocketTimeout(AppConfig.timeoutMs).setConnectionRequestTimeout(AppConfig.timeoutMs).build();
			httpClient = HttpClients.custom().useSystemProperties().setConnectionManager(manager)
					.setDefaultRequestConfig(config).build();
		}
		return httpClient;
	}

	/**
	 * Sets the headers every request carries: the user agent, the device and the session.
	 */
	public static void prepareRequest(HttpRequestBase request) {
		if (AppConfig.userAgent != null) {
			request.setHeader("User-Agent", AppConfig.userAgent);
		}
		if (AppConfig.appKey != null) {
			request.setHeader("x-bridefen-appcode", AppConfig.appKey);
		}
		if (AppConfig.channelId != null) {
			request.setHeader("x-bridefen-channel", AppConfig.channelId);
		}
		if (AppConfig.deviceInfo != null) {
			request.setHeader("x-bridefen-device", AppConfig.deviceInfo);
		}
		if (uid != null) {
			request.setHeader("x-bridefen-uid", uid);
		}
		if (sessionCookie != null) {
			request.setHeader("Cookie", sessionCookie);
		}
	}

	/**
	 * Asks only for the bytes from lContentLen on, for a file already filled that far.
	 */
	public static void setContentLength(HttpGet request, long lContentLen) {
		request.setHeader("Range", "bytes=" + lContentLen + "-");
	}

	public static void setIfModifiedSince(HttpGet request, long lastModified) {
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		f.setTimeZone(new SimpleTimeZone(0, "GMT"));
		request.setHeader("If-Modified-Since", f.format(new Date(lastModified)));
	}

	/**
	 * Keeps the session cookie the server sets, so later requests send it back.
	 */
	private static void saveSession(HttpResponse resp) {
		Header cookie = resp.getFirstHeader("Set-Cookie");
		if (cookie != null && cookie.getValue() != null) {
			String value = cookie.getValue();
			int semi = value.indexOf(';');
			sessionCookie = semi > 0 ? value.substring(0, semi) : value;
		}
	}

	private static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return true;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
