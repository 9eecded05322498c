/*
 * Holds a multi-page document made of an optional background music and an ordered list of pages,
 * where every page uses the same element type T. Besides adding, reading and removing pages, it
 * walks the pages in order to gather their image and text elements. It also writes user choices
 * into those elements: chosen image URLs go to images flagged as replaceable, one by one in page
 * order. Sender, receiver and blessing text each go to the first text element whose attr_in_app
 * carries the matching tag.
 */
package com.seltatix.bridefen.reader.model;

import com.seltatix.bridefen.news.model.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class H5DataModel<T extends BaseDataModel> implements Serializable{
	private static final long serialVersionUID = 7761350320753197978L;
	
	private BgMusicDataModel music;
	/**
	 * Starts as an empty list, but setForm can replace it with any list, including null. The
	 * gathering methods below answer a null list with null, or with zero for the counts.
	 */
	private List<PageDataModel<T>> form = new ArrayList<PageDataModel<T>>();
	
	/**
	 * 返回当前背景音乐.
	 */
	public BgMusicDataModel getMusic() {
		return music;
	}
	public void setMusic(BgMusicDataModel music) {
		this.music = music;
	}
	/**
	 * 返回当前所有页的集合.
	 */
	public List<PageDataModel<T>> getForm() {
		return form;
	}
	/**
	 * 设置当前所有页的数据集合.
	 */
	public void setForm(List<PageDataModel<T>> form) {
		this.form = form;
	}
	/**
	 * 返回当前所有的页面个数.
	 */
	public int getPageSize() {
		return form.size();
	}
	/**
	 * 返回指定索引位置的页数据.
	 */
	public PageDataModel<T> getPageData(int index) {
		// Only an index at or past the end gives null. With 3 pages, index 3 returns null and
		// index 2 returns the last page. Any smaller index goes straight to the list.
		return getPageSize() > index ? form.get(index) : null;
	}
	/**
	 * 添加一页新数据.
	 */
	public void addPageData(PageDataModel<T> pageData) {
		form.add(pageData);
	}
	/**
	 * 向指定索引位置添加一页新数据.
	 */
	public void addPageData(int index, PageDataModel<T> pageData) {
		// Shifts the page at index, and every page after it, one place back. The index must lie in
		// 0..size, as List.add requires.
		form.add(index, pageData);
	}
	/**
	 * 删除指定索引位置的一页数据.
	 */
	public void removePage(int index) {
		// An index at or past the end is ignored, so removing from an empty document does nothing.
		if(index < getPageSize()){
			form.remove(index);			
		}
	}
	/**
	 * 返回所有图片的个数.
	 */
	public int getImgViewSize() {
		int size = 0;
		if(form != null){
			int pageSize = form.size();
			for (int j = 0; j < pageSize; j++) {
				PageDataModel<T> pageData = form.get(j);
				List<ImgDataModel> ctmImgViews = pageData.getImgViews();
				// A page with no image list adds nothing. For pages with 2 images, none and 3
				// images, the result is 5.
				size = ctmImgViews != null ? size + ctmImgViews.size() : size;
			}
		}
		return size;
	}
	/**
	 * 返回所有页的图片集合.
	 */
	public List<ImgDataModel> getCtmImgViews() {
		if(form != null){
			// Collects the images in page order into a new list, which is empty if no page has
			// images.
			List<ImgDataModel> ctmImgs = new ArrayList<ImgDataModel>();
			int pageSize = form.size();
			for (int j = 0; j < pageSize; j++) {
				PageDataModel<T> pageData = form.get(j);
				List<ImgDataModel> imgViews = pageData.getImgViews();
				if(imgViews != null){
					ctmImgs.addAll(imgViews);
				}
			}
			return ctmImgs;
		}
		return null;
	}
	/**
	 * 返回客户能上传的自定义图片集合的个数.
	 */
	public int getReplaceImgViewSize() {
		List<ImgDataModel> ctmImgViews = getReplaceImgViews();
		// Builds the full list of replaceable images just to count it.
		return ctmImgViews != null ? ctmImgViews.size() : 0;
	}
	/**
	 * 返回客户能上传的自定义图片集合.
	 */
	public List<ImgDataModel> getReplaceImgViews() {
		if(form != null){
			List<ImgDataModel> ctmImgViews = new ArrayList<ImgDataModel>();
			int size = form.size();
			for(int j = 0; j < size; j ++) {
				PageDataModel<T> pageData = form.get(j);
				List<ImgDataModel> imgDatas = pageData.getImgViews();
				if(imgDatas != null){
					for(int k = 0; k < imgDatas.size(); k++) {
						// Reads the public flag directly, which gives the same value as
						// isIs_can_be_replaced_by_app.
						if(imgDatas.get(k).is_can_be_replaced_by_app){
							ctmImgViews.add(imgDatas.get(k));
						}
					}				
				}
			}
			return ctmImgViews;
		}
		return null;
	}
	/**
	 * 设置客户选择的自定义图片集合.
	 */
	public void replaceImgViewUrl(List<Image> imgsVec) {
		if(imgsVec == null || imgsVec.size() == 0){
			return;
		}
		List<ImgDataModel> replaceImgViews = getReplaceImgViews();
		if(replaceImgViews == null || replaceImgViews.size() == 0){
			return;
		}
		int size = replaceImgViews.size();
		// Pairs the i-th replaceable image with the i-th chosen image. With 4 replaceable images
		// and 2 chosen ones, only the first two get new URLs and the other two keep their src.
		// With 2 replaceable images and 5 chosen ones, the last three choices are ignored.
		for(int i = 0; i < size; i++){
			ImgDataModel imgDataModel = replaceImgViews.get(i);
			if(i >= imgsVec.size()){
				return;
			}
			String selectUrl = imgsVec.get(i).getUrl();
			imgDataModel.setSrc(selectUrl);			
		}
	}
	/**
	 * 替换第一张可替换图片.
	 */
	public void replaceFirstImgViewUrl(String imgUrl) {
		// Does nothing when no image is flagged as replaceable.
		List<ImgDataModel> replaceImgViews = getReplaceImgViews();
		if(replaceImgViews != null && replaceImgViews.size() != 0){
			ImgDataModel firstImgData = replaceImgViews.get(0);
			firstImgData.setSrc(imgUrl);
		}
	}
	/**
	 * 返回客户能替换的卡片寄件人的集合.
	 */
	public ArrayList<TextDataModel> getReplaceCardSender() {
		if(form != null){
			ArrayList<TextDataModel> cardSender = new ArrayList<TextDataModel>();
			int size = form.size();
			for(int j = 0; j < size; j ++) {
				PageDataModel<T> pageData = form.get(j);
				List<TextDataModel>  texts = pageData.getTextData();
				if(texts == null) {
					continue;
				}
				for(int i = 0; i < texts.size(); i++) {
					TextDataModel textData = texts.get(i);
					if(textData != null ) {
						String type = textData.getAttr_in_app();
						// Only an exact, case-sensitive match of the tag is collected. Null
						// entries in the text list are skipped.
						if(type != null && !"".equals(type) && "greeting_card_sender".equals(type)) {
							cardSender.add(textData);
						}
					}
				}
			}
			return cardSender;			
		}
		return null;
	}
	/**
	 * 返回客户能替换的卡片收件人的集合.
	 */
	public ArrayList<TextDataModel> getReplaceCardReceiver() {
		if(form != null){
			ArrayList<TextDataModel> cardReceiver = new ArrayList<TextDataModel>();
			int size = form.size();
			for(int j = 0; j < size; j ++) {
				PageDataModel<T> pageData = form.get(j);
				List<TextDataModel>  texts= pageData.getTextData();
				if(texts == null) {
					continue;
				}
				for(int i = 0; i < texts.size(); i ++) {
					TextDataModel textData = texts.get(i);
					if(textData != null ) {
						String type = textData.getAttr_in_app();
						// Same scan as for senders, keyed on the receiver tag.
						if(type != null && !"".equals(type) && "greeting_card_receiver".equals(type)) {
							cardReceiver.add(textData);
						}
					}
				}
			}
			return cardReceiver;			
		}
		return null;
	}
	/**
	 * 返回客户能替换的卡片祝福的集合.
	 */
	public ArrayList<TextDataModel> getReplaceCardBlessing() {
		if(form != null){
			ArrayList<TextDataModel> cardBlessing = new ArrayList<TextDataModel>();
			int size = form.size();
			for(int j = 0; j < size; j ++) {
				PageDataModel<T> pageData = form.get(j);
				List<TextDataModel>  texts = pageData.getTextData();
				if(texts == null) {
					continue;
				}
				for(int i = 0; i < texts.size(); i ++) {
					TextDataModel textData = texts.get(i);
					if(textData != null ) {
						String type = textData.getAttr_in_app();
						// Same scan as for senders, keyed on the blessing tag.
						if(type != null && !"".equals(type) && "greeting_card_blessing".equals(type)) {
							cardBlessing.add(textData);
						}
					}
				}
			}
			return cardBlessing;			
		}
		return null;
	}
	/**
	 * 替换第一个可替换的元素音乐.
	 */
	public void replaceFirstElementMusic(String sourceUrl) {
		if(form != null){
			int size = form.size();
			// Pages are searched in order. Only the first element whose music is flagged as
			// replaceable gets the new source, and the method returns at once after that.
			for(int j = 0; j < size; j ++) {
				PageDataModel<T> pageData = form.get(j);
				ElementDataModel<T> elementData = pageData.getElementData();
				ArrayList<T> elements = elementData.getElements();				
				for(int i = 0; i < elements.size(); i++) {
					BaseDataModel baseData = elements.get(i);
					ElementMusicDataModel elementMusicData = baseData.getMusic();
					if(elementMusicData.isIs_can_be_replaced_by_app()){
						elementMusicData.setSource(sourceUrl);
						return;
					}
				}
			}	
		}
	}
	/**
	 * 替换页面上文字信息.
	 */
	public void replaceCardText(String sender,String receiver,String content){
		 
		// A null or empty argument leaves that text alone. Each value goes only to the first
		// matching text element, so any later elements with the same tag keep their old content.
		if(sender != null && !"".equals(sender) ){
			ArrayList<TextDataModel> cardSender =getReplaceCardSender();
			if( cardSender != null && cardSender.size() > 0){
				TextDataModel textSender = cardSender.get(0);
				textSender.setCon(sender);
			}
		}
		if(receiver != null && !"".equals(receiver) ){
			ArrayList<TextDataModel> cardReceiver =getReplaceCardReceiver();
			if( cardReceiver != null && cardReceiver.size() > 0){
				TextDataModel textReceiver = cardReceiver.get(0);
				textReceiver.setCon(receiver);
			}
		}
		if(content != null && !"".equals(content) ){		
			ArrayList<TextDataModel> cardBlessing =getReplaceCardBlessing();
			if( cardBlessing != null && cardBlessing.size() > 0){
				TextDataModel textBlessing = cardBlessing.get(0);
				textBlessing.setCon(content);
			}
		}
	}
}
