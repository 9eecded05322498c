package com.seltatix.bridefen.share;

import android.content.Context;

/**
 * 利用ShareSDK分享接口
 *
 */
public interface PlatformShare {
	
	/**
	 * shareSDK分享接口
	 * @param context 上下文
	 * @param silent 是否直接分享
	 * @param platform 分享到的平台
	 */
	public void share(Context context,boolean silent,String platform);

}
