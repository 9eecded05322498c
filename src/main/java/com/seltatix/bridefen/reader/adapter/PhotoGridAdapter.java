/*
 * Grid adapter that shows one Album's photos as square PhotoItemView cells, three across. Each
 * cell is tagged with its position. bind clears the cell's loaded flag and starts an xUtils image
 * load, whose callback sets loaded on success, so isItemLoaded can tell whether the cell at a
 * position shows its real image. A photo whose isSelected is true is drawn as the camera tile
 * instead of being loaded.
 */
package com.seltatix.bridefen.reader.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.reader.album.Album;
import com.seltatix.bridefen.reader.album.Photo;
import com.seltatix.bridefen.util.DisplayHelper;

import org.xutils.common.Callback;
import org.xutils.x;

public class PhotoGridAdapter extends BaseAdapter {

	private Album group;

	public void setGroup(Album group) {
		this.group = group;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no group set, the grid is empty, and getItem returns null.
		return group == null ? 0 : group.getPhotoCount();
	}

	@Override
	public Object getItem(int position) {
		return group == null ? null : group.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView only runs when getCount > 0, which requires group to be set. The position tag is
		// what isItemLoaded searches for.
		if (convertView == null)
			convertView = new PhotoItemView(parent.getContext());

		((PhotoItemView) convertView).bind(group.getPhotoAt(position));
		convertView.setTag(position);

		return convertView;
	}

	public String getItemPath(int position) {
		return group.getPhotoAt(position).getPath();
	}

	public boolean isCameraItem(int position) {
		// Reads the photo at position through getPhotos(). A photo flagged selected is the one
		// bind draws as the camera tile.
		return group.getPhotos().get(position).isSelected();
	}

	/**
	 * 点选GridView 图片
	 */
	public boolean isItemLoaded(AbsListView parent, int position) {

		// loaded becomes true only after an image load succeeds. Detached rows, the camera tile
		// and images still loading all report false.
		PhotoItemView item = (PhotoItemView) parent.findViewWithTag(position);
		if (item == null)
			return false;
		else
			return item.loaded;
	}

	
	/**
	 * 
	 *  单个图片item view
	 *
	 */
	public class PhotoItemView extends LinearLayout {

		private Context context;
		private ImageView image;
		private Photo item;
		private int size;
		public boolean loaded;/*图片是否加载成功*/

		public PhotoItemView(Context context) {
			super(context);
			setupView(context);
		}

		private void setupView(Context context) {
			this.context = context;

			LayoutInflater inf = LayoutInflater.from(this.context);
			inf.inflate(R.layout.item_tab_a_frag_grid_replace, this);

			image = (ImageView) findViewById(R.id.item_img_tab_a_frag_replace);
			RelativeLayout rl_frame = (RelativeLayout) findViewById(R.id.item_rl_tab_a_frag_replace);

			// The cell side is the screen width minus four 10 dp gaps, divided by three. For
			// example, 1080 px at density 3 gives (1080 - 4 * 30) / 3 = 320 px.
			size = (DisplayHelper.getInstance(this.context).getScreenWidth() - DisplayHelper.dpToPx(this.context, 10.0F) * 4) / 3;
			// The frame is sized directly. The image load below is decoded at the same size.
			rl_frame.getLayoutParams().width = size;
			rl_frame.getLayoutParams().height = size;
		}

		/*绑定数据*/
		public void bind(Photo item) {
			// Cells are recycled, so the flag and placeholder are reset first. Otherwise the
			// previous position's image and loaded state would remain until the new load finishes.
			loaded = false;
			image.setImageResource(R.drawable.vc_default_placeholder_myriad);
			this.item = item;
			if (this.item != null) {

				if (item.isSelected()) {
					image.setImageResource(R.drawable.camera);
				} else {
					// The image is decoded at the cell's square size, and ImageLoadCallback
					// reports the result back into this cell's loaded field.
					x.image().bind(image, this.item.getPath(), ImageOptionsFactory.sizedOptions(size, size).build(), new ImageLoadCallback());
				}
			}
		}

		
		/**
		 * 图片加载过程监听
		 * 
		 *
		 */
		public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}

			@Override
			public void onFinished() {
				
			}

			public void onStart() {
				
			}

			@Override
			public void onSuccess(Drawable result) {
				// Only success marks the row. Errors and cancels leave loaded false.
				loaded = true;
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				
			}

			@Override
			public void onStarted() {
				onStart();
				
			}

			@Override
			public void onWaiting() {
				
			}


		}

	}
}
