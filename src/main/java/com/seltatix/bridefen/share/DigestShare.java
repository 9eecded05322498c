/*
 * Shares one Digest through the ShareSDK one-key share UI and reports successful shares to the
 * server. share initializes the SDK, fills text, title, links and image from the digest with
 * per-platform tweaks, and shows the UI. The listener it registers calls uploadShare only after
 * the SDK reports success. uploadShare then sends the digest id with a platform type through
 * ShareContentReportExecutor.
 */
package com.seltatix.bridefen.share;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnShareListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ShareContentReportExecutor;
import com.seltatix.bridefen.news.popup.PopupShare.SharePlatformType;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

/**
 * 文摘分享
 *
 */
public class DigestShare implements PlatformShare{

	private Digest digest;
	
	public DigestShare(Digest digest){
		this.digest = digest;
	}
	
	@Override
	public void share(final Context context,boolean silent, String platform) {
		
		//初始化SDK
		ShareSDK.initSDK(context);
		
		final OnekeyShare oks = new OnekeyShare();
		oks.setOnShareListener(new OnShareListener(){

			// Wechat and WechatMoments both report as wechat, and QZone reports as qq; any other
			// platform succeeds without a report.
			@Override
			public void onSucceed() {
				//上报分享 
				if(Wechat.NAME.equals(platform)){
					uploadShare(SharePlatformType.wechat);
				}else if(WechatMoments.NAME.equals(platform)){
					uploadShare(SharePlatformType.wechat);
				}else if(QZone.NAME.equals(platform)){
					uploadShare(SharePlatformType.qq);
				}else if(SinaWeibo.NAME.equals(platform)){
					uploadShare(SharePlatformType.sinaweibo);
				}
			}});
		oks.setSilent(silent);
		// For SinaWeibo the description is cut to its first 50 characters plus "...", and then the
		// content URL is appended; for example, an 80-character description becomes 50 characters,
		// "..." and the URL.
		if(!StringUtils.isBlank(digest.getDesc())){
			//如果分享到新浪微博，描述太长，则需要进行处理 超出50个字符则需要替换成 ...
			if(SinaWeibo.NAME.equals(platform)){
				String desc = digest.getDesc();
				if(desc.length() > 50){
					desc = desc.substring(0, 50) + "...";
				}
				oks.setText(desc+digest.getContenturl());
			}else {
				oks.setText(digest.getDesc());
			}
		}else {
			oks.setText("我正在使用'PageLeaf'");	
		}
		if(!StringUtils.isBlank(digest.getTitle())){
			oks.setTitle(digest.getTitle());
		}else {
			oks.setTitle("PageLeaf 高品质阅读!");
		}
		oks.setUrl(digest.getContenturl());
		oks.setImageUrl(digest.getIconurl());
		if(SinaWeibo.NAME.equals(platform)){
			oks.setImagePath("");
		}
		//分享链接
		oks.setTitleUrl(digest.getContenturl()); // 标题的超链接
        oks.setSiteUrl(digest.getContenturl());
        if(QZone.NAME.equals(platform)){
			oks.setSite("PageLeaf");
		}

		// A null platform leaves the target unset on the share object.
		if(platform != null){
			oks.setPlatform(platform);
		}
		
		// 启动分享GUI
		oks.show(context);
	}
	
	/**
	 * 文摘上报分享
	 */
	private void uploadShare(SharePlatformType type){
		String digestid;
		// A blank digest id is reported as "-1" rather than skipped.
		if(!StringUtils.isBlank(digest.getDigestid())){
			digestid = digest.getDigestid();
		}else {
			digestid = String.valueOf(-1);
		}
		if(digestid != null){
			//上报文摘分享
			new ShareContentReportExecutor(new DigestUploadCallback(), 0, type, digestid).request();
		}
	}
	
	/**
	 * 分享回调
	 *
	 */
	class DigestUploadCallback implements RequestCallback{

		/**
		 * Only success is logged; start, error and finish do nothing, so a failed report passes
		 * without notice.
		 */
		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(Object responseData) {
			Logger.logDebug("ShareDigest", "文摘上报分享数据成功...");
		}

		@Override
		public void onError(NetError error) {
			
		}

		@Override
		public void onFinished() {
			
		}
	}
}
