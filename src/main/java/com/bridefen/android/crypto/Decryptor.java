package com.bridefen.android.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 在线书籍密钥的解密：securekey 为 Base64 编码的 AES 密文，密钥为种子的 MD5。
 * 没有种子时 securekey 本身就是内容密钥。
 */
public class Decryptor {

	public static String decrypt(String rsaKey, String symKey) throws Exception {
		if (symKey == null || symKey.length() == 0) {
			return rsaKey;
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(symKey), "AES"));
		return new String(cipher.doFinal(Base64.decode(rsaKey, Base64.DEFAULT)), "UTF-8");
	}

	static byte[] md5(String key) throws Exception {
		return MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
	}
}
