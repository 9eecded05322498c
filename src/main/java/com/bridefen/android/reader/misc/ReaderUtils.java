/*
 * Static helpers with no shared state. They compute MD5 hex digests, check passwords, emails and
 * leading letters with regular expressions, and parse hex colors with a fallback alpha. They also
 * search depth-first for an html file, set up a WebView and load a font from assets.
 */
package com.bridefen.android.reader.misc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridefen.android.reader.mainfile.CommonApplication;

import java.io.File;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReaderUtils{
	public static String md5(String readyMd5) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update((readyMd5).getBytes("UTF-8"));
		} catch (Exception e) {
		}
		byte[] result = md.digest();
		StringBuffer sb = new StringBuffer();
		// The digest is written as lowercase hex, two digits per byte with a leading zero where
		// needed, e.g. byte 0x0A becomes 0a, for 32 characters in all.
		for (int i = 0; i < result.length; i++) {
			if (Integer.toHexString(0xFF & result[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & result[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & result[i]));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Null or blank input counts as not weak. Otherwise a password is weak when it lacks a letter
	 * or a digit, or equals one of the listed sequences. For example, abc123 is not weak, and
	 * abcdef is weak for having no digit.
	 */
	public static boolean isWeakPassword(String password) {
		boolean result = false;
		if (password != null && password.trim().length() != 0) {
			Pattern patterna = Pattern.compile("^.*[a-zA-Z]+.*$");
			Pattern patternb = Pattern.compile("^.*[0-9]+.*$");
			Pattern patternc = Pattern.compile("^654321$");
			Pattern patternd = Pattern.compile("^123456$");
			Pattern patterne = Pattern.compile("^abcdef$");
			Pattern patternf = Pattern.compile("^asdfgh$");
			Pattern patterng = Pattern.compile("qwerty$");
			Pattern patternh = Pattern.compile("^zxcvbn$");
			Matcher matchera = patterna.matcher(password);
			Matcher matcherb = patternb.matcher(password);
			Matcher matcherc = patternc.matcher(password);
			Matcher matcherd = patternd.matcher(password);
			Matcher matchere = patterne.matcher(password);
			Matcher matcherf = patternf.matcher(password);
			Matcher matcherg = patterng.matcher(password);
			Matcher matcherh = patternh.matcher(password);
			// matches() needs the whole input to match, so the pattern without a leading ^ still
			// tests the whole string.
			if (!matchera.matches() || !matcherb.matches() || matcherc.matches()
					|| matcherd.matches() || matchere.matches() || matcherf.matches()
					|| matcherg.matches() || matcherh.matches()) {
				result = true;
			}
		}
		return result;
	}
	
	public static boolean isEmail(String email) {
		boolean result = false;
		if (email != null && email.trim().length() != 0) {
			Pattern patterna = Pattern
					.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
			Matcher matchera = patterna.matcher(email);
			if (matchera.matches()) {
				result = true;
			}

		}
		return result;
	}
	
	public static boolean startsWithLetter(String word) {
		boolean result = false;
		if (word != null && word.trim().length() != 0) {
			// Needs a letter followed by at least one more character, so a single letter such as a
			// returns false.
			Pattern patterna = Pattern.compile("^[a-zA-Z].+$");

			Matcher matchera = patterna.matcher(word);
			if (matchera.matches()) {
				result = true;
			}

		}
		return result;

	}
	/**
	 * 
	 * @param color:原始颜色（字符串）
	 * @param defaultAlpha：默认透明度（当原始颜色没有alpha）
	 * @return int:颜色int值
	 */
	public static int parseColor(String color,String defaultAlpha){
		int value=0;
		// The last six hex digits give RGB, e.g. #80FF0000 yields r=255, g=0 and b=0. Fewer than
		// six characters throw StringIndexOutOfBoundsException, and non-hex digits throw
		// NumberFormatException.
		int b = Integer.parseInt(color.substring(color.length()-6,color.length()), 16) & 0xFF; 
		int g = Integer.parseInt(color.substring(color.length()-6,color.length()), 16) >> 8 & 0xFF; 
		int r = Integer.parseInt(color.substring(color.length()-6,color.length()), 16) >> 16 & 0xFF;
		// Alpha is read from the two digits before RGB only when the string is longer than 8. So
		// #80FF0000 gives alpha 0x80, while an 8-character string takes defaultAlpha's last two
		// digits, or 255.
		if(color.length()>8)
			value=Color.argb(Integer.parseInt(color.substring(color.length()-8,color.length()-6), 16) & 0xFF,r,g,b);
		else{
			if(!TextUtils.isEmpty(defaultAlpha)){
				value=Color.argb(Integer.parseInt(defaultAlpha.substring(defaultAlpha.length()-2,defaultAlpha.length()), 16) & 0xFF,r,g,b);
			}else
				value=Color.argb(255,r,g,b);
		}
		return value;
	}
	
	/**
	 * Searches depth-first in listFiles order and returns the first absolute path ending in html,
	 * searching a subdirectory before later entries. Returns an empty string when nothing matches
	 * or the directory cannot be listed.
	 */
	public static String findHtmlFile(String path){
		File dir=new File(path);
		File[] files = dir.listFiles();
		String entryName="";
		if(files!=null){
			for(int i=0;i<files.length;i++){
				if(files[i].isFile()){
					if(files[i].getAbsolutePath().endsWith("html")){
						entryName=files[i].getAbsolutePath();
						break;
					}
				}else{
					entryName=ReaderUtils.findHtmlFile(files[i].getAbsolutePath());
					if(entryName.endsWith("html")){
						break;
					}
				}
			}
		}
		return entryName;
	}
	public static void setupWebView(WebView webView){
		if(webView!=null){
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.requestFocus();
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					if (url != null && url.startsWith("tel:")) {
						view.stopLoading();
					} else if (url != null
							&& url.toLowerCase().startsWith("http")) {
						webView.loadUrl(url);
					} else if (url != null && url.startsWith("mailto:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						CommonApplication.appContext.startActivity(intent);
						view.stopLoading();
					}
					return true;
				}
			});
			webView.setWebViewClient(new WebViewClient());
		}
	}
	/**
	 * Loads assets/fonts/<fontName>.ttf and returns null if creating the typeface fails.
	 */
	public static Typeface loadFont(Activity activity,String fontName){
		Typeface TTF=null;
		try{
		TTF=Typeface.createFromAsset(activity.getAssets(), "fonts/"+fontName+".ttf");
		}catch(Exception e){
			
		}
		return TTF;
	}
}
