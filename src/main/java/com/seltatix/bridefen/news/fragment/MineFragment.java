/*
 * Builds the account tab: an account header, rows for products, collection, downloads and
 * settings, and the avatar change flow. Products and collection open only for a logged-in user and
 * send everyone else to LoginActivity. A local broadcast receiver is registered in
 * onActivityCreated and unregistered in onDestroy. It reacts to logout, login, password reset,
 * nickname and signature broadcasts by updating the header or opening login. A new avatar goes
 * from the camera or gallery result into a square crop written to a fixed cache file. That crop's
 * result triggers the upload and then the update of the local user record.
 */
package com.seltatix.bridefen.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StoragePaths;
import com.seltatix.bridefen.news.activity.CollectionActivity;
import com.seltatix.bridefen.news.activity.DownLoadManagerActivity;
import com.seltatix.bridefen.news.activity.LoginActivity;
import com.seltatix.bridefen.news.activity.MyproductsActivity;
import com.seltatix.bridefen.news.activity.SettingActivity;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.image.UriPathResolver;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.UserInfoUpdateResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.popup.AvatarPopup;
import com.seltatix.bridefen.news.request.UserInfoUpdateExecutor;
import com.seltatix.bridefen.news.view.account.AccountLayout;
import com.seltatix.bridefen.util.FileUtils;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar2;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.io.File;

/**我的界面*/
public class MineFragment extends BaseContentFragment {
	
	private TitleBar2 titleBar;
	
	private AccountLayout accountLayout;
	
