/*
 * Builds a Bitmap or a GifView for a path inside a book, choosing the source from the book's type
 * and storage mode. Storage mode 1 reads bytes through FileStorage, keyed by type, book id and
 * basePath + path. Other modes read app assets or the file system. Layout params, when given, set
 * the target display size, and a missing DisplayOptions yields an empty base URL.
 */
package com.bridefen.android.reader.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.AbsoluteLayout;

import com.bridefen.android.storage.FileStorage;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.image.ImageCache;
import com.bridefen.android.reader.layout.BookInfo;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageLoader2 {
	
	/**
	 * 为获取图片资源
	 * 
	 * @param path
	 *            路径
	 * @return Bitmap 返回照片
	 */

	public Bitmap loadBitmap(BookInfo bookinfo, Context con, String path,
			DisplayOptions displayOptions,AbsoluteLayout.LayoutParams params) {
		Bitmap bitmap = null;

		BitmapLoader loader = new BitmapLoader();
		// Type 0 reads through FileStorage or from the app assets. Type 1 reads through
		// FileStorage or from the file system at basePath + path. Any other type returns null.
		switch (bookinfo.getType()) {
		case 0:
			if(bookinfo.getStorageMode()==1){
				byte[] b = FileStorage.readBytes(con, bookinfo
						.getType(), bookinfo.getBookId(),
						bookinfo.getBasePath() + path);
				// Options are read from the bytes. With params, the sample size comes from the
				// source size and the target width and height.
				BitmapFactory.Options options = loader.readOptions(b);
				if(params!=null)
					options.inSampleSize = ImageCache.calculateInSampleSize(
							options, params.width, params.height);
				bitmap = loader.decodeBytes(b, path,
						displayOptions == null ? "" : displayOptions.getBaseUrl());
				
			}else{
				// AssetLoader applies its own sampling, and only when image zoom-out is enabled.
				AssetLoader assetLoader = new AssetLoader();
				bitmap = assetLoader.decodeAsset(con, bookinfo.getBasePath() + path,
						displayOptions == null ? "" : displayOptions.getBaseUrl(),params);
			}
			break;
		case 1:
			if(bookinfo.getStorageMode()==1){
				byte[] b = FileStorage.readBytes(con, bookinfo
						.getType(), bookinfo.getBookId(),
						bookinfo.getBasePath() + path);
				BitmapFactory.Options options = loader.readOptions(b);
				if(params!=null)
					options.inSampleSize = ImageCache.calculateInSampleSize(
							options, params.width, params.height);
				bitmap = loader.decodeBytes(b, path,
						displayOptions == null ? "" : displayOptions.getBaseUrl());
				
			}else{
				String sourcePath = bookinfo.getBasePath() + path;
				// Options come from the file at sourcePath, and sampling is computed the same way
				// as for stored bytes.
				BitmapFactory.Options options = loader.readFileOptions(sourcePath);
				if(params!=null)
					options.inSampleSize = ImageCache.calculateInSampleSize(
							options, params.width, params.height);
				bitmap = loader.decodeFile(sourcePath, displayOptions == null ? ""
						: displayOptions.getBaseUrl());
			}

			break;
		default:
			break;

		}
		return bitmap;
	}

	/**
	 * Returns a GifView whose image is set from stored bytes, a file or an asset. Type 1 reads
	 * files and every other type reads assets, whereas loadBitmap returns null for unknown types.
	 */
	public GifView loadGif(BookInfo bookinfo, Context con, String path,
			DisplayOptions displayOptions,AbsoluteLayout.LayoutParams params) {
		GifView gifImg=null;
		if(bookinfo.getType() == 1){
			if(bookinfo.getStorageMode()==1){
				byte[] b = FileStorage.readBytes(con, bookinfo
						.getType(), bookinfo.getBookId(),
						bookinfo.getBasePath() + path);
				gifImg = new GifView(con, path, displayOptions == null ? "" : displayOptions.getBaseUrl());
				gifImg.setGifImage(b);
				if(params!=null){
					gifImg.setDisplaySize(params.width, params.height);
				}
			}else{
				// Only this branch names the view with the full basePath + path. The other
				// branches pass path alone.
				gifImg = new GifView(con, bookinfo.getBasePath() + path, displayOptions == null ? "" : displayOptions.getBaseUrl());
				try {
					FileInputStream fs=new FileInputStream(bookinfo
							.getBasePath() + path);
					if(fs!=null){
						InputStream fileInputStream=new BufferedInputStream(fs);
						gifImg.setGifImage(fileInputStream);
						if(params!=null){
							gifImg.setDisplaySize(params.width, params.height);
						}
					}
					
				} catch (FileNotFoundException e) {
					// When the file is missing, the view is still returned, but without an image
					// or display size.
					e.printStackTrace();
				}
				
			}
		}else{
			if(bookinfo.getStorageMode()==1){
				byte[] b = FileStorage.readBytes(con, bookinfo
						.getType(), bookinfo.getBookId(),
						bookinfo.getBasePath() + path);
				gifImg = new GifView(con, path, displayOptions == null ? "" : displayOptions.getBaseUrl());
				gifImg.setGifImage(b);
				if(params!=null){
					gifImg.setDisplaySize(params.width, params.height);
				}
			}else{
				gifImg = new GifView(con, path, displayOptions == null ? "" : displayOptions.getBaseUrl());
				AssetLoader loader = new AssetLoader();
				InputStream fs = loader.openAsset(bookinfo.getBasePath() + path, con);
				// A null asset stream likewise leaves the view without an image.
				if (fs != null) {
					InputStream fileInputStream=new BufferedInputStream(fs);
					gifImg.setGifImage(fileInputStream);
					if(params!=null){
						gifImg.setDisplaySize(params.width, params.height);
					}
				}
				
			}
		}
		
		return gifImg;
	}

}
