/*
 * Shows a product's description and tag chips. bind sets the description text, then updateLines
 * picks the line count and whether the expand button shows. setUpData then splits the product's
 * tag string on ';' into Tag items that are handed to the TagListView. Tapping the expand button
 * clears ellipsizing and single-line mode on the description.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.Tag;
import com.seltatix.bridefen.widget.TagListView;

import java.util.ArrayList;
import java.util.List;

public class DesCollectiolayoutTwo extends LinearLayout {

	private TextView descText;
	private TagListView tagList;
	private TextView expandButton;
	private TextView flagView;
	/**
	 * Reused across binds: setUpData clears and refills it, then bind passes it to tagList.
	 */
	private List<Tag> tags = new ArrayList<Tag>();
	private String[] tagArray = null;
	/**
	 * 标签（每篇游记标签以；分隔）
	 */
	private  String tagsText = "青海长云暗雪山;孤城遥望玉门关;明月夜;短松冈;春;我欲乘风归去又恐琼楼玉宇";

	public DesCollectiolayoutTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public DesCollectiolayoutTwo(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.descollection_two, this);
		descText = (TextView) findViewById(R.id.works_details_text);
		tagList = (TagListView) findViewById(R.id.tagview1);
		
		expandButton = (TextView) findViewById(R.id.show_open_btn);
		flagView = (TextView) findViewById(R.id.m_flag);
		setupExpandListener();
	}
	
	/**
	 * 绑定游记数据
	 * @param product
	 */
	public void bind(Product product){
		descText.setText(product.getDesc());
		updateLines();
		setUpData(product.getTag());
		// tags is refilled only when the tag string is non-null; otherwise the list from an
		// earlier bind, or the initial empty list, is passed.
		tagList.setTags(tags);
	}
	
	/**
	 * 监听展开按钮点击事件
	 */
	private void setupExpandListener(){
		expandButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				descText.setEllipsize(null);
				descText.setSingleLine(false);
			}
		});
	}
	
	/**
	 * 根据描述文字长度，更新显示数据行数
	 */
	@SuppressLint("NewApi")
	private void updateLines(){
		int length = descText.getText().length();
		descText.setVisibility(View.VISIBLE);
		// Text of 72 or more characters is capped at 3 lines with the expand button shown; empty
		// text hides both views; 1 to 71 characters show without the button. For example, a
		// 100-character description gets 3 lines and a button.
		if(length >= 72){
			descText.setLines(3);
			expandButton.setVisibility(View.VISIBLE);
		}else if(length == 0){
			descText.setVisibility(View.GONE);
			expandButton.setVisibility(View.GONE);
		}else{
			expandButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 绑定游记tag数据
	 */
	private void setUpData(String tags_desc){
		if(tags_desc!=null){
			this.tagsText = tags_desc;
			// For example, "a;b;c" gives three checked tags with ids 0, 1 and 2, the positions in
			// the split.
			tagArray = tagsText.split(";");
			tags.clear();
			for (int i = 0; i < tagArray.length; i++) {
				Tag tag = new Tag();
				tag.setId(i);
				tag.setChecked(true);
				tag.setTitle(tagArray[i]);
				tags.add(tag);
			}
		}else{
			// With no tag string the flag view is hidden; nothing in this class makes it visible
			// again on a later bind.
			flagView.setVisibility(View.GONE);
			tagsText=null;
		}
	}
}
