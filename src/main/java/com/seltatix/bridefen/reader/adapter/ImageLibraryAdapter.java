/*
 * Feeds a grid of square image thumbnails from a list of Image items, loading each thumbnail URL
 * through xUtils with a placeholder drawable. Each cell's size is computed once from the screen
 * width. Views are recycled through an ImageViewHolder stored as the view's tag.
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
import com.seltatix.bridefen.news.model.Image;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageLibraryAdapter extends BaseAdapter {

	private Context context;
	private List<Image> images;
	private int itemSize;
	
	public ImageLibraryAdapter(Context context, List<Image> images) {
		this.context = context;
		this.images = images;
		// Takes the screen width, subtracts four 10 dp gaps and splits the rest into three equal
		// columns; on a 1080 px screen at 3 px per dp this is (1080 - 120) / 3 = 320 px.
		this.itemSize = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 10) * 4) / 3;
	}
	
	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images == null ? null : images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if(null == convertView) {
			// A recycled view carries its holder in its tag, so the lookup and sizing run only for
			// newly inflated views.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_library, null);
			holder = new ImageViewHolder();
			holder.init(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ImageViewHolder)convertView.getTag();
		}
		holder.bind(images.get(position));
		return convertView;
	}
	
	public class ImageViewHolder {
		private ImageView imageView;
		
		public void init(View view) {
			imageView = (ImageView)view.findViewById(R.id.pic_library_cover);
			// Edits the existing layout params in place to make the cover itemSize square.
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
		}
		
		public void bind(Image image) {
			ImageOptions options = ImageOptionsFactory.drawableOptions(R.drawable.vc_default_placeholder_myriad)
					.build();
			x.image().bind(imageView, image.getThumbnailurl(), options);
		}
	}

}
