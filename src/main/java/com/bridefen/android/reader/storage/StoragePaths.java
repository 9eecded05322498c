/*
 * Holds the reader's storage directories as mutable static strings, each ending in a slash and
 * built by appending a name to its parent. All paths except rootDir sit under productDir, which
 * defaults to a folder under rootDir on external storage.
 */
package com.bridefen.android.reader.storage;

import android.os.Environment;

/**
 * 阅读器存储路径类
 * 
 */
public class StoragePaths {
	
	/**
	 * 根目录
	 */
	public static String rootDir = Environment.getExternalStorageDirectory() + "/BrideFenDigest/";
	
	/**
	 * 刊物下载文件根目录
	 */
	public static String productDir = rootDir + ".product/";
	
	/**
	 * 临时文件目录
	 */
	public static String tempDir = productDir + "temp/";
	
	/**
	 * 图片目录
	 */
	public static String picDir = productDir + "pic/";
	
	/**
	 * 截图目录
	 */
	public static String shotsDir = picDir + ".shots/";
	
	/**
	 * 刊物书架目录
	 */
	public static String shelfDir = productDir + ".shelf/";
	
	/**
	 * 相机图片目录
	 */
	public static String cameraDir = productDir + ".mycamera/";
	
	/**
	 * 设置productDir的同时，根据productDir设置其他路径
	 * @param dir
	 */
	public static void setProductDir(String dir){
		// Recomputes every derived path so they stay under the new dir. dir needs a trailing slash
		// because names are appended directly. rootDir is unchanged, and values read before this
		// call keep the old paths.
		productDir = dir;
		tempDir = productDir + "temp/";
		picDir = productDir + "pic/";
		shotsDir = picDir + ".shots/";
		shelfDir = productDir + ".shelf/";
		cameraDir = productDir + ".mycamera/";
		
	}
	
}
