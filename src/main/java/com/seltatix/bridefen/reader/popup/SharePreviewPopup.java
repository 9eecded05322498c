/*
 * A share sheet for one product: four buttons share it through ShareSDK platforms, three report
 * other actions to a SharePreviewListener, and one closes the sheet. The constructor sizes the
 * window, inflates the layout, looks up every button and routes all of their clicks to onClick,
 * which switches on the view id. setProduct must be called before the share buttons can share
 * anything; until then they only dismiss. The three listener actions leave the sheet open, so
 * after the callback it stays on screen until something else dismisses it.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.share.PlatformShare;
import com.seltatix.bridefen.share.ProductShare;
import com.seltatix.bridefen.util.DisplayHelper;

public class SharePreviewPopup extends PopupWindow implements OnClickListener {
	private LinearLayout weixinButton;
	private LinearLayout momentsButton;
	private LinearLayout weiboButton;
	private LinearLayout qzoneButton;
	private LinearLayout productInfoButton;
	private LinearLayout copyUrlButton;
	private LinearLayout becomeHbButton;
	private LinearLayout cancelButton;
	private Context context;
	private SharePreviewListener listener;

	public SharePreviewPopup(Context context) {
		super(context);
		this.context = context;
		// Width is the screen width less 20 dp, and height is half the screen. For example, a 1080
		// x 1920 px screen with dpToPx(20) returning 40 gives a 1040 x 960 popup.
		setWidth(DisplayHelper.getInstance(context).getScreenWidth()
				- DisplayHelper.dpToPx(context, 20));
		setHeight(DisplayHelper.getInstance(context).getScreenHeight() / 2);
		setFocusable(true);
		setAnimationStyle(R.style.anim_popup_from_bottom_top);
		// Fully transparent background drawable (alpha 0).
		setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		setContentView(createView(context));
		
	}
	@SuppressLint("InflateParams")
	private View createView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.popup_save_preview, null);
		// initView must run before bindClicks, because bindClicks dereferences every button field
		// that initView fills.
		initView(layout);
		bindClicks();
		return layout;
	}

	private void initView(View view) {
		weixinButton = (LinearLayout) view
				.findViewById(R.id.save_preview_weixin);
		momentsButton = (LinearLayout) view
				.findViewById(R.id.save_preview_wchatroom);
		weiboButton = (LinearLayout) view.findViewById(R.id.save_preview_sina);
		qzoneButton = (LinearLayout) view
				.findViewById(R.id.save_preview_qqroom);
		productInfoButton = (LinearLayout) view
				.findViewById(R.id.save_preview_productinfo);
		copyUrlButton = (LinearLayout) view.findViewById(R.id.save_preview_copy_url);
		becomeHbButton = (LinearLayout) view
				.findViewById(R.id.save_preview_become_hb);
		cancelButton = (LinearLayout) view.findViewById(R.id.popup_save_preview_cancel);
	}

	private PlatformShare shareHelper;

	public void setProduct(Product product, int formArea) {
		// Each call replaces the helper, so the most recently set product is the one the share
		// buttons share.
		shareHelper = new ProductShare(product, null);
	}

	private void bindClicks() {
		weixinButton.setOnClickListener(this);
		momentsButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		productInfoButton.setOnClickListener(this);
		copyUrlButton.setOnClickListener(this);
		becomeHbButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_preview_weixin:
			// Without a product, the share is skipped but the sheet still closes.
			if (shareHelper != null) {
				shareHelper.share(context, false, Wechat.NAME);
			}
			dismiss();
			break;
		case R.id.save_preview_wchatroom:
			if (shareHelper != null) {
				shareHelper.share(context, false, WechatMoments.NAME);
			}
			dismiss();
			break;
		case R.id.save_preview_sina:
			if (shareHelper != null) {
				shareHelper.share(context, false, SinaWeibo.NAME);
			}
			dismiss();
			break;
		case R.id.save_preview_qqroom:
			if (shareHelper != null) {
				shareHelper.share(context, false, QZone.NAME);
			}
			dismiss();
			break;
		case R.id.save_preview_productinfo:
			// These three actions do not dismiss; the sheet stays open after the callback.
			if (listener != null) {
				listener.onProductInfoClick();
			}
			break;
		case R.id.save_preview_copy_url:
			if (listener != null) {
				listener.onCopyUrlClick();
			}
			break;
		case R.id.save_preview_become_hb:
			if (listener != null) {
				listener.onBecomeHbClick();
			}
			break;
		case R.id.popup_save_preview_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * The listener is read at click time, so it may be set or replaced at any point.
	 */
	public void setListener(SharePreviewListener listener) {
		this.listener = listener;
	}

	public interface SharePreviewListener {
		void onProductInfoClick();

		void onCopyUrlClick();

		void onBecomeHbClick();
	}
}
