package com.bridefen.android.reader.layout;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.ResourceItem;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.misc.AssetLoader;
import com.bridefen.android.reader.misc.ReaderUtils;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.storage.FileStorage;
import com.bridefen.android.util.ZipExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Places an embedded resource at its rectangle: a video (content type video/...) in a video view
 * that starts on a tap, anything else in a web view. The source is the resource's FileName
 * property or else its identifier, relative to the book folder, or a web address. A folder or a
 * zip package shows the first html file inside it; in asset mode a package may be split into
 * NAME.zip.101 and NAME.zip.102. An encrypted book's page is read through FileStorage.
 */
@SuppressWarnings("deprecation")
public class ResourceRenderer extends BaseLayout {

	private final ResourceItem item;

	public ResourceRenderer(ResourceItem item) {
		this.item = item;
	}

	@Override
	public boolean show(Context context, AbsoluteLayout layout, BookInfo bookInfo, DisplayOptions options) {
		if (item.getWidth() < 1 || item.getHeight() < 1) {
			return false;
		}
		String name = item.getProperties() != null ? item.getFileName() : null;
		if (name == null) {
			name = item.getIdentifier();
		}
		if (name == null || name.length() == 0) {
			return false;
		}
		android.widget.AbsoluteLayout.LayoutParams params = createLayoutParams(bookInfo,
				item.getOffsetX(), item.getOffsetY(), item.getWidth(), item.getHeight());
		String type = item.getContentType() == null ? "" : item.getContentType().toLowerCase();
		View view;
		if (type.startsWith("video")) {
			view = createVideo(context, bookInfo, name);
		} else {
			view = createWeb(context, bookInfo, name);
		}
		if (view == null) {
			return false;
		}
		layout.addView(view, params);
		if (getViews() == null) {
			setViews(new ArrayList<View>());
		}
		getViews().add(view);
		return true;
	}

	private View createVideo(Context context, BookInfo bookInfo, String name) {
		final VideoView video = new VideoView(context);
		if (name.startsWith("http")) {
			video.setVideoURI(Uri.parse(name));
		} else if (bookInfo.getType() == 1) {
			video.setVideoPath(bookInfo.getBasePath() + name);
		} else {
			return null;
		}
		video.setMediaController(new MediaController(context));
		video.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean playing = video.isPlaying();
				if (event.getAction() == MotionEvent.ACTION_UP && !playing) {
					video.start();
				}
				return !playing;
			}
		});
		return video;
	}

	private View createWeb(Context context, BookInfo bookInfo, String name) {
		WebView web = new WebView(context);
		ReaderUtils.setupWebView(web);
		if (name.startsWith("http")) {
			web.loadUrl(name);
			return web;
		}
		if (bookInfo.getStorageMode() == 1) {
			String content = FileStorage.readContent(context, bookInfo.getType(), bookInfo.getBookId(),
					bookInfo.getBasePath() + name);
			if (content == null) {
				web.destroy();
				return null;
			}
			web.loadDataWithBaseURL(null, content, ReaderConfig.htmlMimeType, ReaderConfig.htmlEncoding, null);
			return web;
		}
		String path = null;
		try {
			if (bookInfo.getType() == 1) {
				path = localPage(new File(bookInfo.getBasePath() + name));
			} else if (hasAsset(context, bookInfo.getBasePath() + name + ".zip.101")) {
				new AssetLoader().extractZipParts(context, name, bookInfo);
				path = localPage(new File(StoragePaths.tempDir + name));
			} else {
				web.loadUrl("file:///android_asset/" + bookInfo.getBasePath() + name);
				return web;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (path == null || path.length() == 0) {
			web.destroy();
			return null;
		}
		web.loadUrl("file://" + path);
		return web;
	}

	private static boolean hasAsset(Context context, String path) {
		try {
			context.getAssets().open(path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The html file to show for a file, a folder or a zip package. */
	private static String localPage(File file) throws IOException {
		if (file.isDirectory()) {
			return ReaderUtils.findHtmlFile(file.getAbsolutePath());
		}
		if (!file.isFile()) {
			return null;
		}
		if (file.getName().toLowerCase().endsWith(".zip") || isZip(file)) {
			File dir = new File(StoragePaths.tempDir, file.getName() + "_files");
			new ZipExtractor().extract(file, dir);
			return ReaderUtils.findHtmlFile(dir.getAbsolutePath());
		}
		return file.getAbsolutePath();
	}

	private static boolean isZip(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return in.read() == 'P' && in.read() == 'K';
		} finally {
			in.close();
		}
	}
}
