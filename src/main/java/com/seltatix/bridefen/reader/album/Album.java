package com.seltatix.bridefen.reader.album;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a directory's photos. When built with hasAllEntry true, index 0 is a pre-selected entry
 * with no path, so real photos start at index 1.
 */
public class Album {

	public List<Photo> photos = new ArrayList<Photo>();
	
	private String path,cover,name;
	private boolean hasAllEntry;
	
	public Album(boolean hasAllEntry) {
		this.hasAllEntry = hasAllEntry;
		if ( hasAllEntry ) {
			// leading pre-selected entry without a path
			Photo photo = new Photo();
			photo.setSelected(true);
			photos.add(photo);
		}
	}
	
	public String getPath() {
		return path;
	}

	/**
	 * The name keeps the slash: "/sdcard/DCIM" gives the name "/DCIM".
	 */
	public void setPath(String path) {
		this.path = path;
		int index = this.path.lastIndexOf("/");
		setName(this.path.substring(index));
	}

	/**
	 * With no cover set, the first real photo's path is returned instead.
	 */
	public String getCover() {
		if ( ( cover == null ) && (photos != null && photos.size() > (hasAllEntry ? 1 : 0)) ) {
			// skip the leading entry when present
			return hasAllEntry ? photos.get(1).getPath() :photos.get(0).getPath();
		}
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public List<Photo> getPhotos() {
		return photos;
	}
	
	public int getPhotoCount() {
		return photos == null ? 0 : photos.size();
	}
	
	public Object getItemAt(int position){
		 return photos == null ? null : photos.get(position);
	}
	
	public Photo getPhotoAt(int index) {
		return photos.get(index);
	}
	
}
