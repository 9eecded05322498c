/*
 * An OnLine record that also carries a decryption key. setData copies the opf, secure key, type
 * and preview pages from another OnLine, and setDecryptKey derives the key with Decryptor from the
 * two given strings.
 */
package com.bridefen.android.online.models;

import com.bridefen.android.crypto.Decryptor;
import com.bridefen.android.models.OnLine;

import java.io.Serializable;

public class OnLineKey extends OnLine implements Serializable {

	private static final long serialVersionUID = 3401506537336354368L;
	
	private String decryptKey;
	
	public OnLineKey() {

	}

	public String getDecryptKey() {
		return decryptKey;
	}
	
	public void setData(OnLine onLine){
		this.setOpf(onLine.getOpf());
		this.setSecurekey(onLine.getSecurekey());
		this.setType(onLine.getType());
		this.setPreviewPages(onLine.getPreviewPages());
	}

	/**
	 * If decryption throws, the error is printed and decryptKey keeps its earlier value, which is
	 * null on a new instance.
	 */
	public void setDecryptKey(String rsaKey, String symKey) {
		try{
			this.decryptKey = Decryptor.decrypt(rsaKey,symKey);
		}catch(Exception e){
			System.out.println("OnLineKey\u951b\u6c33\u0412\u93cb\u6054ey\u9351\u6d2a\u654a");
			e.printStackTrace();
		}
		
	}
}
