/*
 * Shows templates in a grid, each cell a square image with the template title. Rows reuse a
 * TemplateViewHolder kept in the view tag. The square side is fixed once in the constructor, and
 * bind sets the title and image URL for each position.
 */
package com.seltatix.bridefen.reader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Template;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.List;

import org.xutils.x;

/**
 * 
 * 模板列表  -gride
 *
 */
public class TemplateGridAdapter extends BaseAdapter {
	
	private Context context;
	private List<Template>templates;
	private int itemSize;
		
	public TemplateGridAdapter(Context context, List<Template> templates) {
		super();
		this.context = context;
		this.templates = templates;
		// The square side is half the screen width minus a rounded 15 dp. For example, 1080 px at
		// density 3 gives 540 - 45 = 495 px.
		itemSize = DisplayHelper.getInstance(context).getScreenWidth()/2-DisplayHelper.dpToPxRounded(context, 15.0F);
	}

	@Override
	public int getCount() {
		return templates==null?0:templates.size();
	}

	@Override
	public Object getItem(int position) {
		return  templates==null?null:templates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateViewHolder templateViewHolder = null;

		// The holder is created only with a new view, so image sizing in initView happens once per
		// view. Recycled views keep their sized params.
		if (convertView == null) {
			templateViewHolder = new TemplateViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zz_item_templetlist_gride, null);
			templateViewHolder.initView(convertView);
			convertView.setTag(templateViewHolder);
		} else {
			templateViewHolder = (TemplateViewHolder) convertView.getTag();
		}

		templateViewHolder.bind(position);
		return convertView;
	}

	public class TemplateViewHolder {

		private TextView title;
		private ImageView image;

		public void initView(View root) {

			image = (ImageView) root.findViewById(R.id.item_templetlist_image);
			title = (TextView) root.findViewById(R.id.item_templetlist_title);

			// The image's layout params are changed in place and take effect at the next layout.
			// This works because the image is a child in the inflated row, so it has params.
			ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
			layoutParams.width = itemSize;
			layoutParams.height = itemSize;
		}

		public void bind(int position) {

			title.setText(templates.get(position).getTitle());

			// The image is bound on every bind, so a recycled cell switches to the new template's
			// URL. No decode size is passed, unlike the photo adapters.
			x.image().bind(image, templates.get(position).getImageurl(),
					ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
		}
	}
}
