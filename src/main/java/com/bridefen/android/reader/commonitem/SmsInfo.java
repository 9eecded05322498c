package com.bridefen.android.reader.commonitem;

/**
 * Number and prefilled text of an SMS button.
 */
public class SmsInfo {
	private String number;
	private String body;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
