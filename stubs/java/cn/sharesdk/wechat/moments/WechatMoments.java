// Stand-in for ShareSDK's WechatMoments platform class (微信朋友圈): only its platform name, which
// ShareSDK.getPlatform and OnekeyShare.setPlatform take.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
