// Stand-in for ShareSDK's SinaWeibo platform class (新浪微博): only its platform name, which
// ShareSDK.getPlatform and OnekeyShare.setPlatform take.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
