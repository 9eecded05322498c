package com.bridefen.android.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密书籍（书目录下有 encryption.xml）的文件读取。type 0 从 assets 读，其他从文件系统读；
 * key 不为空时内容为 AES/ECB/PKCS5Padding 密文，密钥为 key 的 MD5，key 为空时按明文读取。
 */
public class FileStorage {

	/**
	 * Returns the plain bytes of the file, or null when it cannot be read or decrypted.
	 */
	public static byte[] readBytes(Context context, int type, String key, String path) {
		InputStream in = null;
		try {
			if (type == 0) {
				in = context.getAssets().open(path);
			} else {
				File file = new File(path);
				if (!file.exists()) {
					return null;
				}
				in = new FileInputStream(file);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			byte[] data = out.toByteArray();
			if (key == null || key.length() == 0) {
				return data;
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The plain text of the file as UTF-8, or null.
	 */
	public static String readContent(Context context, int type, String key, String path) {
		byte[] data = readBytes(context, type, key, path);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
