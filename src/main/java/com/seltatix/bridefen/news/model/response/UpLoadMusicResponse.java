/*
 * Carries one MusicInfo on top of BaseResponse. getMusicinfo returns it as stored, or null until
 * it is set.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.MusicInfo;

public class UpLoadMusicResponse extends BaseResponse {
    private MusicInfo musicinfo;

    public MusicInfo getMusicinfo() {
        return musicinfo;
    }

    public void setMusicinfo(MusicInfo musicinfo) {
        this.musicinfo = musicinfo;
    }
}