	private View productsButton;
	private View collectionButton;
	private View downloadButton;
	private View settingButton;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_mine, container, false);
		return view;
	}
	
	@Override
	public void initView(View view) {
		titleBar = (TitleBar2) view.findViewById(R.id.mine_title_bar);
		// Both title bar buttons are made visible, and the right one gets the settings text and
		// opens the same screen as the settings row.
		titleBar
		.setButtonsVisible(true, true)
		.setTitle(StringUtils.getString(R.string.mine))
		.setRightText(getResources().getString(R.string.setting), true);
		
		accountLayout = (AccountLayout) view.findViewById(R.id.mine_setting_account);
		
		productsButton = view.findViewById(R.id.mine_setting_product);
		collectionButton = view.findViewById(R.id.mine_setting_collent);
		downloadButton = view.findViewById(R.id.mine_setting_down);
		settingButton = view.findViewById(R.id.mine_setting_setting);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerLocalReceiver();
	}
	
	@Override
	public void bindListeners() {
		titleBar.setOnTitleBar2Listener(new TitleBar2.OnTitleBar2Listener() {
			@Override
			public void onLeftClick() {
				// The left button finishes the whole host activity; it does not pop this fragment.
				getActivity().finish();
			}
			
			@Override
			public void onRightClick(Boolean checked) {
				Intent _intent = new Intent();
				_intent.setClass(getActivity(), SettingActivity.class);
				startActivity(_intent);
			}
		});
		//点击进入作品/作业 页
		productsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login check runs on every tap, so a user who logs out meanwhile is sent to
				// LoginActivity.
				if (AccountManager.isLoggedIn()) {
					Intent _intent = new Intent();
					_intent.setClass(getActivity(), MyproductsActivity.class);
					startActivity(_intent);
				}
				else{
					Intent _intent = new Intent();
					_intent.setClass(getActivity(), LoginActivity.class);
					startActivity(_intent);
				}
			}
		});
		//点击收藏
		collectionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountManager.isLoggedIn()) {
					Intent _intent = new Intent();
					_intent.setClass(getActivity(), CollectionActivity.class);
					startActivity(_intent);
				}
				else{
					Intent _intent = new Intent();
					_intent.setClass(getActivity(), LoginActivity.class);
					startActivity(_intent);
				}
			}
		});
		//点击下载 
		downloadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不需要登陆即可进入
				Intent _intent = new Intent();
				_intent.setClass(getActivity(), DownLoadManagerActivity.class);
				startActivity(_intent);
			}
		});
		//点击设置
		settingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent();
				_intent.setClass(getActivity(), SettingActivity.class);
				startActivity(_intent);
			}
		});
	}
	
	@Override
	public void loadData() {
		
	}

	/**
	 * The first three branches exclude each other, so an intent with account_exit set never
	 * reaches the login or profile handling. Inside the last branch, the password reset, nickname
	 * and signature flags are each checked on their own, so a single intent can act on several of
	 * them.
	 */
	@Override
	protected void onReceive(Context context, Intent intent) {
		if(intent != null ){
			//登出
			if (intent.getBooleanExtra("account_exit", false)){
				// Logout clears the in-memory session user and cached id before the header is
				// refreshed.
				Session.currentUser=null;
				Session.cachedUserId=null;
					accountLayout.refreshLoginState();
			}
			//直接登陆
			else if(intent.getBooleanExtra("account_succeed", false)){
				      accountLayout.refreshLoginState();
			  }
			else{
				if (intent.getBooleanExtra("forget_pswd_success", false)) {
					Intent _intent = new Intent();
					_intent.setClass(getActivity(), LoginActivity.class);
					startActivity(_intent);
				}
				//修改昵称
				boolean isSuc=intent.getBooleanExtra("change_nickname_success", false);
				intent.getExtras();
				System.out.println("MineFragment----------AccountLogged-----------------------CHANGE_NICKNAME_SUCCESS");
				
				if (isSuc) {
					// setNickName and setSignature receive only the success flag, which is true at
					// this point, and no new text.
					accountLayout.setNickName(isSuc);
				}
			//修改个性签名
				isSuc=intent.getBooleanExtra("change_signature_success", false);
			    if (isSuc) {
				  accountLayout.setSignature(isSuc);
				  System.out.println("MineFragment----------AccountLogged-----------------------BROADCAST_CHANGE_SIGNATURE_SUCCESS");	
			    }
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// receiver comes from the base class. Any exception from unregistering is swallowed so
		// that super.onDestroy still runs.
		try {
			if (receiver != null) {
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	/**
	 * Results count only with RESULT_OK. REQUEST_CAMERA is handled as a camera capture and
	 * REQUEST_GALLERY as a gallery pick. 200 is the crop started by cropImage.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MineFragment", "CAPTURE_IMAGE");
		
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == AvatarPopup.REQUEST_CAMERA) {
				handleCameraResult(data);
			} else if (requestCode == AvatarPopup.REQUEST_GALLERY) {
				handleGalleryResult(data);
			} else if (requestCode == 200) {
				// Success is judged by whether head_temp.jpg exists, the same path cropImage
				// passes as its output; the result intent itself is not read.
				File head = new File(StoragePaths.getImageCachePath() + "head_temp.jpg");
				if (head.exists()) {
					uploadHead(head);
				} else  {
					ToastUtils.show("图片裁剪失败,请重试!");
				}
			}
		}
	}
	
	private void handleCameraResult(Intent data) {
		// Expects a Bitmap under the "data" extra, and a null intent or missing extras throws
		// here. The bitmap goes to a fixed cache file so the crop can open it by path. It is
		// recycled only after saving has finished and the crop intent has been started.
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		FileUtils.saveBitmap(bitmap, StoragePaths.getImageCachePath(), "IMG_cameraHeaderIcon2.jpg");
		cropImage(StoragePaths.getImageCachePath() + "IMG_cameraHeaderIcon2.jpg");
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	/**
	 * Any failure resolving the gallery path is caught. No crop starts and a toast tells the user
	 * to retry.
	 */
	private void handleGalleryResult(Intent data) {
		try {
			Uri galleryUri = data.getData();
			String path = UriPathResolver.getPath(getActivity(), galleryUri);
			cropImage(path);
		} catch (Exception e) {
			Log.w("MineFragment", "gallery image unavailable", e);
			ToastUtils.show("图片读取失败,请重试!");
		}
	}
	
	// 图片剪裁
	private void cropImage(String imagePath) {
		// Requests a 1:1 crop scaled to 640 by 640 pixels and saved as JPEG to head_temp.jpg in
		// the image cache directory. onActivityResult checks that same file under request code
		// 200, so the path and the code must change together here and there.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("output", Uri.parse("file://" + StoragePaths.getImageCachePath() + "head_temp.jpg"));
		startActivityForResult(intent, 200);
	}
	
	/**
	 * 提交新头像
	 * @param file
	 */
	private void uploadHead(final File file) {
		// Apart from the callback, only the file argument is set. onStart shows a waiting dialog,
		// which onSuccess and onError each dismiss; onFinished does nothing.
		UserInfoUpdateExecutor executor = new UserInfoUpdateExecutor(new RequestCallback() {
			private UserInfoUpdateResponse response;
			private WaitingDialog dialog;
			@Override
			public void onSuccess(Object object) {
				if (object != null) {
					response = (UserInfoUpdateResponse) object;
					
					// The stored icon becomes the local file's absolute path in three places: the
					// header, Session.currentUser and the UserDao record. The session and database
					// updates are skipped when no user is in the session.
					accountLayout.setAvatarPath(file.getAbsolutePath());
					//修改的是本地的数据库
					
					if (Session.currentUser != null) {
						Session.currentUser.setUsericonurl(file.getAbsolutePath());
						
						UserDao.updateUserIcon(Session.currentUser.getUserid(), Session.currentUser.getUsericonurl());
					}
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			@Override
			public void onStart() {
				dialog = new WaitingDialog(getActivity(), "正在提交头像...");
				dialog.show();
			}
			@Override
			public void onFinished() {
			}
			@Override
			public void onError(NetError error) {
				ToastUtils.show("保存失败");
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}, null, null, null, null, file, null, null);
		executor.execute();
	}
}
