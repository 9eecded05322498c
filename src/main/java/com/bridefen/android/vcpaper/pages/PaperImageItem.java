/*
 * Fetches one figure's picture through the shared ImageManager into the inherited image view. The
 * picture is cached in the app picture directory, in a file named after the index in the figure's
 * page style. A null parent only fills the existing view. A non-null parent first lays the view
 * out with show, then loads the picture at the placed width and height.
 */
package com.bridefen.android.vcpaper.pages;

import android.content.Context;
import android.text.TextUtils;

import com.bridefen.android.AppConfig;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.image.ImageManager;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.layout.PageItemPlacer;
import com.bridefen.android.reader.view.AbsoluteLayout;

import java.io.File;

/**
 * The paper image loading class.
 */
public class PaperImageItem extends PageItemPlacer {

	public PaperImageItem(Figure item) {
		super(item);
	}

	public boolean loadImage(Context context,AbsoluteLayout parent,
			BookInfo newsSource, DisplayOptions itemConfig) {
		
		ImageManager imageManager=ImageManager.getInstance(context);
		imageManager.loadDefaultBitmap(R.drawable.vc_reader_paper_default_bitmap);
		// The picture directory is created on first use so the cache file path under it can be
		// written.
		if(!new File(AppConfig.getPicDir(context)).exists()){
			new File(AppConfig.getPicDir(context)).mkdirs();
		}
		if(parent==null){
			if(!TextUtils.isEmpty(this.item.getSource())){
				imageManager.load(AppConfig.getPicDir(context)+"/"+this.item.getPageStyle().getIndex(), this.item.getSource(), imageView, null, null);
			}
		}else{
			// show runs before the load because the load call reads itemParams for the target
			// size.
			show(context,parent, newsSource, itemConfig);
			if(!TextUtils.isEmpty(this.item.getSource())){
				imageManager.load(AppConfig.getPicDir(context)+"/"+this.item.getPageStyle().getIndex(), this.item.getSource(), imageView, null, itemParams.width, itemParams.height,null,null);
			}
		}
		return true;
	}

	/**
	 * The index of the news this picture shows, as kept in its page style.
	 */
	public int getOffset() {
		return this.item.getPageStyle() == null ? 0 : this.item.getPageStyle().getIndex();
	}
}
