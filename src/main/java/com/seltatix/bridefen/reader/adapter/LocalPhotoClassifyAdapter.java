/*
 * Lists photo albums as rows that show a cover thumbnail, the folder name and the photo count.
 * Rows reuse a ClassifyViewHolder stored in the view tag, and bind refills it for each position.
 * Thumbnails are decoded at one fifth of the screen width, and when hideFirst is set every count
 * is shown one lower.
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
import com.seltatix.bridefen.reader.album.Album;
import com.seltatix.bridefen.reader.display.ScreenInfo;

import java.util.List;

import org.xutils.x;

/**
 * 图片分类 列表的
 * 
 */
public class LocalPhotoClassifyAdapter extends BaseAdapter {

	private boolean hideFirst;
	private List<Album> items;
	private Context context;
	private int itemSize;

	public LocalPhotoClassifyAdapter(Context context, List<Album> items, boolean hideFirst) {
		super();
		this.context = context;
		this.items = items;
		this.hideFirst = hideFirst;

		// The size is read once, with integer division. For example, a screen width of 1080 px
		// gives 216 px square thumbnails.
		itemSize = ScreenInfo.screenWidth / 5;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassifyViewHolder holder = null;

		if (convertView == null) {
			holder = new ClassifyViewHolder();
			// The row is inflated with a null parent, so the root's layout_ attributes from XML
			// are not applied to it.
			convertView = LayoutInflater.from(context).inflate(R.layout.zz_item_localphotoclassify, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	public class ClassifyViewHolder {
		ImageView image;
		TextView title;
		TextView count;

		public void initView(View root) {
			image = (ImageView) root.findViewById(R.id.rep_photo_classify_image);
			title = (TextView) root.findViewById(R.id.rep_photo_classify_title);
			count = (TextView) root.findViewById(R.id.rep_photo_classify_num);
		}

		public void bind(int position) {
			x.image().bind(image, items.get(position).getCover(), ImageOptionsFactory.sizedOptions(itemSize, itemSize).build());
			String name = toDisplayName(items.get(position).getPath());
			title.setText(name);

			// 去掉-首个图片-的 图片数量
			if (hideFirst) {
				// The first photo is left out of the count. For example, an album of 10 photos
				// shows "9".
				count.setText(items.get(position).photos.size() - 1 + "");
			} else {
				count.setText(items.get(position).photos.size() + "");
			}
		}

		/**
		 * Uses the last path segment: "/sdcard/DCIM/Camera" gives "Camera", which is then shown as
		 * "相机". split drops trailing empty strings, so a trailing slash still yields the folder
		 * name. A null path is shown as the all-photos entry.
		 */
		public String toDisplayName(String dirPath) {
			String r = "";
			if (dirPath != null) {
				String[] tmps = dirPath.split("/");
				r = tmps[tmps.length - 1];
				if (r.equals("Camera")) {
					r = "相机";
				} else if (r.equals("Screenshots")) {
					r = "截屏";
				}
			} else {
				r = "全部图片";
			}
			return r;
		}
	}
}
