package com.seltatix.bridefen.util;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;

import com.seltatix.bridefen.jiuyunping.MyApplication;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串处理工具类
 */
public class StringUtils {
    /**
     * 字符串是否为空，空白，或NULL
     * @param text text
     * @return true 空白，或NULL；false 非空
     */
	public static boolean isBlank(String text) {
		boolean flag = false;
		// Only space, tab, CR and LF count as blank; other whitespace such as a full-width space
		// makes the text non-blank.
		if(text == null || "".equals(text))
			flag = true;
		else {
			for(int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if(c != ' ' && c != '\t' && c != '\r' && c != '\n') {
					flag = false;
					break;
				} else {
					flag = true;
				}
			}
		}
		return flag;
	}

    /**
     * 字符串是否相等
     * @param original 比较字符串
     * @param anthor 比较字符串
     * @return true 相等；false 不相等
     */
	public static boolean isEqual(String original, String anthor) {
		// Two nulls are equal; null and non-null are not.
		return (original == anthor) ? true : ((original == null) ? anthor == null : original.equals(anthor));
	}

    /**
     * 将字符串转换为int型
     * @param str 待处理字符串
     * @return str的int型表示，处理失败返回-1
     */
    public static int parseInt(String str) {
        // Null, empty or padded input like " 5" gives -1, the same result as parsing "-1".
        int dest = -1;
        if (str !=null){
            try {
                dest = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                dest = -1;
            }
        }
        return dest;
    }

    /**
     * 将int转换为String型字符串
     * @param integer int值
     * @return int的字符串表示
     */
    public static String intToString(int integer){
        return Integer.toString(integer);
    }

    /**
     * 将字符串转换为MD5字符串
     * @param text text
     * @return MD5字符串（小写）
     */
    @SuppressLint("DefaultLocale")
	public static String md5(String text) {
	    MessageDigest msgDigest = null;
	 
	    try {
	        msgDigest = MessageDigest.getInstance("MD5");
	        msgDigest.reset();
	        // Hashes the UTF-8 bytes. The loop pads each byte to two hex digits, so the result is
	        // always 32 characters; byte 0x0a becomes "0a".
	        msgDigest.update(text.getBytes("UTF-8"));
	    } catch (Exception e) {
	    }
	 
	    byte[] byteDigest = msgDigest.digest();
	 
	    StringBuffer md5StrBuff = new StringBuffer();
	 
	    for (int i = 0; i < byteDigest.length; i++) {
	        if (Integer.toHexString(0xFF & byteDigest[i]).length() == 1) {
	            md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteDigest[i]));
	        } else {
	            md5StrBuff.append(Integer.toHexString(0xFF & byteDigest[i]));
	        }
	    }
	 
	    return md5StrBuff.toString().toLowerCase();
	}

    /**
     * 获取字符串资源
     * @param resId 资源ID
     * @return 资源对应的字符串
     */
    public static String getString(int resId) {
        // Needs MyApplication's instance and its appContext2 to be set before this runs.
        return MyApplication.getInstance().appContext2.getString(resId);
    }

    /**
     * 将毫秒时间格式化为 yyyy-MM-dd hh:mm:ss
     * @param time 毫秒时间
     * @return 格式化后的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long time) {
        // Formatted in the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(time));
    }

    /**
     * 是否为以1开头的11位号码
     * @param text text
     * @return true 是；false 否
     */
    public static boolean isPhoneNumber(String text) {
        // text must be non-null; empty text gives false. The other
        // ten characters are not checked for digits.
        int length = text.length();
        String first = length > 0 ? String.valueOf(text.charAt(0)) : "";
        return length == 11 && first.equals("1");
    }

    /**
     * 长度是否在8到16之间
     * @param text text
     * @return true 是；false 否
     */
    public static boolean isPasswordLength(String text) {
        int length = text.length();
        return 8 <= length && length <= 16;
    }

    /**
     * 复制到剪切板并提示
     * @param text 要复制的文本
     */
    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) MyApplication.getInstance().appContext2
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is dropped; null text throws before the toast is shown.
        clipboard.setText(text.trim());
        ToastUtils.show("已复制到剪切板");
    }
}
