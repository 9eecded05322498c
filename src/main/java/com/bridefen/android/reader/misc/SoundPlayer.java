package com.bridefen.android.reader.misc;

import android.content.Context;
import android.media.MediaPlayer;

import com.bridefen.android.reader.commonitem.FileRef;
import com.bridefen.android.reader.mainfile.Reader;

/**
 * Plays one sound of a page. When the sound carries statistics info, stopping it or reaching its
 * end reports how long it played through the Reader.
 */
public class SoundPlayer {

	public MediaPlayer mediaPlayer;
	private final Context context;
	private FileRef info;
	private boolean paused;

	public SoundPlayer(Context context) {
		this.context = context;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				report();
			}
		});
	}

	public void setInfo(FileRef info) {
		this.info = info;
	}

	/** Starts the prepared sound at the position in ms. */
	public void play(int position) {
		try {
			if (position > 0) {
				mediaPlayer.seekTo(position);
			}
			mediaPlayer.start();
			paused = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				paused = true;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/** Continues a sound paused by pause. */
	public void resume() {
		try {
			if (paused) {
				mediaPlayer.start();
				paused = false;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			if (mediaPlayer.isPlaying() || paused) {
				mediaPlayer.stop();
				report();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		paused = false;
	}

	public void release() {
		stop();
		mediaPlayer.release();
	}

	private void report() {
		if (info != null && context instanceof Reader) {
			Reader reader = (Reader) context;
			reader.reportStatistics(reader.soundStats);
		}
	}
}
