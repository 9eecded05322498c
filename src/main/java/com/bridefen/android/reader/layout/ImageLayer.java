/*
 * Places one image block on a page at the rectangle given by its offsets and size. show first
 * tries a local bitmap in the camera directory. If that fails, a name ending in gif becomes an
 * animated GifView registered with FileSystemInit, and any other name becomes an ImageView filled
 * by ImageLoader, whose listener refreshes the view once the bitmap arrives. Each view added is
 * also recorded in the inherited views list.
 */
package com.bridefen.android.reader.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageView.ScaleType;

import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.commonitem.CaptionBlock;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.image.ImageLoadingListener;
import com.bridefen.android.reader.misc.BitmapLoader;
import com.bridefen.android.reader.misc.FileSystemInit;
import com.bridefen.android.reader.misc.ImageLoader;
import com.bridefen.android.reader.misc.ImageLoader2;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.reader.view.AbsoluteLayout;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageLayer extends BaseLayout {
	private CaptionBlock item = null ;
	/**
	 * Set as the tag of views filled through ImageLoader; direct bitmaps and GIF views carry no
	 * tag.
	 */
	public static String bgViewTag = "bgView";
    public static String thumbnailTag = "thumbnail";
	
	public ImageLayer(CaptionBlock item) {
		this.item = item;
	}
	
	

	/**
	 * Returns false and adds nothing when width or height is below 1; otherwise adds exactly one
	 * view and returns true.
	 */
	public boolean show(Context con, AbsoluteLayout parent,BookInfo bookInfo,DisplayOptions options) {
		if(item.getWidth()<1||item.getHeight()<1){
			return false;
		}
		LayoutParams rect = createLayoutParams(bookInfo, item.getOffsetX(), item.getOffsetY(), item.getWidth(), item.getHeight());

		// A null options passes a null key to the loader; the local path is the camera directory
		// joined directly to the caption.
		Bitmap bitmap = new BitmapLoader().loadBitmap(StoragePaths.cameraDir+item.getCaption(), options==null?null:options.getKey());
		if(bitmap==null){
			// The check is case-sensitive and on the raw name, so a.gif matches but a.GIF does
			// not.
			if(item.getCaption().endsWith("gif")){
				GifView view = new ImageLoader2().loadGif(bookInfo, con, item.getCaption(), options, rect);
				parent.addView(view, rect);
				// The views list is created on first use, the same way in all three branches.
				if(getViews() == null){
					setViews(new ArrayList<View>());
				}
				getViews().add(view);
				FileSystemInit.getInstance().addGifView(view);
			}else{
				View iv = new ImageView(con);
				iv.setTag(bgViewTag);
				// ImageLoader fills the view later; the listener from createLoadListener refreshes
				// it when a bitmap arrives.
				ImageLoader.getInstance().loadImage((ImageView)iv, con, bookInfo, item.getCaption(), options, rect, createLoadListener(con, parent, rect));
				
				((ImageView)iv).setScaleType(ScaleType.FIT_XY);
				parent.addView(iv, rect);
				if(getViews() == null){
					setViews(new ArrayList<View>());
				}
				getViews().add(iv);
			}
		}else{
			ImageView iv = new ImageView(con);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setImageBitmap(bitmap);
			parent.addView(iv, rect);
			if(getViews() == null){
				setViews(new ArrayList<View>());
			}
			getViews().add(iv);
		}
		return true;
	}
	

	 /**
	  * Only completion is acted on: a non-null bitmap calls refreshView for the loaded view with a
	  * null third argument, while the start of loading is ignored.
	  */
	 protected ImageLoadingListener createLoadListener(final Context context,final AbsoluteLayout absoluteLayout, final LayoutParams params){
		return new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(loadedImage != null){
					refreshView(context, view, null);
				}
			}
			
		};
	}

}
