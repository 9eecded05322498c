package com.seltatix.bridefen.reader.model;

import java.io.Serializable;

/**
 * Background music of a work or of one page: source, display name and whether it plays.
 */
public class BgMusicDataModel extends BaseMusicDataMode implements Serializable {
	private static final long serialVersionUID = 5287364120979264130L;

	private String name;		//	音乐名称
	private boolean play;		//	是否播放

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlay(boolean play) {
		this.play = play;
	}
}
