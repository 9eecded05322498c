package com.seltatix.bridefen.reader.model;

import java.io.Serializable;

/**
 * Base of the music models: the address of the audio.
 */
public class BaseMusicDataMode implements Serializable {
	private static final long serialVersionUID = -1436275207961328514L;

	private String source;		//	音乐地址

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
