/*
 * Shows a product's cover and four action buttons on its settings screen. Every click goes through
 * onClick, which dispatches by view ID: cover, edit, copy and delete are forwarded to the
 * LifecycleListener set with setOnProductActionListener, while details fetches the product and
 * opens ProductDesActivity itself. setProduct has to run before a details click, since that
 * request is built from productId and productType.
 */
package com.seltatix.vcreader.reader.lay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductInfoExecutor;
import com.seltatix.bridefen.reader.style.LifecycleListener;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

import org.xutils.x;

public class ProductSettingEdit extends LinearLayout implements
		View.OnClickListener {

	private ImageView coverView;
	private LinearLayout editButton;
	private LinearLayout copyButton;
	private LinearLayout deleteButton;
	private LinearLayout detailsButton;
	/**
	 * Receives cover, edit, copy and delete actions; null until setOnProductActionListener is
	 * called.
	 */
	private LifecycleListener listener;

	/**
	 * Kept as a string and parsed to int only when details are requested.
	 */
	private String productId;
	private int productType;

	public ProductSettingEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProductSettingEdit(Context context) {
		super(context);
		init(context);
	}

	private void init(Context ctx) {
		LayoutInflater.from(ctx).inflate(R.layout.view_productsetting_edit,
				this);
		copyButton = (LinearLayout) findViewById(R.id.productsetting_product_copy);
		deleteButton = (LinearLayout) findViewById(R.id.productsetting_product_delete);
		detailsButton = (LinearLayout) findViewById(R.id.productsetting_product_details);
		editButton = (LinearLayout) findViewById(R.id.productsetting_product_edit);
		coverView = (ImageView) findViewById(R.id.productsetting_cover);

		bindClicks();
	}

	private void bindClicks() {
		copyButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		detailsButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		coverView.setOnClickListener(this);
	}

	public void setProduct(String id, int type) {
		productType = type;
		productId = id;
	}

	@Override
	public void onClick(View v) {
		// Clicks are registered on five views only, and each of their IDs has a case here.
		switch (v.getId()) {
		case R.id.productsetting_product_details:
			onDetailsClick();
			break;

		case R.id.productsetting_cover:
			onCoverClick();
			break;

		case R.id.productsetting_product_edit:
			onEditClick();
			break;

		case R.id.productsetting_product_copy:
			onCopyClick();
			break;

		case R.id.productsetting_product_delete:
			onDeleteClick();
			break;
		}
	}

	/**
	 * Cover maps to onIntentToReplaceCover, edit to onEditProduct, copy to onCopyProduct and delete to onDeleteProduct. With no
	 * listener set, these clicks do nothing.
	 */
	private void onCoverClick() {
		if (listener != null) {
			listener.onIntentToReplaceCover();
		}
	}

	private void onEditClick() {
		if (listener != null) {
			listener.onEditProduct();
		}
	}

	/**
	 * Requests product info for the parsed productId and productType; a returned Product goes to
	 * ProductDesActivity as the "product" extra, a null result opens nothing and an error shows
	 * its message as a toast.
	 */
	private void onDetailsClick() {
		new ProductInfoExecutor(new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object object) {
				if (object == null) {
					return;
				}
				Product product = (Product) object;
				Intent intent = new Intent();
				intent.setClass(getContext(), ProductDesActivity.class);
				intent.putExtra("product", product);
				getContext().startActivity(intent);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
			}

		}, StringUtils.parseInt(productId), productType).execute();
	}

	/**
	 * Loads coverUrl into the cover image through xUtils, with options built from the
	 * zz_wish_photo_btn drawable.
	 */
	public void setImageView(String coverUrl) {
		x.image().bind(
				coverView,
				coverUrl,
				ImageOptionsFactory
						.drawableOptions(R.drawable.zz_wish_photo_btn).build());
	}

	private void onCopyClick() {
		if (listener != null) {
			listener.onCopyProduct();
		}
	}

	private void onDeleteClick() {
		if (listener != null) {
			listener.onDeleteProduct();
		}
	}

	public void setOnProductActionListener(LifecycleListener l) {
		// Replaces any earlier listener; passing null turns the four forwarding clicks into
		// no-ops.
		listener = l;
	}
}
