// Stand-in for ShareSDK's QQ platform class (QQ): only its platform name, which
// ShareSDK.getPlatform and OnekeyShare.setPlatform take.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
