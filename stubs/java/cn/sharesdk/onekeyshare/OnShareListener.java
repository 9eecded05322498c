// Stand-in for the app's customised OnekeyShare listener (cn.sharesdk.onekeyshare.OnShareListener):
// told when a share has gone through.
package cn.sharesdk.onekeyshare;

public interface OnShareListener {

	void onSucceed();
}
