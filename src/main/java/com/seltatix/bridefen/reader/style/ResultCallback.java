package com.seltatix.bridefen.reader.style;

/**
 * Receives a result string tagged with an integer type code.
 */
public interface ResultCallback {
	
	public void onResult(int type,String result);
	
}
