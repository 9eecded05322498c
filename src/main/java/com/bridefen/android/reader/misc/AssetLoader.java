/*
 * Reads bundled app assets as decoded bitmaps, raw streams or line-normalized text, and joins
 * numbered zip part assets into one file in the temp directory. Each method opens assets through
 * the given Context's AssetManager. Most failures to open are printed and turned into null or an
 * empty string, but extractZipParts throws.
 */
package com.bridefen.android.reader.misc;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.AbsoluteLayout;

import com.bridefen.android.reader.common.PopupManager;
import com.bridefen.android.reader.image.ImageCache;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.storage.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {
	public static int bufferSize = 10 * 1024;

	public Bitmap decodeAsset(Context cont, String localPath, String baseurl, AbsoluteLayout.LayoutParams params) {
		Bitmap bm = null;

		if (localPath != null) {
			AssetManager am = cont.getAssets();
			InputStream in = null;

			try {
				in = am.open(localPath);
				// Options stay null unless layout params are given and image zoom-out is on. In
				// that case a bounds-only pass fills in the source size, so a sample size can be
				// chosen for the target width and height.
				BitmapFactory.Options options=null;
				if(params!=null){
					if(ReaderConfig.imageZoomOut){
						options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(in, null, options);
						options.inSampleSize = ImageCache.calculateInSampleSize(
								options, params.width, params.height);
					}
				}
				bm = PopupManager.getInstance().loadBitmap(localPath, in, baseurl,options);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
						in = null;
					} catch (IOException ex) {
					}
				}
			}
		}
		return bm;
	}

	/**
	 * Returns an open stream that the caller must close, or null when the path is null or the
	 * asset cannot be opened.
	 */
	public InputStream openAsset(String localPath, Context cont) {
		InputStream is = null;
		if (localPath != null) {
			AssetManager am = cont.getAssets();
			try {
				is = am.open(localPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return is;
	}

	public String readAssetText(String localPath, Context cont) {
		InputStream content = null;
		AssetManager am = cont.getAssets();
		try {
			content = am.open(localPath);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len = 0;
		try {
			while ((len = content.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			buf.close();
			content.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Windows line ends become \n and lone \r characters are dropped, e.g. "a\r\nb\rc" becomes
		// "a\nbc". Bytes are decoded with the platform default charset.
		return buf.toString().replaceAll("\r\n", "\n").replaceAll("\r", "");
	}
	public void extractZipParts(Context context,String fileName,BookInfo bookinfo) throws IOException {
		String src=StoragePaths.tempDir+fileName;
		FileOutputStream fos=new FileOutputStream(src);
		try {
			// Appends parts .zip.101 and .zip.102 in that order, e.g. fileName book reads
			// book.zip.101 and then book.zip.102 under the book's base path. A missing part
			// throws, and the output is still closed.
			for(int i=101;i<103;i++){
				InputStream instream = context.getAssets().open(
						bookinfo.getBasePath() + fileName + ".zip." + i);
				try {
					int len;
					byte buf[] = new byte[1024];
					while ((len = instream.read(buf)) > 0) {
						fos.write(buf, 0, len);
					}
					fos.flush();
				} finally {
					instream.close();
				}
			}
		} finally {
			fos.close();
		}
	}

}
