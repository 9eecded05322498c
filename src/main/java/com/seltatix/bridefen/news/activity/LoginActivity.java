/*
 * Signs the user in, either with a phone number and password or through the WeChat, QQ or Sina
 * Weibo platforms of ShareSDK. Each path sends a request through an executor whose callback shows
 * a shared WaitingDialog while the request runs. On success the callback sends a local broadcast
 * with account_succeed and closes the screen; failures and cancelled authorization send a
 * broadcast with account_exit and leave the screen open. The register and forgot-password screens
 * are started for a result, and returning from them with the matching code closes this screen too.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.ThirdLoginExecutor;
import com.seltatix.bridefen.news.request.UserLoginExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.HashMap;

public class LoginActivity extends CommonActivity {

    private TitleBar titleBar;

    private EditText phoneInput;
    private EditText passwordInput;
    private ImageView passwordToggle;
    private Button loginButton;
    private TextView registerLink;
    private TextView forgotPasswordLink;
    private ImageView wechatButton;
    private ImageView qqButton;
    private ImageView sinaButton;

    /**
     * Created by whichever login request starts first and reused by later ones; each callback
     * dismisses it on success, on error and when finished.
     */
    private WaitingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.login_title_bar);
        titleBar.setButtonsVisible(true, false).setLeftBackground(ThemeSettings.getBackIcon()).setTitle(getString(R.string.account_login));
        loginButton = (Button) findViewById(R.id.login_btn);
        phoneInput = (EditText) findViewById(R.id.login_phone_no);
        passwordInput = (EditText) findViewById(R.id.login_phone_pswd);
        passwordToggle = (ImageView) findViewById(R.id.login_pswd_visibility);
        // The tag records whether the password is shown. false matches the hidden input type the
        // field starts with.
        passwordToggle.setTag(false);
        registerLink = (TextView) findViewById(R.id.login_register);
        forgotPasswordLink = (TextView) findViewById(R.id.login_find_pswd);
        wechatButton = (ImageView) findViewById(R.id.activity_login_wx);
        qqButton = (ImageView) findViewById(R.id.activity_login_qq);
        sinaButton = (ImageView) findViewById(R.id.activity_login_sina);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                LoginActivity.this.finish();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                // onActivityResult closes this screen when RegisterActivity returns result code
                // 1000.
                startActivityForResult(intent, 1000);
            }
        });
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, FindPswdActivity.class);
                // onActivityResult closes this screen when FindPswdActivity returns result code
                // 666.
                startActivityForResult(intent, 666);
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第三方登录
                thirdPartyLogin(ShareSDK.getPlatform(Wechat.NAME));
            }
        });
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第三方登录
                thirdPartyLogin(ShareSDK.getPlatform(QQ.NAME));
            }
        });
        sinaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第三方登录
                thirdPartyLogin(ShareSDK.getPlatform(SinaWeibo.NAME));
            }
        });
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between hidden and visible password text, keeping the tag, the input
                // type and the icon in step.
                if ((Boolean) passwordToggle.getTag()) {
                    passwordToggle.setTag(false);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordToggle.setBackgroundResource(R.drawable.icon_pswd_close);

                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the typed text.
                    Editable etable = passwordInput.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    passwordToggle.setTag(true);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordToggle.setBackgroundResource(R.drawable.icon_pswd_open);

                    Editable etable = passwordInput.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
    }

    /**
     * 用户名密码登录
     */
    private void attemptLogin() {
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();

        // The checks run in order and stop at the first failure, so each tap shows one toast. An
        // empty phone number and a badly formed one get the same message, as do an empty password
        // and one of the wrong length.
        if (phone.isEmpty()) {
            ToastUtils.show("请输入正确的手机号");
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show("请输入正确的手机号");
        } else if (password.isEmpty()) {
            ToastUtils.show("请输入正确的密码");
        } else if (!StringUtils.isPasswordLength(password)) {
            ToastUtils.show("请输入正确的密码");
        } else {
            //密码使用MD5加密
            new UserLoginExecutor(new RequestCallback() {
                @Override
                public void onStart() {
                    // The dialog is made non-cancelable, so the user cannot dismiss it while the
                    // request runs.
                    if(loadingDialog == null){
                        loadingDialog = new WaitingDialog(LoginActivity.this, getResources().getString(R.string.waiting_dialog_account_login));
                    }
                    loadingDialog.setCancelable(false);
                    if (!loadingDialog.isShowing())
                        loadingDialog.show();
                }

                @Override
                public void onSuccess(Object o) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // Sends the success broadcast, which also finishes this activity.
                    broadcastLoginSuccess();
                }

                @Override
                public void onFinished() {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                }

                @Override
                public void onError(NetError netError) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    ToastUtils.show(netError.getResponseError());

                    // Tells receivers the attempt ended without a sign-in; the screen stays open
                    // for another try.
                    broadcastLoginExit();
                }
            }, phone, StringUtils.md5(password)).execute();
        }
    }

    /**
     * 第三方登录
     * @param platform
     */
    private void thirdPartyLogin(Platform platform) {
        // A null platform from ShareSDK.getPlatform leads only to a toast.
        if (platform == null) {
            ToastUtils.show(getResources().getString(R.string.toast_account_choice_style));
        } else {
            // 已授权且本地没有登录用户时，直接用该平台账号登录
            if (platform.isAuthValid() && !StringUtils.isBlank(platform.getDb().getUserId())) {
                // The shortcut applies only when no local user is signed in. If one is, the code
                // falls through and authorizes again through showUser.
                if (Session.currentUser == null || StringUtils.isBlank(Session.currentUser.getUserid())) {
                    loginWithPlatform(platform);
                    return;
                }
            }
            // Set before showUser so that a completed authorization reaches onComplete, which runs
            // the same server login as the shortcut above.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Logger.logWarn("AccountLogin", "Third Login Complete...");
                    loginWithPlatform(platform);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtils.show(getResources().getString(R.string.toast_account_auth_cancel));
                    broadcastLoginExit();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtils.show(getResources().getString(R.string.toast_account_auth_error));
                    broadcastLoginExit();
                }
            });
            platform.SSOSetting(true);
            // Passing null asks the platform for the authorized user's own details, authorizing
            // first if needed; the outcome arrives at the listener set above.
            platform.showUser(null);
        }
    }

    /**
     * 第三方登录
     */
    public void loginWithPlatform(Platform platform) {
        // Maps the ShareSDK platform name to the type string sent to the server; any other
        // platform leaves type null.
        String type = null;
        if (platform.getName().equals(QQ.NAME)) {
            type = "qq";
        } else if (platform.getName().equals(Wechat.NAME)) {
            type = "wechat";
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            type = "sinaweibo";
        }

        // Copies the platform's stored account id, name, avatar, token and expiry into a User for
        // ThirdLoginExecutor. StringUtils.formatTime turns the expiry into text.
        User user = new User();
        user.setTtype(type);
        user.setTid(platform.getDb().getUserId());
        user.setTnickname(platform.getDb().getUserName());
        user.setTprofileimage(platform.getDb().getUserIcon());
        user.setTtoken(platform.getDb().getToken());
        user.setTexpired(StringUtils.formatTime(platform.getDb().getExpiresTime()));

        new ThirdLoginExecutor(
                new RequestCallback() {
                    @Override
                    public void onStart() {
                        if(loadingDialog == null){
                            loadingDialog = new WaitingDialog(LoginActivity.this, getResources().getString(R.string.waiting_dialog_account_login));
                        }
                        loadingDialog.setCancelable(false);
                        if(!loadingDialog.isShowing())
                            loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Unlike the phone login, this path shows a success toast before the
                        // broadcast.
                        ToastUtils.show(getResources().getString(R.string.toast_account_login_success));
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        broadcastLoginSuccess();
                    }

                    @Override
                    public void onFinished() {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(NetError netError) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        ToastUtils.show(netError.getResponseError());
                        broadcastLoginExit();
                    }
                },
                user, false
        ).execute();
    }

    /**
     * Receivers of broadcast_action learn of a sign-in through the account_succeed extra, after
     * which this screen closes.
     */
    private void broadcastLoginSuccess() {
        Intent intent = new Intent("broadcast_action");
        intent.putExtra("account_succeed", true);
        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
        finish();
    }

    private void broadcastLoginExit() {
        Intent intent = new Intent("broadcast_action");
        intent.putExtra("account_exit", true);
        // Uses the application context held by MyApplication rather than the activity.
        // LocalBroadcastManager keeps one instance per process, so this reaches the same receivers
        // as the success broadcast.
        LocalBroadcastManager.getInstance(MyApplication.getInstance().appContext2).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other results, such as a plain back press from those screens, leave this screen open.
        if (requestCode == 1000 && resultCode == 1000) {
            finish();
        } else if (requestCode == 666 && resultCode == 666) {
            finish();
        }
    }
}
