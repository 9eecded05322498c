// Stand-in for ShareSDK's QZone platform class (QQ空间): only its platform name, which
// ShareSDK.getPlatform and OnekeyShare.setPlatform take.
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
