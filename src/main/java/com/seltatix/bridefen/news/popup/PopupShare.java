/*
 * Shows a share sheet for either a Digest or a Product and shares it to the tapped platform using
 * ShareSDK platform names. setShareDigest or setShareProduct must run before an icon is tapped,
 * because the clicks call shareAction.share; whichever ran last decides what is shared. setupView
 * inflates popup_share, shows it and binds the clicks. Every icon closes the popup right after
 * sharing, while cancel closes it after a 50 ms timer.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BasePopupWindow;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.share.DigestShare;
import com.seltatix.bridefen.share.PlatformShare;
import com.seltatix.bridefen.share.ProductShare;

/**
 * 分享弹窗
 *
 */
public class PopupShare extends BasePopupWindow {

	private PlatformShare shareAction;
	/**
	 * The constructor's context, used by all the share calls; setupView's context parameter is not
	 * kept.
	 */
	private Context context;


	public enum SharePlatformType {
        wechat, qq, sinaweibo
    }
	
	/**分享视图控件**/
	private LinearLayout shareView;
	/**微信分享按钮*/
	private ImageView weixinShareIcon;
	/**朋友圈分享按钮*/
	private ImageView friendsterShareIcon;
	/**QQ分享按钮*/
	private ImageView qqShareIcon;
	/**新浪微博分享按钮*/
	private ImageView sinaWeiboShareIcon;
	private TextView cancelView;


	public PopupShare(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context =context;
	}
	
	public void setShareDigest(Digest digest, int type) {
		// Wraps the digest in a DigestShare, replacing any product set before.
		shareAction = new DigestShare(digest);
	}

	public void setShareProduct(Product product, int type, String imgPath) {
		// Wraps the product and image path in a ProductShare, replacing any digest set before.
		shareAction = new ProductShare(product, imgPath);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void setupView(View parent, Context context) {

		shareView = (LinearLayout) layoutInflater.inflate(R.layout.popup_share, null);
        weixinShareIcon = (ImageView) shareView.findViewById(R.id.iv_weixin_share);
        friendsterShareIcon = (ImageView) shareView.findViewById(R.id.iv_friendster_share);
        qqShareIcon = (ImageView) shareView.findViewById(R.id.iv_qq_share);
        sinaWeiboShareIcon = (ImageView) shareView.findViewById(R.id.iv_sinaweibo_share);
        cancelView = (TextView) shareView.findViewById(R.id.tv_share_cancel);
		
		
		super.showView(shareView, 0, 0, false);
		
		bindEvents();
	}

	private void bindEvents() {

		weixinShareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Every platform is passed false as the second share argument, and the popup
                // closes right after the call.
                shareAction.share(PopupShare.this.context, false, Wechat.NAME);
				dismiss();
			}
		});
		friendsterShareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                shareAction.share(PopupShare.this.context, false, WechatMoments.NAME);
				dismiss();
			}
		});
		qqShareIcon.setOnClickListener(new View.OnClickListener() {
				@Override
			public void onClick(View arg0) {
                // Unlike the other icons, the QQ button shares to the QZone platform name.
                shareAction.share(PopupShare.this.context, false, QZone.NAME);
				dismiss();
			}
		});
		sinaWeiboShareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                shareAction.share(PopupShare.this.context, false, SinaWeibo.NAME);
				dismiss();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					dismissDelayed();
			}
		});
	}
	
	private void dismissDelayed() {
		// The timer runs 50 ms with one 50 ms interval. onTick is empty, and onFinish dismisses
		// the popup.
		CountDownTimer countDownTimer = new CountDownTimer(50, 50) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				dismiss();
			}
		};
		countDownTimer.start();
		
	}
	
}
