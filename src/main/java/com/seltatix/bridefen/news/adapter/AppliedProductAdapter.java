/*
 * Feeds a list view with the user's products, one row per Product, showing a cover, title, group
 * name, creation time and a review-state label. getView inflates a row only when no recycled view
 * is offered, keeps the row's child views in an AppliedProductHolder stored as the row's tag, and
 * then binds the product at that position. Binding decides whether the settings entry is shown and
 * rewires both click targets for the current product. One target opens the data screen with the
 * whole Product; the other opens the settings screen with the product's id and type.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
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
 * @功能描述 : 我的产品列表的 adapter（状态 1 显示为申请成功）
 */
public class AppliedProductAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<Product> products;

	/**
	 * Cover size in pixels, computed once in the constructor and applied to every row inflated
	 * afterwards.
	 */
	private int itemWidth;
	private int itemHeight;

	public AppliedProductAdapter(Context context, ArrayList<Product> products) {
		super();
		this.context = context;
		this.products = products;

		// A third of the screen width left after subtracting 40 dp, with integer division dropping
		// any remainder; e.g. a 1080 px screen at density 3 gives (1080 - 120) / 3 = 320 px. The
		// height equals the width, so covers are square.
		itemWidth = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 40.0F)) / 3;
		itemHeight = itemWidth;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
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
		AppliedProductHolder holder = null;
		// Only a fresh row is inflated and searched for its child views; a recycled row reuses the
		// holder kept in its tag, so initview runs once per row view.
		if (convertView == null) {
			// Inflated with no parent, so the XML root's layout attributes are not applied; the
			// lint warning about this is suppressed above.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myproductworkbox, null);
			holder = new AppliedProductHolder();
			holder.initview(convertView);
			convertView.setTag(holder);
		} else
			holder = (AppliedProductHolder) convertView.getTag();
		// Binding runs on every call, for new and recycled rows alike, so anything bind changes
		// must be set for every case.
		holder.bind(products.get(position));
		return convertView;
	}

	public class AppliedProductHolder {

		private TextView titleView;
		private TextView gameNameView;
		private TextView timeView;
		private TextView stateView;
		private ImageView imageView;
		private LinearLayout sendDataLayout;
		private LinearLayout settingLayout;
		private LinearLayout titleLayout;
		private Product product;
		private View grayLineView;// 灰色分割线

		private void initview(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.myproduct_title);
			gameNameView = (TextView) convertView.findViewById(R.id.myproduct_gamename);
			timeView = (TextView) convertView.findViewById(R.id.myproduct_time);
			stateView = (TextView) convertView.findViewById(R.id.myproduct_state);
			imageView = (ImageView) convertView.findViewById(R.id.myproduct_img);
			// The existing params object is changed in place right after inflation, before the row
			// is first laid out, so the new sizes take effect without a setLayoutParams call.
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			titleLayout = (LinearLayout) convertView.findViewById(R.id.spends_title_linearlayout);
			// The title column gets the same height as the cover.
			params = titleLayout.getLayoutParams();
			params.height = itemHeight;
			sendDataLayout = (LinearLayout) convertView.findViewById(R.id.myproduct_send_data);
			settingLayout = (LinearLayout) convertView.findViewById(R.id.myproduct_send_setting);
			grayLineView = convertView.findViewById(R.id.spend_gray_line_view);

		}

		private void bind(final Product product) {
			// The settings listener reads the id through this field; bind sets it before calling
			// bindListeners, so it is the same product the listener captured.
			this.product = product;
			titleView.setText(product.getTitle());
			gameNameView.setText(product.getGroupname());
			timeView.setText(product.getCreatetime());
			// Status 1 hides the settings entry and its divider; any other status shows them.
			if (product.getStatus() == 1) {
				settingLayout.setVisibility(View.GONE);
				grayLineView.setVisibility(View.GONE);
			} else {
				// 复用的条目需要恢复显示
				settingLayout.setVisibility(View.VISIBLE);
				grayLineView.setVisibility(View.VISIBLE);
			}
			org.xutils.x.image().bind(imageView, product.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
			// Label by status: 1 applied successfully, 2 awaiting review, 3 rejected, 0 draft.
			if (product.getStatus() == 1) {
				stateView.setText("申请成功");
			} else if (product.getStatus() == 2) {
				stateView.setText("待审核");
			} else if (product.getStatus() == 3) {
				stateView.setText("审核不通过");
			} else if (product.getStatus() == 0) {
				stateView.setText("草稿");
			}
			// Both listeners are replaced on every bind, so a recycled row never opens the product
			// it showed before.
			bindListeners(product);
		}

		private void bindListeners(final Product product) {
			sendDataLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The Product goes in as an extra, which requires Product to be Serializable
					// or Parcelable.
					intent.putExtra("product", product);
					intent.setClass(context, MyProductsDataActivity.class);// 进入查看数据
					context.startActivity(intent);
				}
			});
			settingLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The id is sent as a string built by concatenating it to an empty string; the
					// type is passed as whatever getType returns.
					intent.putExtra("ProductID", "" + AppliedProductHolder.this.product.getProductid());
					intent.putExtra("type", product.getType());
					intent.setClass(context, ProductSettingActivity.class);// 进入设置页
					context.startActivity(intent);
				}
			});
		}
	}
}
