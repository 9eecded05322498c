/*
 * Wraps one Android MediaPlayer that plays audio from a path or URL string on the music stream.
 * The caller gives the completion and prepared listeners at construction, and this class handles
 * errors itself by releasing the player. playFrom resets, loads and starts synchronously. pause,
 * resume, stop and isPlaying check for a released player, which is held as null.
 */
package com.seltatix.bridefen.reader.control;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnErrorListener {

	private MediaPlayer player = null;
	private String source;

	public AudioPlayer(MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnPreparedListener preparedListener) {
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnErrorListener(this);
		player.setOnCompletionListener(completionListener);
		player.setOnPreparedListener(preparedListener);
	}

	public void playFrom(String source) {
		
		this.source = source;
		try {
			// reset returns the player to the idle state, so a new data source can be set even
			// while earlier audio is still loaded or playing.
			player.reset();
			player.setDataSource(this.source);
			player.prepare();
			player.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void prepareAndStart() {
		try {
			player.prepare();
			player.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public void resume() {
		if (player != null) {
			player.start();
		}
	}

	public void stop() {
		// Stop runs only while audio is playing, so a paused or idle player is left as it is.
		if (player != null && isPlaying()) {
			player.stop();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
		}
		// Setting the field to null marks the player as released, so the null checks in the other
		// methods skip it.
		player = null;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		release();
		// Returning false tells MediaPlayer the error was not handled, so it then calls the
		// completion listener as well.
		return false;
	}

	public boolean isPlaying() {
		if (player != null) {
			return player.isPlaying();
		}
		return false;
	}

	public String getSource() {
		return source;
	}
}
