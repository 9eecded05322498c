/*
 * Callback that receives the new text content as a String.
 */
package com.seltatix.bridefen.news.callback;

public interface TextListener {

	void onTextChanged(String content);
}
