package com.bridefen.android.reader.misc;

import android.content.Context;
import android.view.View;

import com.bridefen.android.reader.common.custom.CustomItemView;
import com.bridefen.android.reader.common.gif.GifView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the media running on the open page: its sound players, GIF views and custom
 * views, the current sound and the position of the page (page index, screen, hidden-page depth).
 * The Reader pauses, resumes, stops and releases them as a whole when it is paused or resumed,
 * turns the page or closes.
 */
public class FileSystemInit {

	private static FileSystemInit instance;
	/** Sound players of the page. */
	public static List<SoundPlayer> players = new ArrayList<SoundPlayer>();
	/** The player of the book-wide sound; idle until used. */
	public static SoundPlayer playback = new SoundPlayer(null);

	private final List<GifView> gifViews = new ArrayList<GifView>();
	/** The GIF views that were running when the page was paused. */
	private final List<GifView> pausedGifs = new ArrayList<GifView>();
	private final List<CustomItemView> customViews = new ArrayList<CustomItemView>();
	private SoundPlayer soundPlayer;
	private View viewListener;
	private int pageIndex;
	private int screenIndex;
	private int depth;

	public static synchronized FileSystemInit getInstance() {
		if (instance == null) {
			instance = new FileSystemInit();
		}
		return instance;
	}

	/** Prepares the registry for a book opened in this context. */
	public static void init(Context context) {
		getInstance().init();
		players.clear();
	}

	/** Starts the registry afresh for the next page. */
	public void init() {
		gifViews.clear();
		pausedGifs.clear();
		customViews.clear();
		soundPlayer = null;
	}

	public void setPageState(int pageIndex, int screenIndex, int depth) {
		this.pageIndex = pageIndex;
		this.screenIndex = screenIndex;
		this.depth = depth;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getScreenIndex() {
		return screenIndex;
	}

	public int getDepth() {
		return depth;
	}

	public void add(SoundPlayer player) {
		players.add(player);
	}

	public void addGifView(GifView view) {
		if (view != null) {
			gifViews.add(view);
		}
	}

	public void addCustomView(CustomItemView view) {
		if (view != null) {
			customViews.add(view);
		}
	}

	/** Stops the page's sounds and forgets them, as when another chapter is chosen. */
	public void reset() {
		for (SoundPlayer player : players) {
			player.stop();
			player.release();
		}
		players.clear();
	}

	public void stopAll() {
		for (SoundPlayer player : players) {
			player.stop();
		}
		for (GifView view : gifViews) {
			view.setRun(false);
		}
		if (soundPlayer != null) {
			soundPlayer.stop();
		}
	}

	/** Releases the page's players and forgets every registered view. */
	public void closeAll() {
		for (SoundPlayer player : players) {
			player.release();
		}
		players.clear();
		gifViews.clear();
		pausedGifs.clear();
		customViews.clear();
	}

	public void pauseAll() {
		for (SoundPlayer player : players) {
			player.pause();
		}
		for (GifView view : gifViews) {
			if (view.isRunning()) {
				pausedGifs.add(view);
			}
			view.setRun(false);
		}
	}

	public void resumeAll() {
		for (SoundPlayer player : players) {
			player.resume();
		}
		for (GifView view : pausedGifs) {
			view.setRun(true);
		}
		pausedGifs.clear();
	}

	/** Pauses the custom views' timed content. */
	public void suspend() {
		for (CustomItemView view : customViews) {
			view.pause();
		}
	}

	public void restore() {
		for (CustomItemView view : customViews) {
			view.resume();
		}
	}

	/** Drops the GIF frames held by the page's GIF views. */
	public void clearCache() {
		for (GifView view : gifViews) {
			view.setRun(false);
		}
		gifViews.clear();
	}

	/** Releases the current sound. */
	public void release() {
		if (soundPlayer != null) {
			soundPlayer.release();
			soundPlayer = null;
		}
	}

	/** Ends the custom views' timed content. */
	public void flush() {
		for (CustomItemView view : customViews) {
			view.pause();
		}
		customViews.clear();
	}

	/** Clears the page position before the next page is shown. */
	public void prepareNext() {
		pageIndex = 0;
		screenIndex = 0;
		depth = 0;
	}

	public void setSoundPlayer(SoundPlayer player) {
		soundPlayer = player;
	}

	public void bindSoundPlayer(SoundPlayer player) {
		setSoundPlayer(player);
	}

	public void attachSoundPlayer(SoundPlayer player) {
		setSoundPlayer(player);
	}

	/** The view that currently receives the media events of the page, or null. */
	public void setViewListener(View view) {
		viewListener = view;
	}

	public void bindViewListener(View view) {
		setViewListener(view);
	}

	public void attachViewListener(View view) {
		setViewListener(view);
	}
}
