/*
 * Backs a list of the user's products with a compact row showing a cover, title and creation time,
 * with no state label. A row is inflated only when the list offers no recycled view; its child
 * views are kept in a BoxProductHolder stored as the row's tag and bound again on every getView.
 * Statuses 1 and 2 hide the settings entry, and any other status shows it. Tapping data opens the
 * data screen with the Product. Tapping settings starts the settings screen for a result, so the
 * context passed in must be an Activity.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.MyProductsDataActivity;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.reader.act.ProductSettingActivity;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.ArrayList;

/**
 * @功能描述 : 我的产品列表的 adapter，状态 1、2 时隐藏设置入口
 */
public class BoxProductAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<Product> products;

	/**
	 * Cover size in pixels, computed once in the constructor and applied to every row inflated
	 * afterwards.
	 */
	private int itemWidth;
	private int itemHeight;

	public BoxProductAdapter(Context context, ArrayList<Product> products) {
		super();
		this.context = context;
		this.products = products;

		// A third of the screen width left after subtracting 40 dp, using integer division; e.g.
		// 1080 px at density 3 gives (1080 - 120) / 3 = 320 px. The height equals the width, so
		// covers are square.
		itemWidth = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 40.0F)) / 3;
		itemHeight = itemWidth;

	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products == null ? null : products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoxProductHolder holder = null;
		// Only a fresh row is inflated and searched for its child views; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			// Inflated with no parent, so the XML root's layout attributes are not applied; the
			// lint warning about this is suppressed above.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myproduct_workbox, null);
			holder = new BoxProductHolder();
			holder.initview(convertView);
			convertView.setTag(holder);
		} else
			holder = (BoxProductHolder) convertView.getTag();
		holder.bind(products.get(position));
		return convertView;
	}

	public class BoxProductHolder {

		private Product product;
		private TextView titleView;
		private TextView timeView;
		private ImageView imageView;
		private LinearLayout dataLayout;
		private LinearLayout settingLayout;
		private View grayLineView;// 灰色分割线

		private void initview(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.myproduct_titles);
			timeView = (TextView) convertView.findViewById(R.id.myproduct_times);
			imageView = (ImageView) convertView.findViewById(R.id.myproduct_imgs);
			grayLineView = convertView.findViewById(R.id.box_gray_line_view);
			// The params are changed in place right after inflation, before the first layout pass,
			// so no setLayoutParams call is needed.
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			// The image container is held only long enough to give it the cover's height.
			LinearLayout linelayout = (LinearLayout) convertView.findViewById(R.id.myproduct_imgs_linearlayout);
			params = linelayout.getLayoutParams();
			params.height = itemHeight;
			dataLayout = (LinearLayout) convertView.findViewById(R.id.myproduct_data);
			settingLayout = (LinearLayout) convertView.findViewById(R.id.myproduct_setting);

		}

		private void bind(final Product product) {
			this.product = product;
			// Statuses 1 and 2 hide the settings entry and its divider; 0, 3 and any other value
			// show them.
			if (product.getStatus() == 1 || product.getStatus() == 2) {
				settingLayout.setVisibility(View.GONE);
				grayLineView.setVisibility(View.GONE);
			} else {
				// 复用的条目需要恢复显示
				settingLayout.setVisibility(View.VISIBLE);
				grayLineView.setVisibility(View.VISIBLE);
			}
			titleView.setText(product.getTitle());
			timeView.setText(product.getCreatetime());
			org.xutils.x.image().bind(imageView, product.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
			// Listeners are replaced on every bind, so a recycled row never opens the product it
			// showed before.
			bindListeners(product);
		}

		private void bindListeners(final Product product) {
			dataLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The Product goes in as an extra, which requires it to be Serializable or
					// Parcelable.
					intent.putExtra("product", product);
					intent.setClass(context, MyProductsDataActivity.class);// 进入查看数据
					context.startActivity(intent);
				}
			});
			settingLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The id is sent as a string; it is read from the holder's field, which bind
					// set to this same product.
					intent.putExtra("ProductID", "" + BoxProductHolder.this.product.getProductid());
					intent.putExtra("type", product.getType());
					// Started for a result with request code 1314, so the hosting Activity's
					// onActivityResult receives the outcome; the cast throws ClassCastException if
					// the adapter was built with a context that is not an Activity.
					intent.setClass(context, ProductSettingActivity.class);// 进入设置页
					((Activity) context).startActivityForResult(intent, 1314);
				}
			});
		}
	}
}
