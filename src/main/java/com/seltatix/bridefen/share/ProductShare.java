/*
 * Shares a Product through ShareSDK's one-key share with text, title, links and images, after
 * checking that the chosen platform's client is valid, and then reports the share. When the client
 * is missing it shows a toast and returns without a report. Unlike ProductImageShare, it honors
 * the silent flag and builds full content. The report goes out right after show, without waiting
 * for the share's outcome.
 */
package com.seltatix.bridefen.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ShareContentReportExecutor;
import com.seltatix.bridefen.news.popup.PopupShare.SharePlatformType;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

/**
 * 作品分享
 *
 */
public class ProductShare implements PlatformShare {
	
	private Product product;
	private String imagePath;

	public ProductShare(Product product,String imagePath){
		this.product = product;
		this.imagePath = imagePath;
	}
	
	@Override
	public void share(Context context,boolean silent,String platform) {
		ShareSDK.initSDK(context);
		//检测是否安装相应分享的客户端
		Platform p = ShareSDK.getPlatform(platform);
		if(p.isClientValid()){
			OnekeyShare oks = new OnekeyShare();
			oks.setSilent(silent);
			
			// For SinaWeibo, a description over 50 characters keeps its first 50 plus "...",
			// followed by the server's product share link with productid and type; for example, 60
			// characters give 50, "..." and the link. A blank description falls back to fixed
			// text.
			if(!StringUtils.isBlank(product.getDesc())){
				//如果分享到新浪微博，描述太长，则需要进行处理 超出50个字符则需要替换成 ...
				if(SinaWeibo.NAME.equals(platform)){
					String desc = product.getDesc();
					if(desc.length() > 50){
						desc = desc.substring(0, 50) + "...";
					}
					oks.setText(desc+"http://client.share-host.example/openapi/share/product"+"?productid="+product.getProductid()+"&type="+product.getType());
				}else {
					oks.setText(product.getDesc());
				}
			}else {
				oks.setText("我正在使用'晨曦'");	
			}
			if(!StringUtils.isBlank(product.getTitle())){
				oks.setTitle(product.getTitle());
			}else {
				oks.setTitle("晨曦!");
			}
			//分享链接
			if(product.getProducttype() == 1 && !StringUtils.isBlank(product.getH5url())){
				oks.setUrl(product.getH5url());
				oks.setTitleUrl(product.getH5url());
				oks.setSiteUrl(product.getH5url());
			}else {
				oks.setUrl("http://client.share-host.example/openapi/share/product"+"?productid="+product.getProductid()+"&type="+product.getType());
				oks.setTitleUrl("http://client.share-host.example/openapi/share/product"+"?productid="+product.getProductid()+"&type="+product.getType());
				oks.setSiteUrl("http://client.share-host.example/openapi/share/product"+"?productid="+product.getProductid()+"&type="+product.getType());
			}
			//分享网络图片
			oks.setImageUrl(product.getIconurl());
			//分享文件
			if(imagePath != null){
				oks.setImagePath(imagePath);
			}
			// site是分享此内容的网站名称
			if(platform.equals(QZone.NAME)){
				oks.setSite("晨曦");
			}

			if(platform != null){
				oks.setPlatform(platform);
			}
			// 启动分享GUI
			oks.show(context);
		}else {
			// Platforms outside these four get no toast.
			if(Wechat.NAME.equals(platform)){
				ToastUtils.show("尚未安装微信");
			}else if(WechatMoments.NAME.equals(platform)){
				ToastUtils.show("尚未安装微信");
			}else if(QZone.NAME.equals(platform)){
				ToastUtils.show("尚未安装腾讯QQ");
			}else if(SinaWeibo.NAME.equals(platform)){
				ToastUtils.show("尚未安装新浪微博");
			}
			return;
		}
		//分享上报
		if(Wechat.NAME.equals(platform)){
			uploadShare(SharePlatformType.wechat);
		}else if(WechatMoments.NAME.equals(platform)){
			uploadShare(SharePlatformType.wechat);
		}else if(QZone.NAME.equals(platform)){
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
