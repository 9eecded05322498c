/*
 * Shares a local image file for a Product straight to one platform through ShareSDK, then reports
 * the share. share first asks ShareSDK whether the platform's client is valid; if not, it shows a
 * toast and returns. Otherwise it shows the one-key share and calls uploadShare, which sends the
 * product type, platform type and product id through ShareContentReportExecutor.
 */
package com.seltatix.bridefen.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ShareContentReportExecutor;
import com.seltatix.bridefen.news.popup.PopupShare.SharePlatformType;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.ToastUtils;

public class ProductImageShare implements PlatformShare{

	private Product product;
	/**
	 * Path of the image file to share; null sends no file.
	 */
	private String imagePath;
	
	public ProductImageShare(Product product,String imagePath){

		this.product = product;
		this.imagePath = imagePath;
	}
	
	@Override
	public void share(Context context, boolean silent, String platform) {
		
		//初始化SDK
		ShareSDK.initSDK(context);
		//检测客户端是否安装可用
		Platform p = ShareSDK.getPlatform(platform);
		if(p.isClientValid()){
			OnekeyShare oks = new OnekeyShare();
			// The silent argument is not used; silent mode is always on.
			oks.setSilent(true);
			//分享文件
			if(imagePath != null){
				oks.setImagePath(imagePath);
			}
	
			if(platform != null){
				oks.setPlatform(platform);
			}
			// 启动分享GUI
			oks.show(context);
		}else {
			// QZone and any other platform fail without a toast.
			if(Wechat.NAME.equals(platform)){
				ToastUtils.show("您的微信版本太低或者尚未安装微信");
			}else if(WechatMoments.NAME.equals(platform)){
				ToastUtils.show("您的微信版本太低或者尚未安装微信");
			}else if(QQ.NAME.equals(platform)){
				ToastUtils.show("您的QQ版本太低或者尚未安装腾讯QQ");
			}else if(SinaWeibo.NAME.equals(platform)){
				ToastUtils.show("您的新浪微博版本太低或者尚未安装新浪微博");
			}
			return;
		}
		//分享上报
		if(Wechat.NAME.equals(platform)){
			uploadShare(SharePlatformType.wechat);
		}else if(WechatMoments.NAME.equals(platform)){
			uploadShare(SharePlatformType.wechat);
		}else if(QZone.NAME.equals(platform) || QQ.NAME.equals(platform)){
			uploadShare(SharePlatformType.qq);
		}else if(SinaWeibo.NAME.equals(platform)){
			uploadShare(SharePlatformType.sinaweibo);
		}
	}
	
	/**
	 * 上报分享数据
	 */
	private void uploadShare(SharePlatformType type){
		// Only a successful report is logged; errors are dropped.
		new ShareContentReportExecutor(new RequestCallback(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(Object responseData) {
				Logger.logWarn("ProductShare", "作品上报分享成功...");
			}

			@Override
			public void onError(NetError error) {
				
			}

			@Override
			public void onFinished() {
				
			}}, product.getType(), type, Integer.toString(product.getProductid())).request();
	}

}
