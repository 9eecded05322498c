/*
 * Queries the MediaStore for external images, newest first, keeps the paths that end in jpg or
 * png, and groups them into albums by parent directory. allAlbum is put first in albums and
 * receives every kept photo. Each directory album gets its own Photo object for the same path, so
 * selection in one album does not affect the other. albumIndexMap maps a directory path to its
 * position in albums while the load runs and is set to null once it ends.
 */
package com.seltatix.bridefen.reader.album;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.seltatix.bridefen.reader.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumLoader {

	public HashMap<String, Integer> albumIndexMap = new HashMap<String, Integer>(); 
	public ArrayList<Album> albums = new ArrayList<Album>();
	public Album allAlbum;
	
	private Photo currentPhoto;
	
	public AlbumLoader(ContentResolver cr, boolean hasAllAlbum) {
		allAlbum = new Album(hasAllAlbum);
		loadAlbums(cr, hasAllAlbum);
	}
	
	
	
	public void loadAlbums(ContentResolver cr, boolean hasAllAlbum) {
		String[] thumbColumns = { Media.DATA };
		String orderBy = Media.DATE_ADDED + " DESC";
		// An empty selection with no arguments applies no filter, so every external image row is
		// returned.
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, thumbColumns, "", null, orderBy);
		try {
		LogUtils.logInfo("SelectImageTools", "images num: "+ cursor.getCount());
		
		// The leading slash matches the names Album.setPath produces, for example "/sdcard/DCIM"
		// gives "/DCIM".
		allAlbum.setName("/"+"全部照片");
		albums.add(allAlbum);
		
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(Media.DATA);
			do {
				String path = cursor.getString(columnIndex);
				if ( isImageFile(path) ) {
					LogUtils.logInfo("SelectImageTools", "image path: "+path);
					currentPhoto = new Photo();
					currentPhoto.setPath(path);
					allAlbum.photos.add(currentPhoto);
					File current = new File(path);
					// A path with no parent directory stays only in allAlbum.
					if ( current.getParentFile() != null ) {
						String currentDir = current.getParentFile().getAbsolutePath();
						Album album = null;
						if ( !albumIndexMap.containsKey(currentDir) ) {
							album = new Album(hasAllAlbum);
							album.setPath(currentDir);
							// Rows come newest first, so each album's cover is its most recently
							// added photo.
							album.setCover(path);
							albums.add(album);
							// Album does not override equals, so indexOf finds this instance,
							// which was just appended and so sits at albums.size() - 1.
							albumIndexMap.put(currentDir, albums.indexOf(album));
						}else {
							album = albums.get(albumIndexMap.get(currentDir));
						}
						currentPhoto = new Photo();
						currentPhoto.setPath(path);
						album.photos.add(currentPhoto);
					}
				}
			} while (cursor.moveToNext());
		}
		} finally {
			cursor.close();
		}
		albumIndexMap = null;
	}
	
	@SuppressLint("DefaultLocale")
	private boolean isImageFile(String filename) {
		// Only the text after the last dot is compared, lowercased: "a.JPG" gives "jpg" and
		// passes, "a.jpeg" fails, and a name with no dot is compared whole.
		String[] filepart = filename.split("\\.");
		String ext = filepart[filepart.length - 1].toLowerCase();
		if (ext.equals("jpg") || ext.equals("png")) {
			return true;
		}
		return false;
	}
	
}
