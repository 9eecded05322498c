/*
 * Shows a share sheet with four platform icons and a cancel text, and shares a product image to
 * the tapped platform using ShareSDK platform names. setShareProduct must be called before any
 * icon is tapped, because each click calls shareAction.share and shareAction is assigned only
 * there. setupView inflates the popup_share layout, shows it, then binds the clicks. Every icon
 * closes the popup right after sharing.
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
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BasePopupWindow;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.share.PlatformShare;
import com.seltatix.bridefen.share.ProductImageShare;

/**
 * 海报分享弹窗
 */

public class PopupPosterShare extends BasePopupWindow {

    /**
     * Replaced on each setShareProduct call, so the last product set is the one that gets shared.
     */
    private PlatformShare shareAction;
    /**
     * Set in the constructor and used by the click handlers; the context parameter of setupView is
     * not stored.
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


    public PopupPosterShare(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context =context;
    }



    public void setShareProduct(Product product, int type, String imgPath) {
        // Builds a ProductImageShare from the product and the image path.
        shareAction = new ProductImageShare(product, imgPath);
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
                // The qualified PopupPosterShare.this.context picks the constructor's context, not
                // setupView's parameter. Every platform is passed false as the second share
                // argument.
                shareAction.share(PopupPosterShare.this.context, false, Wechat.NAME);
                dismiss();
            }
        });
        friendsterShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAction.share(PopupPosterShare.this.context, false, WechatMoments.NAME);
                dismiss();
            }
        });
        qqShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This button shares to the QQ platform name.
                shareAction.share(PopupPosterShare.this.context, false, QQ.NAME);
                dismiss();
            }
        });
        sinaWeiboShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.share(PopupPosterShare.this.context, false, SinaWeibo.NAME);
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the popup after a short timer, not at once.
                dismissDelayed();
            }
        });
    }

    private void dismissDelayed() {
        // The timer runs 50 ms with a 50 ms interval. onTick does nothing, and onFinish calls
        // dismiss about 50 ms after start().
        CountDownTimer countDownTimer = new CountDownTimer(50, 50) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };

        countDownTimer.start();

    }

}
