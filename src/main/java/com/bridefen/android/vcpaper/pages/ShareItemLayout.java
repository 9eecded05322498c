/*
 * Its setters supply the page style, page index, optional preloaded content and share type, which
 * the click handler reads only at click time. They may therefore be set after show, as long as
 * they are set before the first click. findImageFile searches the news item's temp folder
 * depth-first for the image to attach.
 */
package com.bridefen.android.vcpaper.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bridefen.android.AppConfig;
import com.bridefen.android.models.NewsContent;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.layout.BaseLayout;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.share.ShareActivity;
import com.bridefen.android.reader.view.AbsoluteLayout;
import android.widget.ImageView;
import com.bridefen.android.vcpaper.comments.PaperMeta;

import java.io.File;

/**
 * Places a clickable share image over the item's rectangle. A click opens ShareActivity with the
 * share type, the content text and a local image path, or shows a toast when no news content can be
 * found.
 */
public class ShareItemLayout extends BaseLayout{
	/**
	 * The field is shared across findImageFile calls and never reset. A search with no match
	 * returns the previous hit, or "" if there was none.
	 */
	String imagePath="";
	private PaperMeta paperData;
	private TextElement item;
	private int pageIndex;
	private NewsContent newsContent;
	private int shareType;
	public ShareItemLayout(TextElement item){
		this.setItem(item);
	}
	public boolean show(final Context context,  AbsoluteLayout parent, final BookInfo bookInfo, DisplayOptions itemConfig){
		ImageView shareImageView = new ImageView(context);
		android.widget.AbsoluteLayout.LayoutParams params = createLayoutParams(bookInfo, item.getLeft(), item.getTop(),
				item.getWidth(), item.getHeight());
		parent.addView(shareImageView, params);
		shareImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Content is looked up lazily from pageIndex and the paperData title, then kept
				// for later clicks. Unless content was preset, setPaperData must be called before
				// the first click.
				if(newsContent==null){
					newsContent = bookInfo.getNewsContent(pageIndex,paperData.getTitle());
				}
				if(newsContent==null){
					Toast.makeText(context, context.getString(R.string.news_content_no_existent),Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent(context,ShareActivity.class);
					Bundle bd=new Bundle();
					bd.putInt("ID",shareType);    
					bd.putString("CONTENT", newsContent.getContent());
					// Images are searched under a hidden folder, named "." plus the news id,
					// inside the temp directory.
					String filesPath = AppConfig.getTempDir(context)+"/."+newsContent.getId(); 
					String imgUrl = Uri.decode(newsContent.getImageUrl());
					// The name is the text after the last '='. For example, "a?f=b.jpg" gives
					// "b.jpg", and a URL with no '=' is used whole.
					String imgName = imgUrl.substring(imgUrl.lastIndexOf("=")+1);
					if(!TextUtils.isEmpty(imgName)){
						imgName=findImageFile(filesPath, imgName);
					}else{
						imgName="";
					}
					bd.putString("IMAGE", imgName);
					intent.putExtras(bd);	 
					context.startActivity(intent);
					if(ReaderConfig.isPhoneLayout)
						((Activity)context).overridePendingTransition(R.anim.push_left_in, 0);
					else
						((Activity)context).overridePendingTransition(R.anim.fade_in, 0);
				}
			}
		});
		return false;
	}
	
	/**
	 * 遍历文件，找到对应的图片
	 */
	public String findImageFile(String filepath,String fileName){
		// listFiles yields null when the path is missing or is not a directory, so the current
		// imagePath is returned unchanged.
		File file = new File(filepath);  
		File[] files = file.listFiles();  
		if (files == null)
			return imagePath; 
		
		String fName;
		for (int i = 0; i < files.length; i++) {    
			if (files[i].isFile()) {  
				fName=files[i].getAbsolutePath();
				// Matching uses the suffix of the absolute path, so "b.jpg" also matches "ab.jpg".
				if(fName.endsWith(fileName)){  
					imagePath=files[i].getAbsolutePath();
					break;  
				}  
			}else {  
				// The recursive call's return value is ignored. A match is detected through the
				// shared imagePath field, which then stops the outer loop too.
				findImageFile(files[i].getAbsolutePath(),fileName);
				if(imagePath.endsWith(fileName)){  
					break;  
				}  
			}   
		} 
		return imagePath; 
	} 
	
	public void setPaperData(PaperMeta paperData) {
		this.paperData = paperData;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public void setItem(TextElement item) {
		this.item = item;
	}
	
	public void setNewsContent(NewsContent newsContent) {
		this.newsContent = newsContent;
	}
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	
	
}
