/*
 * Maps three server error codes to toast messages (phone number already exists, verification code
 * expired, system busy); blank or any other code shows nothing.
 */
package com.seltatix.bridefen.news.network;

import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

public class ErrorCodeHandler {

	public static void showErrorMessage(String code) {
		if (StringUtils.isBlank(code)) {
			return;
		}
		if (code.equals("10001009")) {
			ToastUtils.show("手机号码已经存在");
		} else if (code.equals("10001010")) {
			ToastUtils.show("验证码已经过期");
		}
		// 系统繁忙
		else if (code.equals("10000002")) {
			ToastUtils.show("系统繁忙");
		}
	}
}
