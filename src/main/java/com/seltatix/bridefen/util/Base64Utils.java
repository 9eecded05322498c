package com.seltatix.bridefen.util;

import android.util.Base64;

/**
 * <b>Base64的工具类</b>
 */
public final class Base64Utils {

    /**
     * 编码
     * @param text 编码文本
     * @return 已编码的文本
     */
    public static String encode(String text){
        // DEFAULT wraps long output and ends it with a newline; text is encoded with the platform
        // charset.
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }


}
