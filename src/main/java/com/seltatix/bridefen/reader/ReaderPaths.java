package com.seltatix.bridefen.reader;

import com.seltatix.bridefen.jiuyunping.StoragePaths;

import java.io.File;

/**
 * Directories of the H5 editor, all under the app root on external storage. Every path ends in "/",
 * so callers append file names directly. Each getter creates its directory on demand; init creates
 * the shared ones up front.
 */
public class ReaderPaths {

	/** 编辑器根目录 */
	private static String getEditorDir() {
		return StoragePaths.getRootPath() + "h5editor/";
	}

	/** 创建编辑器所需的目录（各目录的取值方法会建好目录） */
	public static void init() {
		getImageDir();
		getScreenshotDir();
		getQrCodeDir();
		getRecordDir();
	}

	/** 用户作品目录(h5.opf 与作品图片) */
	public static String getWorkDir(String userId, String productId) {
		return mkdirs(getEditorDir() + "works/" + userId + "/" + productId + "/");
	}

	/** 压缩后待上传的图片 */
	public static String getImageDir() {
		return mkdirs(getEditorDir() + "images/");
	}

	/** 截图与裁剪输出 */
	public static String getScreenshotDir() {
		return mkdirs(getEditorDir() + "screenshots/");
	}

	/** 作品二维码 */
	public static String getQrCodeDir() {
		return mkdirs(getEditorDir() + "qrcode/");
	}

	/** 录音文件 */
	public static String getRecordDir() {
		return mkdirs(getEditorDir() + "record/");
	}

	private static String mkdirs(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}
}
