/*
 * Lists a designer's works. Each row shows a cover image, title, creation time, view, favorite and
 * comment counts, and a flag for winning works. Rows are reused through WorkViewHolder, which
 * looks up its views once at inflation and refills them on every bind.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;

import org.xutils.x;

import java.util.ArrayList;

public class DesignerWorksAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Product> works;

	public DesignerWorksAdapter(Context context, ArrayList<Product> works) {
		super();
		this.context = context;
		this.works = works;
	}

	@Override
	public int getCount() {
		return works==null?0:works.size();
	}

	@Override
	public Object getItem(int position) {
		return works==null?null:works.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkViewHolder holder = null;
		if (convertView == null) {
			holder = new WorkViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_more_designerworks, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (WorkViewHolder) convertView.getTag();
		}
		// getCount returns 0 for a null works list, so getView only runs with a non-null list.
		holder.bind(works.get(position));
		return convertView;
	}

	private class WorkViewHolder {
		private ImageView coverImage;
		private ImageView winningFlag;
		private TextView titleView;
		private TextView timeView;
		private TextView scanView;
		private TextView collectView;
		private TextView commentView;
		public void initView(View convertView){
			coverImage = (ImageView) convertView.findViewById(R.id.designermore_works);
			winningFlag =(ImageView) convertView.findViewById(R.id.designermore_flag);
			titleView = (TextView) convertView.findViewById(R.id.designer_worksname);
			timeView = (TextView) convertView.findViewById(R.id.designer_workstime);
			scanView = (TextView) convertView.findViewById(R.id.designer_moreworks_scan);
			collectView = (TextView) convertView.findViewById(R.id.designer_moreworks_collect);
			commentView = (TextView) convertView.findViewById(R.id.designer_moreworks_comment);
		}
		public void bind(Product product){
			titleView.setText(product.getTitle());
			// Both branches set the flag's visibility, so a recycled row from a winning work does
			// not keep the flag.
			if(product.isIswinning()){
				winningFlag.setVisibility(View.VISIBLE);
			}else{
				winningFlag.setVisibility(View.GONE);
			}
			// The cover is loaded through xUtils' image manager, with options built around a
			// default background drawable.
			x.image().bind(
					coverImage,
					product.getIconurl(),
					ImageOptionsFactory.drawableOptions(
							R.drawable.vc_def_bg_digest).build());
			timeView.setText(product.getCreatetime());
			// Counts are turned into strings first. TextView.setText(int) would treat a number as
			// a string resource id and throw when no such resource exists.
			scanView.setText(product.getPageviewcount()+"");
			collectView.setText(product.getFavoritecount()+"");
			commentView.setText(product.getCommentcount()+"");
		}
	}

}
