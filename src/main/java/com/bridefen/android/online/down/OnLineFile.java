/*
 * Stores Serializable objects for online books with Java serialization, in two places. One is a
 * per-book "online" folder under basePath; the other is the app's private internal storage, keyed
 * by name. Folder saves write a ".temp" file first and then rename it over the old file. Loads
 * return null for missing files and delete a file whose stored class no longer matches. Key
 * objects go into internal storage as "onlinedmm" plus the book id and are written only once,
 * while OPF objects go into the book's online folder as "onlineopf". Paths are joined by plain
 * string concatenation, so basePath must end with a separator.
 */
package com.bridefen.android.online.down;

import android.content.Context;
import android.util.Log;

import com.bridefen.android.reader.mainfile.CommonApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>详细说明:</p>
 * <p>在线图书内部缓存管理</p>
 */
public class OnLineFile {
	
	/**
	 * 文件夹不存在时创建文件夹
	 * @param path 文件夹路径
	 */
	public static void ensureDir(String path){
		// mkdirs also creates missing parent folders. Its result is ignored, so a failure only
		// shows up later, when files are opened.
		File dir = new File(path);
		if(!dir.exists()){
			dir.mkdirs();
		}
	}
	
	/**
	 * <p>确保xml文件存在</p>
	 */
	public static void ensureEncryptionFile(String basePath, int bookId){
		// For example, basePath "/data/books/" and bookId 7 give the folder "/data/books/7/".
		String filePath = basePath + bookId + "/";
		
		File xmlfile = new File(filePath, "encryption.xml");
		// An existing file is left as it is; a missing one is created empty along with its
		// folders, and an IOException is only printed.
		if (!xmlfile.exists()) {
			xmlfile.getParentFile().mkdirs();
			try {
				xmlfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>在online目录下保存对象</p>
	 * @param basePath
	 * 缓存根目录
	 * @param bookId
	 * 书籍编号
	 */
	public static synchronized void saveOnline(String basePath, int bookId, String name, Serializable set){
		// For example, basePath "/data/books/" and bookId 7 give "/data/books/7/online".
		String filePath = basePath + bookId + "/" + "online";
		// A late save of a stopped download does not make a deleted book folder again.
		if(!new File(basePath + bookId).exists()) return;
		// The static synchronized lock is the class lock, which saveOpf and loadOpf also take, so
		// these calls run one at a time.
		ensureDir(filePath);
		saveObjectFile(filePath, name, set);
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>从online目录下加载对象</p>
	 * @param basePath
	 * 缓存根目录
	 * @param bookId
	 * 书籍编号
	 */
	public static Serializable loadOnline(String basePath, int bookId, String name){
		// This method takes no lock itself; loadOpf holds the class lock around it.
		String filePath = basePath + bookId + "/" + "online";
		return loadObjectFile(filePath, name);
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>使用java序列方式保存对象信息</p>
	 * @param path
	 * 保存文件路径
	 * @param name
	 * 保存文件名称
	 * @param value
	 * 序列化对象
	 */
	public static boolean saveObjectFile(String path, String name, Serializable value){
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			//数据是否保存成功
			boolean success =false;
			
			// Writing to name.temp first means a failed write leaves any earlier file under the
			// final name untouched.
			File file = new File(path,name+".temp");
			try {
				if(name.equals("manifest")) Log.d("OnLineFile","saveFile 1 . . .");
				fos = new FileOutputStream(file, false);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(value);
				oos.flush();
				
				// The old file is deleted only after the new data has been flushed, and then the
				// temp file takes its name. The result of renameTo is not checked, so success
				// means the write finished.
				File oldfile = new File(path+"/"+name);
				if(oldfile.exists()){
					oldfile.delete();
					if(name.equals("manifest")) Log.d("OnLineFile","saveFile delete  . . .");
				}
				if(name.equals("manifest")) Log.d("OnLineFile","saveFile 2  . . .");
				file.renameTo(new File(path+"/"+name));
				if(name.equals("manifest")) Log.d("OnLineFile","saveFile 3  . . .");
				success= true; 
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				System.out.println("FileNotFoundException.............");
			}catch (IOException e) {
				e.printStackTrace();
				System.out.println("IOException.............");
			}finally{
				try {
					oos.close();
				} catch (Exception e) {
				}
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		return success;
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>使用java序列加载序列化对象</p>
	 * @param path
	 * 对象序列化文件路径
	 * @param name
	 * 序列化文件名称
	 * @return
	 * 返回序列化结果，若文件不存在返回空
	 */
	public static Serializable loadObjectFile(String path, String name){
		Serializable result = null;
		File file = new File(path, name);
		// A missing file returns null without opening anything.
		if (!file.exists())
			return result;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			result = (Serializable) ois.readObject();
		}  catch (ClassNotFoundException e) {
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
			// 如果对象被修改，无法生成新对象，则删除文件
			if(e instanceof InvalidClassException){
				file.delete();
			}
		}finally{
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>使用序列化方式内部存储key保存对象</p>
	 * 
	 * @param set
	 * 序列化对象
	 * @param key
	 * 内部存储key
	 */
	public static boolean saveInternal(Serializable set, String key){
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// openFileOutput with MODE_PRIVATE creates or replaces the named file in the app's
			// private files folder. It needs CommonApplication.appContext to be set.
			fos = CommonApplication.appContext.openFileOutput(key,
					Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(set);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>使用序列化方式加载内部存储key对应的对象</p>
	 */
	public static Serializable loadInternal(String key){
		Serializable remindSet = null;

		// existsInternal checks the same private folder that openFileInput reads, so a missing key
		// returns null.
		if (!existsInternal(key)) {
			return remindSet;
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = CommonApplication.appContext.openFileInput(key);
			ois = new ObjectInputStream(fis);
			remindSet = (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 如果对象被修改，无法生成新对象，则删除文件
			if(e instanceof InvalidClassException){
				deleteInternal(key);
			}
		}finally{
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return remindSet;
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>保存密钥对象</p>
	 */
	public static boolean saveDmm(Serializable set, int bookId){
		String key = "onlinedmm" + bookId;
		// An existing key file is never overwritten: the call returns true without saving, so
		// storing a new key needs deleteDmm first.
		boolean exist = existsInternal(key);
		if(!exist){
			//如果没有存在，则保存
			return saveInternal(set, key);
		}
		return true;
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>加载密钥对象</p>
	 */
	public static Serializable loadDmm(int bookId){
		String key = "onlinedmm" + bookId;
		return loadInternal(key);
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>保存OPF对象</p>
	 */
	public static synchronized void saveOpf(Serializable set, int bookId, String basePath){
		saveOnline(basePath, bookId, "onlineopf", set);
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>加载OPF对象</p>
	 */
	public static synchronized Serializable loadOpf(int bookId, String basePath){
		return loadOnline(basePath, bookId, "onlineopf");
	}
	
	/**
	 * <p>是否存在内部缓存对象</p>
	 */
	private static boolean existsInternal(String key) {
		// getFileStreamPath gives the path that openFileOutput uses for this name.
		File f = CommonApplication.appContext.getFileStreamPath(key);
		return f.exists();
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>在内部存储中删除指定文件</p>
	 * 
	 * @param key
	 * 内部缓存key
	 */
	public static void deleteInternal(String key){
		// Deleting a key that does not exist does nothing.
		if (existsInternal(key)) {
			CommonApplication.appContext.getFileStreamPath(key).delete();
		}
	}
	
	/**
	 * <p>详细说明:</p>
	 * <p>删除密钥对象</p>
	 * 
	 * @param bookId
	 * 书籍编号
	 */
	public static void deleteDmm(int bookId){
		deleteInternal("onlinedmm" + bookId);
	}
	
}
