/*
 * Two static checks over a book's chapters decide which picture form it has. Both return false at
 * once for any chapter whose text element list is null or empty.
 */
package com.bridefen.android.vcpaper.pages;

import android.content.Context;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.Chapter;
import com.bridefen.android.reader.commonitem.TextElement;

public class PictureItemChecker {

	public static boolean isUntitledPictureSet(Book channelItem,Context context){
		int chapterCount=channelItem.getChapters().size();
		boolean hasUntitledChapter=false;
		// Each chapter needs an element containing the picture content-type string from resources.
		// A single chapter without one makes the result false.
		for(int i=0;i<chapterCount;i++){
			if(channelItem.getChapters().get(i).getTextElements()==null)
				return false;
			if(channelItem.getChapters().get(i).getTextElements().size()<=0)
				return false;
			else{
				boolean isString=false;
				for(TextElement item :channelItem.getChapters().get(i).getTextElements()){
					if(item.getValue().contains(context.getString(R.string.content_type_picture)))
						isString=true;
				}
				if(isString==false)
					return false;
				else{
					// A chapter counts as untitled only when its anchor and title are both null or
					// both empty. A null anchor paired with an empty title does not count.
					if((channelItem.getChapters().get(i).getAnchor()==null&& channelItem.getChapters().get(i).getTitle()==null)
							||("".equalsIgnoreCase(channelItem.getChapters().get(i).getAnchor())&& 
							"".equalsIgnoreCase(channelItem.getChapters().get(i).getTitle())))
						hasUntitledChapter=true;
				}
			}
		}
		// True requires every chapter to hold a picture and at least one to be untitled.
		return hasUntitledChapter;
	}
	/**
	 * Every chapter before the first one holding the second marker must hold the
	 * first marker exactly once.
	 * */
	public static boolean hasPairedPictures(Book channelItem,Context context){
		// isLeft records that the second marker was seen. isOne records that at least one earlier
		// chapter held the first marker exactly once.
		boolean isLeft=false,isOne=false;
		for(Chapter item :channelItem.getChapters()){
			if(item.getTextElements()==null)
				return false;
			if(item.getTextElements().size()<=0)
				return false;
			else{
				int count=0;
				for(TextElement element : item.getTextElements()){
					if(element.getValue().contains("\u9365\u5267\u5896")){
						count++;
					}
					// In the chapter holding the second marker, the first marker count is not
					// checked, and that chapter ends the scan.
					if(element.getValue().contains("\u9352\u6944\u3003")){
						isLeft=true;
						break;
					}
				}
				if(isLeft==false){
					if(count==1)
						isOne=true;
					else
						return false;
				}else
					break;
			}
		}
		// False when no chapter holds the second marker, or when the very first chapter already
		// holds it.
		if(isLeft==true&&isOne==true)
		   return true;
		else
	        return false;
	}
	
}
