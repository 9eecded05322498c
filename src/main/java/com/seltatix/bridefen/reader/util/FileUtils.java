/*
 * Helpers that write raw bytes or a JPEG-compressed bitmap to a file and test whether a path
 * exists. Failures are printed and turned into return values rather than thrown.
 */
package com.seltatix.bridefen.reader.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	
	/**
	 * @param bytes 图片的数据
	 * @param dir 图片存放的目录(不包含图片名)
	 * @param imageName 图片名（不包含路径）
	 */
	public static boolean saveBytes(byte[] bytes, String dir, String imageName){
		// If external storage is not mounted, dir is dropped and imageName alone becomes the path.
		boolean isMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String BITMAP_DIR = "";
		if (isMounted) {
			BITMAP_DIR = dir + File.separator;
		}
		
		// mkdirs creates any missing parent directories. Its result is not checked, so a failure
		// shows up later as a write exception and false.
		File filePath = new File(BITMAP_DIR);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		
		String imgName = BITMAP_DIR + imageName;
		File file = new File(imgName);
		
		FileOutputStream fileOutputStream = null;
		boolean success = true;
		
		// Any exception from opening or writing gives false. The stream is closed in finally
		// either way.
		try {
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(bytes);
		} catch (Exception e){
			success = false;
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch(IOException e2) {
				e2.printStackTrace();
			}
		}
		
		return success;
	}
	
	/**
	 * The path is imageDir plus imageName with no separator added, so imageDir must end with one.
	 * mkdir creates only the last directory level. The method returns the path even when writing
	 * failed, because I/O exceptions are only printed.
	 */
	public static String saveBitmap(Bitmap bitmap,String imageDir,String imageName){
		File dirFile = null;
		File f = null;
		try {
			dirFile = new File(imageDir);

			if (!(dirFile.exists())){
				dirFile.mkdir();
			}
			f = new File(imageDir + imageName);
			FileOutputStream fos = new FileOutputStream(f);
			try {
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				// Quality 80 on the JPEG 0 to 100 scale.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos); //压缩位图
				bos.flush();
				bos.close();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {  
			e.printStackTrace();
		}
		return f.getPath(); 
	}

	public static boolean fileExists(String pathName){
		// An empty path is reported as missing without touching the file system.
		if(pathName.equals("")){
			return false;
		}else{
			File file=new File(pathName);
			return file.exists();
		}
	}  
}
