package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.MusicInfo;
import java.util.List;

public class MusicListResponse extends BaseResponse {

	private List<MusicInfo> musiclist;
	private int total;

	public List<MusicInfo> getMusiclist() {
		return musiclist;
	}

	public int getTotal() {
		return total;
	}
}
