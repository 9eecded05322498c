/*
 * Static file helpers for reading a file into a string, saving a Bitmap as JPEG, formatting byte
 * counts as text, measuring, copying and deleting files and directory trees, and reporting
 * external storage space. The methods share no state. Recursion carries getFolderSize, copyFile
 * and deleteFile through subdirectories.
 */
package com.seltatix.bridefen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtils {	
	/**
	 * The context argument is not used. Any failure to open or read the file returns an empty
	 * string.
	 */
	public static String readFile(Context context, String filePath) 
	{
		FileInputStream fis = null;
		String result = "";
		try {
    		File cacheFile = new File(filePath);
        	fis = new FileInputStream(cacheFile);
        	
        	// readStream returns null when a read throws IOException, and that null is returned
        	// here unchanged.
        	result = readStream(fis);

    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    		result = "";
		}
    	finally
    	{
			try {
				   if(fis != null)
				   {
					   fis.close();
					   fis = null;
				   }
			} catch (Exception ignore) {}    	
    	}
    	
    	return result;
	}
	 
	public static String saveBitmap(Bitmap bmp, String dir, String filename) {
		BufferedOutputStream out = null;
		File picFile = null;

		try {
			File path = new File(dir);
			if (!path.exists()) {
				// mkdir creates only the last directory level, so the parent of dir must already
				// exist.
				path.mkdir();
			}

			// dir and filename are joined with no separator, so dir must end with one.
			picFile = new File(dir + filename);
			out = new BufferedOutputStream(new FileOutputStream(picFile));

			// Saves as JPEG at quality 80. The finally block closes the stream again for the paths
			// where an exception skipped this close.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignore) {}
		}
		
		// The path is returned whenever picFile was built, even if writing the image failed.
		return picFile.getPath();
	}

	private static String readStream(FileInputStream is) {
		ByteArrayOutputStream bo = null;
		String result = null;

		try {
			 bo = new ByteArrayOutputStream();
	         int i = 0;
	         // Bytes are gathered in 512-byte chunks, and toString decodes them with the platform
	         // default charset.
	         byte[] b = new byte[512];
	         while ((i = is.read(b)) != -1) {
	             bo.write(b, 0, i);
	         }
	         result = bo.toString();
		} catch (IOException e) {
			Log.i("FileTest", e.getMessage());
		}
		finally
		{
			try {
				 if(bo!=null)
				 {
					 bo.close();
					 bo = null;
				 }
			} catch (Exception ignore) {}
		}
		
		return result;
	}
	
	public static String formatSize(long l) {
		if (l <= 0) {
			return "0";
		}
		final float f = 1024;
		DecimalFormat d = new DecimalFormat("##.##");
		// Example: 1536 gives k = 1.5 and "1.5K"; 2097152 gives k = 2048, so "2M". Values under
		// 1024 bytes still show in K, so 512 gives "0.5K".
		float k = l / f;
		if (k >= f) {
			return d.format(k / f) + "M";
		} else {
			return d.format(k) + "K";
		}
	}
	
	 public static String formatSizeWithUnit(long size) {  
	        // The pattern always prints two decimals and drops a zero integer part: 1536 gives
	        // "1.50KB", and 0 gives ".00B".
	        DecimalFormat fnum = new DecimalFormat("#.00");  
	        if (size < 1024) {  
	            return fnum.format(size) + "B";  
	        } else if (size < 1048576) {  
	            return fnum.format(size / (double) 1024) + "KB";  
	        } else if (size < 1073741824) {  
	            return fnum.format(size / (double) 1048576) + "MB";  
	        } else {  
	            return fnum.format(size / (double) 1073741824) + "G";  
	        }  
	    }  
	
	public static long getFolderSize(File file) {
		long folderSize = 0;
		if (file == null || !file.isDirectory()) {
			return folderSize;
		}

		File[] fileList = file.listFiles();
		for (File child : fileList) {
			if (child.isFile()) {
				folderSize += child.length();
			} else if (child.isDirectory()) {
				// A subdirectory adds its own length() as well as the sum of its contents.
				folderSize += child.length();
				folderSize += getFolderSize(child);
			}
		}
		return folderSize;
	}

	/**
	 * 删除目录中的文件及目录本身
	 */
	public static boolean deleteDirectory(String directory) {
		boolean directoryDelete = false;
		SecurityManager sc = new SecurityManager();

		if (!directory.equals("")) {
			File file = new File(directory);

			String methodName = "DirectoryManager deleteDirectory";

			sc.checkDelete(file.toString());

			if (file.isDirectory()) {
				// Only direct children are deleted, so a non-empty subdirectory stays in place.
				// The method returns true once the delete calls have run, whatever they returned.
				String files[] = file.list();

				try {
					for (int j = 0; j < files.length; j++) {
						new File(file.toString() + "/" + files[j].toString())
								.delete();
					}

					file.delete();
					directoryDelete = true;
					Log.i(methodName, directory);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return directoryDelete;
	}
	
	/**
	 * 复制文件或目录，文件以指定名称保存到目标目录中
	 * @param oldPath 原文件或目录
	 * @param newPath 目标目录
	 * @param fileName 复制后的文件名
	 * @throws IOException 
	 */
	
	@SuppressWarnings("resource") 
	public static void copyFile(File oldPath, File newPath, String fileName) throws IOException  {

		// A file is saved as fileName inside newPath. A directory is recreated as
		// newPath/oldName, and every file under it is also saved as fileName. A missing oldPath
		// does nothing.
		if(oldPath.exists()) 
		{ 
		//如果文件路径存在
		if(!newPath.exists()) {
			newPath.mkdirs();
		}//如果目标目录不存在，则新建文件夹
		if(oldPath.isFile())
		{//如果是文件的话
			File newFile = new File(newPath.getPath()+File.separator+fileName);
			
			InputStream inStream = new FileInputStream(oldPath); //读入原文件 
			try {
			FileOutputStream fs = new FileOutputStream(newFile); 
			try {
			// Copies in 512 KB chunks. The nested finally blocks close the output and then the
			// input, even when a write throws.
			byte[] buffer=new byte[1024*512]; 
			int length; 
			while ( (length = inStream.read(buffer)) != -1)   
			{//读取文件的话就循环写入新的路径
				fs.write(buffer, 0, length); 
			} 
			fs.flush();
			} finally {
				fs.close();
			}
			} finally {
				inStream.close();
			}
		}
		else
		{//如果是文件路径的话
			String targetDir = newPath.getPath()+File.separator+oldPath.getName();
			new File(targetDir).mkdirs();
			File[] childrenFiles = oldPath.listFiles();
			for(File f:childrenFiles)
			{
				// Each child is copied into the directory just created, so the tree shape is kept
				// below newPath/oldName.
				copyFile(f, new File(targetDir), fileName);
				}
			
			}
			} 
		}
	
	
	public static void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else {
				//先删除子文件
				File files[] = file.listFiles();
				// Children are deleted first because a directory can only be deleted when it is
				// empty.
				for (File f : files) {
					deleteFile(f);
				}
				//再删除自己
				file.delete();
			}
		}
	}
	
	/**
	 * 格式化存储空间大小
	 * @param size 字节数
	 * @return 格式化后的存储空间大小（1.0 GB,512 MB,1.0 KB……）
	 */
	@SuppressLint("DefaultLocale") 
	public static String formatStorageSize(long size) {
		String suffix = null;
		float fSize = 0;
		long GB = 1024 * 1024 * 1024;
		long MB = 1024 * 1024;
		long KB = 1024;
				// Examples: 1536 gives "1.5 KB"; 153600 is 150 KB, which is above 100, so it gives
				// "150 KB" with no decimal; 500 gives "500 B". GB values always keep one decimal.
				// String.format uses the default locale, so the decimal mark may differ.
				if (size >= GB) {
			suffix = "GB";
			fSize = (float) size / GB;
		} else if (size >= MB) {
			suffix = "MB";
			fSize = (float) size / MB;
			if(fSize>100.0f){
				return String.format("%.0f %s", fSize, suffix);
			}
		} else if (size >= KB) {
			suffix = "KB";
			fSize = (float) size / KB;
			if(fSize>100.0f){
				return String.format("%.0f %s", fSize, suffix);
			}
		} else {
			return String.format("%d%s", size, " B");
		}
		return String.format("%.1f %s", fSize, suffix);
	}
	/**
	 * 获取SDCard的总空间、可用空间和已用百分比的信息
	 */
	public static String getStorageInfo(){
		String strMessage="";
        // Returns an empty string unless external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(path.getPath());
            double nBlockSize = statfs.getBlockSize();
            double nTotalBlocks = statfs.getBlockCount();
            double nAvailaBlock = statfs.getAvailableBlocks();
            DecimalFormat df = new DecimalFormat(".##");
            double nTotalCapacity = nTotalBlocks * nBlockSize / 1024 / 1024 / 1024;
            double nAvailaCapacity = nAvailaBlock * nBlockSize / 1024 / 1024 / 1024;
            // The used percent is 100 minus the rounded free share, so 25% free gives 75.
            int nUsedPercent=(int) (100-Math.round(nAvailaBlock * nBlockSize / (nTotalBlocks * nBlockSize)*100.0));
            strMessage += "总空间" + df.format(nTotalCapacity) + "G / ";
            // The result reads total G / free G; used percent. The ".##" pattern drops a zero
            // before the decimal point, so 0.5 prints as ".5".
            strMessage += "可用" + df.format(nAvailaCapacity) + "G;" + nUsedPercent;
        }
        return strMessage;
	}

}
