/*
 * Runnable that loads one page thumbnail through ImageLoader2 and hands it to an ImageView through
 * a Handler. The Handler is built in the constructor, so the constructor must run on a thread with
 * a Looper, normally the UI thread, while run can go to a worker.
 */
package com.bridefen.android.reader.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.layout.BookInfo;
import android.widget.ImageView;

public class ThumbnailLoader implements Runnable{

	private ImageView imageView;
	private Bitmap thumbnail = null;
	private ThumbHandler handler;
	private int pageIndex;
	private Context context;
	private BookInfo pageLayout;
	private String path;
	
	public ThumbnailLoader(ImageView imageView,int pageIndex,Context context, BookInfo pageLayout,String path){
		this.imageView = imageView;
		this.pageIndex = pageIndex;
		this.context = context;
		this.pageLayout = pageLayout;
		this.path = path;
		handler = new ThumbHandler();
	}
	
	@Override
	public void run() {
		System.out.println("\u934f\u8702\u7d8b\u9286\u5098\ufffd\u5098\ufffd\ufffd");
		DisplayOptions thumnailoptions = new DisplayOptions();
		// The key joins the page index with "thumb", so page 5 uses "5thumb" and each page gets
		// its own key.
		thumnailoptions.setKey(pageIndex+"thumb");
		
		ImageLoader2 imageLoader = new ImageLoader2();
		
		thumbnail = imageLoader.loadBitmap(pageLayout, context, path, thumnailoptions, null);
	
		// Only a non-null result sends message 0, so on failure the view keeps its previous image.
		if(thumbnail != null){
			handler.sendEmptyMessage(0);
		}
	}
	
	class ThumbHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				// A bitmap recycled after loading and before this message arrives is not set on
				// the view.
				if(!thumbnail.isRecycled()){
					imageView.setImageBitmap(thumbnail);
				}
			}
		}
		
	}

}
