// Stand-in for ShareSDK's Wechat platform class (微信好友): only its platform name, which
// ShareSDK.getPlatform and OnekeyShare.setPlatform take.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
