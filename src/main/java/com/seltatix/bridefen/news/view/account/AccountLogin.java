/*
 * Offers four sign-in choices: phone opens a separate login screen, while WeChat, QQ and Weibo go
 * through ShareSDK. A platform tap first tries the stored authorization; if that cannot be used,
 * it asks the platform for the user and continues once authorization completes. doThirdPartyLogin
 * packs the platform's id, nickname, picture, token and expiry into a User, sends it to the server
 * behind a blocking wait dialog, and reports success to the registered LoginListener.
 */
package com.seltatix.bridefen.news.view.account;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.LoginActivity;
import com.seltatix.bridefen.news.callback.LoginListener;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.ThirdLoginExecutor;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.HashMap;

public class AccountLogin extends LinearLayout implements View.OnClickListener {
    
    private LoginListener loginListener;
    
	/**
	 * Created on the first request start and reused for later attempts. Success, error and finish
	 * each dismiss it.
	 */
	WaitingDialog loadingDialog;
	private Context context;

    public AccountLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
    	this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_account_login, this);
        int width = DisplayHelper.getInstance(context).getScreenWidth();
        // Height is 279/640 of the screen width. For example, a 1080 px screen gives 1080 * 279 /
        // 640 = 470 px after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, width * 279 / 640);
        setLayoutParams(params);
        
        findViewById(R.id.view_account_login_phone).setOnClickListener(this);
        findViewById(R.id.view_account_login_wx).setOnClickListener(this);
        findViewById(R.id.view_account_login_qq).setOnClickListener(this);
        findViewById(R.id.view_account_login_sina).setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Only the phone case returns early. An unknown id leaves p null, and loginWithPlatform
		// then shows the choose-a-method toast.
		Platform p = null;
		switch (v.getId()) {
		case R.id.view_account_login_phone:
			openPhoneLogin();
			return;
		case R.id.view_account_login_wx:
			p = ShareSDK.getPlatform(Wechat.NAME);
			break;
		case R.id.view_account_login_qq:
			p = ShareSDK.getPlatform(QQ.NAME);
			break;
		case R.id.view_account_login_sina:
			p = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		default:
			break;
		}
		loginWithPlatform(p);
	}
	
	private void openPhoneLogin() {
        Intent intent = new Intent();
        intent.setClass(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
	}
	
	private void loginWithPlatform(final Platform source) {
		if(source == null) {
			ToastUtils.show(getResources().getString(R.string.toast_account_choice_style));
		} else {
	        // If the platform already holds a valid authorization with a user id and nobody is
	        // logged in, login starts at once from the stored credentials, and the authorization
	        // request below is skipped.
	        if (source.isAuthValid() && !StringUtils.isBlank(source.getDb().getUserId()) && (Session.currentUser == null || StringUtils.isBlank(Session.currentUser.getUserid()))) {
				doThirdPartyLogin(source);
				return;
	        }
	        
	        // The listener has to be set before showUser starts the request, because its outcome
	        // arrives here. Errors and cancels only show a toast, while completion goes on to the
	        // server login.
	        source.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
		            ToastUtils.show(getResources().getString(R.string.toast_account_auth_error));
				}
				
				@Override
				public void onComplete(final Platform platform, int action, HashMap<String, Object> response) {
		            Logger.logWarn("AccountLogin", "Third Login Complete...");
					doThirdPartyLogin(platform);
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
		            ToastUtils.show(getResources().getString(R.string.toast_account_auth_cancel));
				}
			});
	        source.SSOSetting(true);
	        source.showUser(null);
	        
		}
	}
	
	public void doThirdPartyLogin(Platform platform) {
        // Stays null for any platform other than the three handled ones.
        String type = null;
        
        if (platform.getName().equals(QQ.NAME)) {
        	type = "qq";
        } else if (platform.getName().equals(Wechat.NAME)) {
        	type = "wechat";
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
        	type = "sinaweibo";
        }
        
        User user = new User();
		user.setTtype(type);
		user.setTid(platform.getDb().getUserId());
		user.setTnickname(platform.getDb().getUserName());
		user.setTprofileimage(platform.getDb().getUserIcon());
		user.setTtoken(platform.getDb().getToken());
		// The expiry time is sent as its decimal string.
		user.setTexpired(String.valueOf(platform.getDb().getExpiresTime()));
		new ThirdLoginExecutor(new RequestCallback() {
			
			@Override
			public void onSuccess(Object result) {
	            ToastUtils.show(getResources().getString(R.string.toast_account_login_success));
	            if(loadingDialog != null) loadingDialog.dismiss();
	            // AccountLayout registers here, so success swaps it to the signed-in card.
	            if(loginListener != null) loginListener.onSuccess();
			}
			
			@Override
			public void onStart() {
				// Not cancelable, so the user waits for the server's answer.
				if(loadingDialog == null) loadingDialog = new WaitingDialog(context, getResources().getString(R.string.waiting_dialog_account_login));
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
			
			@Override
			public void onFinished() {
		        if(loadingDialog != null) loadingDialog.dismiss();
			}

			@Override
			public void onError(NetError err) {
	            if(loadingDialog != null) loadingDialog.dismiss();
				ToastUtils.show(err.getResponseError());
			}
			
		}, user, false).execute();
	}
	
	/**
	 * Keeps one listener; a later call replaces the earlier one, and null turns notification off.
	 */
	public void setOnLoginListener(LoginListener loginListener) {
	    this.loginListener = loginListener;
	}
}
