/*
 * Renders one element of a paper-style news page from a data template held in its text.
 * parseTemplate turns the element's text into a PaperMeta: a title that names a channel, a list of
 * tags, and their optional parameters. For two marker prefixes it instead stores a share type or
 * colour style on this object. show then finds the channel by that title and picks the news item
 * whose 1-based number is the first parameter. It draws the view chosen by the tag at itemIndex
 * and keeps title, author, date, summary and image views in NewsCache under the title and
 * sub-page. parseTemplate must run before show, because show reads the template it builds.
 */
package com.bridefen.android.vcpaper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bridefen.android.models.Channel;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.NewsContent;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.commonitem.ResourceItem;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.layout.BaseLayout;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.layout.TextItemBuilder;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.vcpaper.comments.ColorStyle;
import com.bridefen.android.vcpaper.comments.PaperMeta;
import com.bridefen.android.vcpaper.comments.ParagraphInfo;
import com.bridefen.android.vcpaper.pages.PageActionView;
import com.bridefen.android.vcpaper.pages.PaperImageItem;
import com.bridefen.android.vcpaper.pages.ShareItemLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ItemRenderer extends BaseLayout implements View.OnTouchListener {

	/**
	 * The source element; each rendered item copies its bounds and settings, and after
	 * parseTemplate its style is the template.
	 */
	private TextElement config;
	private ChannelList channelList;
	/**
	 * Built by parseTemplate and read throughout show and the click handler; it keeps its earlier
	 * value when parseTemplate returns null for a zero-sized element.
	 */
	private PaperMeta template;
	private int newsIndex;//当前子页页码
	/**
	 * Chosen by parseTemplate from the element text and handed to PageActionView in show; it stays
	 * 0 unless one of the listed markers is found.
	 */
	private int colorStyle;
	private int itemIndex = 0;//当前数据标签索引值
	private String targetUrl;
	private Context context;
	/**
	 * Chosen by parseTemplate and handed to ShareItemLayout; it stays 0 when the text names
	 * neither service.
	 */
	private int shareType;

	public ItemRenderer(TextElement ele) {
		config = ele;
	}

	public PaperMeta parseTemplate() {
		// Elements narrower or shorter than one unit get no template, and the method returns null.
		if (config.getWidth() < 1 || config.getHeight() < 1) {
			return null;
		}
		template = new PaperMeta();
		// The parsed template is the element's style, whose first parameter a click matches.
		config.setStyle(template);
		// Only text of type char is parsed; other types get a template with no tags, so show
		// returns false for them.
		if (config.getType().equals("char")) {//第一步确认文本类型内容属性
			String text = config.getValue().trim();
			// First marker: segment 0 carries the title after '#', and each later segment of the
			// form '<tag#param' adds a tag and its parameter. Segments without '#' are dropped, so
			// for a first segment ending in '#Sports' followed by '<t#2>', the title is Sports,
			// tag t, parameter 2.
			if (text.startsWith("<\u93cd\u5fd5\u6d30")) {
				String[] details = text.split(">");
				int hashPos = details[0].indexOf("#");
				if (hashPos != -1) {//title配置
					template.setTitle(details[0].substring(hashPos + 1,details[0].length()));					
				}

				for (int i = 1; i < details.length; i++) {

					hashPos = details[i].indexOf("#");
					if (hashPos != -1) {
						// substring(1, hashPos) drops the leading "<" of the segment.
						template.addTag(details[i].substring(1, hashPos));
						template.addImage(details[i].substring(hashPos + 1,details[i].length()));
					}
				}

				return template;
			} else if (text.startsWith("<\u5bf0\ue1bc\u5d25")) {
				template.addTag("\u5bf0\ue1bc\u5d25");
				// A text containing "sina" sets shareType 1, and one containing "qq" sets 2.
				// Otherwise shareType stays as it was.
				if(text.contains("sina")){
					shareType = 1;
				}else if(text.contains("qq")){
					shareType = 2;

				}
				return template;
			} else if (text.startsWith("<\u9354\u71bb\u5158")) {
				template.addTag("\u9354\u71bb\u5158");
				if(text.contains("\u9352\u950b\u67ca")){
					colorStyle = ColorStyle.FIRST;
				}else if(text.contains("\u93c0\u60f0\u68cc")){
					colorStyle = ColorStyle.SECOND;
				}else if(text.contains("\u93bc\u6ec5\u50a8")){
					colorStyle = ColorStyle.THIRD;
				}else if(text.contains("\u93cc\u30e7\u6e45\u7487\u52ee\ue191")){
					colorStyle = ColorStyle.FIFTH;
				}else if(text.contains("\u93be\u677f\u5553\u7487\u52ee\ue191")){
					colorStyle = ColorStyle.FOURTH;
				}
				return template;

			} else {
				// Any other text: every segment becomes a tag, but a parameter is appended only
				// for segments with '#', so the parameter list can be shorter than the tag list.
				String[] details = text.split(">");

				for (int i = 0; i < details.length; i++) {// 逐个获取数据标签及其参数
					int hashPos = details[i].indexOf("#");
					if (hashPos != -1) {
						template.addTag(details[i].substring(1, hashPos));
						template.addImage(details[i].substring(hashPos + 1,details[i].length()));
					} else {
						template.addTag(details[i].substring(1,details[i].length()));
					}
					
				}
				return template;
			}

		}
		return template;
	}

	public boolean show(Context context, AbsoluteLayout container,
			final BookInfo bookInfo, DisplayOptions options) {

		this.context = context;
		channelList = bookInfo.getChannelList();
		Channel item = null;
		NewsContent news = null;
		if (channelList != null && channelList.getCount() > 0) {
			for (Channel channel : channelList.getChannels()) {

				// Channel names are matched to the template title ignoring case, and the first
				// match wins.
				if (channel.getName().equalsIgnoreCase(template.getTitle())) {
					item = channel;
					break;
				}
			}
		}
		// The sub-page number is read even before the channel's news have arrived, so that the
		// views cached under it are filled with the right news once they do (bindChannelNews).
		if (template.getImages().size()>0){
			try{
				// Parameters are 1-based: a first parameter of "3" selects news index 2.
				setNewsIndex(new Integer(template.getImages().get(0))-1);
			}catch(NumberFormatException e){
				// 页码格式不正确时保留原页码
			}catch (Exception e) {
			}
			
		}
		if (item != null) {
			if (getNewsIndex()<0){
				news = null;
			}else{
				// news stays null unless the index falls inside the channel's news list; index 2
				// needs at least three items. Null news renders as empty text.
				if (item.getNewslist() != null
						&& item.getNewslist().getNews() != null
						&& item.getNewslist().count > 0
						&& item.getNewslist().getNews().size() > 0 
						&& item.getNewslist().getNews().size() > getNewsIndex()) {
					news = item.getNewslist().getNews().get(getNewsIndex());
				}
			}
		}
		NewsItemViews views = null;
		Map<Integer, NewsItemViews> subPageViews = null;
		// Each element of the same title and sub-page adds its view to one shared NewsItemViews
		// holder, created on first use.
		if (getNewsIndex()!= -1){
			if (!NewsCache.getNewsItemViews().containsKey(template.getTitle())) {
				subPageViews = new HashMap<Integer, NewsItemViews>();
				views = new NewsItemViews();
				subPageViews.put(getNewsIndex(), views);
				NewsCache.getNewsItemViews()
						.put(template.getTitle(), subPageViews);
	
			} else {
				subPageViews = NewsCache.getNewsItemViews().get(
						template.getTitle());
				if (subPageViews.containsKey(getNewsIndex())) {
					views = subPageViews.get(getNewsIndex());
				} else {
					views = new NewsItemViews();
					subPageViews.put(getNewsIndex(), views);
	
				}
			}
		}
		

		// Without tags there is nothing to draw.
		if (template.getTags().size() == 0) {
			return false;
		}
		// The tag at itemIndex is compared with localized resource strings to choose what to draw.
		if (template.getTags().get(itemIndex).equals(context.getString(R.string.content_type__title))) {
			TextElement title = new TextElement();
			title.copyFrom(config);
			if (news == null) {
				title.setValue("");
			} else {
				title.setValue(news.getTitle());
			}
			TextItemBuilder builder = new TextItemBuilder(title);
			builder.build(context, container, bookInfo, options);
			// Click overlays are skipped in containers tagged as content pages. setClick receives
			// the sub-page number before newsIndex is overwritten below.
			if (container.getTag(R.id.tag_second) == null
					|| !container.getTag(R.id.tag_second).equals("contentPage")) {
				setClick(container, bookInfo, getNewsIndex());

			}
			// tag_third holds the text capacity: titles store 0, and summaries store their
			// estimate.
			builder.getTextView().setTag(R.id.tag_third, 0);
			views.setTitle(builder.getTextView());
			// After building, newsIndex holds the builder's offset rather than the sub-page number
			// until show derives it again.
			setNewsIndex( builder.getOffset());

		} else if ((template.getTags().get(itemIndex).equals(context.getString(R.string.content_type__author)))) {
			TextElement author = new TextElement();
			author.copyFrom(config);
			if (news == null) {
				author.setValue("");
			} else {
				author.setValue(news.getAuthor());
			}
			TextItemBuilder builder = new TextItemBuilder(author);
			builder.build(context, container, bookInfo, options);
			views.setSubtitle(builder.getTextView());
			setNewsIndex( builder.getOffset());

		} else if (template.getTags().get(itemIndex).equals(context.getString(R.string.content_type__time))) {
			if (template.getImages().size()>itemIndex){
				// The time tag reads its own parameter at itemIndex, again 1-based. If it does not
				// parse, the previous newsIndex is kept.
				try{
					setNewsIndex( new Integer(template.getImages().get(itemIndex))-1);
				}catch(NumberFormatException e){
				}
			}			
			TextElement time = new TextElement();
			time.copyFrom(config);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// With no sub-page (-1) the time shows today's date in year-month-day form, and it is
			// not cached because it follows no news item.
			if (getNewsIndex() == -1) {
				time.setValue(sdf.format(new Date()));
			} else {
				if (news == null) {
					time.setValue("");
				} else {
					time.setValue(sdf.format(news.getDate()));
				}
			}
			TextItemBuilder builder = new TextItemBuilder(time);
			builder.build(context, container, bookInfo, options);
			if (getNewsIndex() != -1) {
				views.setDate(builder.getTextView());
			}

			setNewsIndex( builder.getOffset());
		} else if (template.getTags().get(itemIndex).equals(context.getString(R.string.content_type_abstract))) {
			TextElement abs = new TextElement();
			abs.copyFrom(config);
			// Capacity estimates how many characters fit the box; if the element's font size
			// yields 0, a 12-point font is tried.
			int capacity = NewsCache.estimateCapacity(abs.getFontSize(),
					abs.getHeight(), abs.getWidth(), bookInfo.getScale());
			if (capacity == 0) {
				capacity = NewsCache.estimateCapacity(12.0F,
						abs.getHeight(), abs.getWidth(), bookInfo.getScale());
			}
			if (news == null) {
				abs.setValue("");
			} else {
				// A summary longer than a positive capacity is shortened by NewsCache.ellipsize;
				// with capacity 0 it is shown whole.
				if (capacity > 0 && news.getSummary().length() > capacity) {
					abs.setValue(NewsCache.ellipsize(news.getSummary(), capacity));
				} else {
					abs.setValue(news.getSummary());
				}

			}
			TextItemBuilder builder = new TextItemBuilder(abs);
			builder.build(context, container, bookInfo, options);
			if (container.getTag(R.id.tag_second) == null
					|| !container.getTag(R.id.tag_second).equals("contentPage")) {
				setClick(container, bookInfo, getNewsIndex());

			}
			builder.getTextView().setTag(R.id.tag_third, capacity);
			views.setSummary(builder.getTextView());

			setNewsIndex( builder.getOffset());

		} else if (template.getTags().get(itemIndex).equals(context.getString(R.string.content_type_picture))) {
			Figure fig = new Figure();
			if (news == null || news.getImageUrl() == null) {
				// The template index follows the news item's index, or 0 when there is no image to
				// show.
				template.setIndex(0);
				fig.setSource("");
			} else {
				template.setIndex(news.getIndex());
				fig.setSource(news.getImageUrl());
				System.out.println(news.getTitle()+"?"+news.getImageUrl());

			}
			fig.setLeft(config.getLeft());
			fig.setTop(config.getTop());
			fig.setWidth(config.getWidth());
			fig.setHeight(config.getHeight());
			fig.setDescription(config.getLabel());
			fig.setPageStyle(template);
			PaperImageItem pii = new PaperImageItem(fig);
			// 图片加载失败时改用下一个数据标签重新渲染
			if (!pii.loadImage(context, container, bookInfo, options)&&template.getTags().size()>(itemIndex+1)) {
				// The retry derives newsIndex again from the first parameter when there is one.
				// Recursion stops once the last tag has been tried.
				itemIndex++;
				return show(context, container, bookInfo, options);
			}
			views.setImage(pii.getImageView());
			if (container.getTag(R.id.tag_second) == null
					|| !container.getTag(R.id.tag_second).equals("contentPage")) {
				setClick(container, bookInfo, getNewsIndex());
			}
			setNewsIndex( pii.getOffset());

		} else if (template.getTags().get(itemIndex).equals(context.getString(R.string.content_type__video))) {
			ResourceItem res = new ResourceItem();
			res.setHeight(config.getHeight());
			res.setWidth(config.getWidth());
			res.setOffsetX(config.getLeft());
			res.setOffsetY(config.getTop());
		} else if (template.getTags().get(itemIndex).equals(context.getString(R.string.content_type__text))) {
			// The text tag renders the news URL as a url-type element styled by the template.
			TextElement text = new TextElement();
			text.copyFrom(config);
			if (news == null) {
				text.setValue("");
			} else {
				text.setValue(news.getUrl());
				template.setIndex(news.getIndex());
			}
			text.setStyle(template);
			text.setType("url");
			TextItemBuilder builder = new TextItemBuilder(text);
			builder.build(context, container, bookInfo, options);
			setNewsIndex( builder.getOffset());

			
		} else if (template.getTags().get(itemIndex).equals(context.getString(R.string.content_type__faction))) {
			PageActionView av =  new PageActionView(config, colorStyle);
			av.setNews(news);
			av.show(context,container, bookInfo, options);
			
		} else if (template.getTags().get(itemIndex).equals(context.getString(R.string.content_type__blog))) {
			ShareItemLayout sli = new ShareItemLayout(config);
			sli.setPaperData(template);
			// At this point newsIndex is still the 0-based sub-page taken from the first
			// parameter.
			sli.setPageIndex(newsIndex);
			sli.setShareType(shareType);
			if (news!=null){
				sli.setNewsContent(news);
			}
			sli.show(context, container, bookInfo, options);
			
		} else if (template.getTags().get(itemIndex).equals(context.getString(R.string.content_type__ad))) {
			// 广告类型不做处理
		}

		// show returns false on every path.
		return false;
	}

	/**
	 * Adds an invisible view over the element's bounds; it gets click and touch handling only when
	 * the context is a PaperReader.
	 */
	private void setClick(AbsoluteLayout container,final BookInfo bookInfo,final int index) {
		View v = new View(context);

		container.addView(v, BaseLayout.createLayoutParams(bookInfo, config.getLeft(),
				config.getTop(), config.getWidth(), config.getHeight()));

		if (!(context instanceof PaperReader)) {
			return;
		}
		final PaperReader paperReader = (PaperReader) context;

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cleared on each click, so a click with no matching extra item loads nothing.
				targetUrl = null;
				for (ParagraphInfo item : bookInfo.getExtraItems()) {
					
					if (item.getType().equalsIgnoreCase(template.getTitle())) {
						// An item whose extra matches the first style parameter wins and ends the
						// scan. Otherwise the last item with a matching type sets targetUrl.
						if (item.getExtra() != null && item.getExtra().equalsIgnoreCase(config.getStyle().getImages().get(0))) {
							targetUrl = item.getValue();
							break;
						}else{
							targetUrl = item.getValue();
						}

					}
				}

				if (targetUrl != null) {
					// index+1 turns the 0-based sub-page back into the 1-based number written in
					// the template.
					paperReader.loadPage(targetUrl, index+1);
				}
			}
		});

		v.setFocusable(true);
		v.setOnTouchListener(this);
		v.setLongClickable(true);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (context instanceof PaperReader) {
			((PaperReader) context).onTouch(v, event);
		}
		// Touches are forwarded to the reader, and returning false lets the view still handle
		// clicks and long clicks.
		return false;
	}

	public int getNewsIndex() {
		return newsIndex;
	}

	public void setNewsIndex(int newsIndex) {
		this.newsIndex = newsIndex;
	}

	

}
