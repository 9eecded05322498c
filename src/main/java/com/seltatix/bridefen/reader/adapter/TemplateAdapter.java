/*
 * Feeds a three-column grid of template covers, loading each from its template's image URL through
 * xUtils with a placeholder and stretching it to a fixed-size cell. The cell size is computed once
 * from the screen width. setTemplates swaps in a new list and refreshes the grid.
 */
package com.seltatix.bridefen.reader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Template;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TemplateAdapter extends BaseAdapter {

	private Context context;
	
	private List<Template> templates;
	private int thumbWidth;
	private int thumbHeight;
	
	public TemplateAdapter(Context context) {
		this.context = context;
		// The screen width less four 10 dp gaps is split by three, and the height is 1.625 times
		// that width in integer math, so a 320 px width gives 1625 * 320 / 1000 = 520 px.
		this.thumbWidth = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 10) * 4) / 3;
		this.thumbHeight = 1625 * thumbWidth / 1000;
	}
	
	public void setTemplates(List<Template> templates) {
		this.templates = templates;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return templates == null ? 0 : this.templates.size();
	}

	@Override
	public Object getItem(int position) {
		return templates == null ? null : this.templates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateViewHolder holder = null;
		// A new row gets a holder stored in its view tag and recycled rows reuse it, so sizing
		// runs once per view.
		if(null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zz_all_template_item, null);
			holder = new TemplateViewHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		}else {
			holder = (TemplateViewHolder) convertView.getTag();
		}
		holder.bindImage(position);
		return convertView;
	}
	
	public class TemplateViewHolder {
		private ImageView coverView;
		
		public void initView(View parent) {
			coverView = (ImageView)parent.findViewById(R.id.zz_item_alltemplate_imag);
			ViewGroup.LayoutParams params = coverView.getLayoutParams();
			params.height = thumbHeight;
			params.width = thumbWidth;
			coverView.setLayoutParams(params);
		}
		
		public void bindImage(int position) {
			ImageOptions options = ImageOptionsFactory.drawableOptions(R.drawable.bg_img_zwt)
					.setImageScaleType(ImageView.ScaleType.FIT_XY)
					.build();
			x.image().bind(coverView, templates.get(position).getImageurl(), options);
		}
	}

}
