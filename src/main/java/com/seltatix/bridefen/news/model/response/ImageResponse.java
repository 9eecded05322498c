package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Image;

public class ImageResponse extends BaseResponse {

	/**
	 * Holds a single Image, null until setImageinfo runs. The reference is stored as given.
	 */
	private Image imageinfo;

	/**
	 * @return the imageinfo
	 */
	public Image getImageinfo() {
		return imageinfo;
	}

	/**
	 * @param imageinfo
	 *            the imageinfo to set
	 */
	public void setImageinfo(Image imageinfo) {
		this.imageinfo = imageinfo;
	}

}
