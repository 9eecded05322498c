package com.seltatix.bridefen.reader.model;

import java.io.Serializable;

/**
 * One video element: its frame on the page and the address of the video.
 */
public class VideoDataModel extends BaseDataModel implements Serializable {
	private static final long serialVersionUID = 3364795162180356097L;

	private float height;		//	高度
	private String src;			//	视频地址

	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
}
