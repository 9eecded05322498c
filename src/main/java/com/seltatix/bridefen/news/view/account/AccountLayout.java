/*
 * Hosts the account card in one frame and shows either the sign-in panel or the signed-in panel,
 * never both, depending on whether Session.currentUser has a non-blank user id. After inflating,
 * it picks the visible panel once. It then points the sign-in panel's success callback back at
 * that same check, so a finished platform login swaps the panels without outside help. The avatar,
 * nickname and signature setters only forward to the signed-in panel.
 */
package com.seltatix.bridefen.news.view.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.callback.LoginListener;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.util.StringUtils;

public class AccountLayout extends FrameLayout {
    
    private AccountLogin loginView;
    private AccountLogged loggedView;

    public AccountLayout(Context context) {
        super(context);
        initView(context);
    }

    public AccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_account, this);
        
        loginView = (AccountLogin)findViewById(R.id.view_account_login2);
        loggedView = (AccountLogged)findViewById(R.id.view_account_logged);
        refreshLoginState();
        setupListeners();
    }
    
    /**
     * Public so screens can call it after the session changes. Only the signed-in branch refreshes
     * user info, and that refresh may start a network fetch inside the signed-in panel.
     */
    public void refreshLoginState() {
        if(Session.currentUser != null && !StringUtils.isBlank(Session.currentUser.getUserid())) {
            loginView.setVisibility(View.GONE);
            loggedView.setVisibility(View.VISIBLE);
            loggedView.refreshUserInfo();
        } else {
            loginView.setVisibility(View.VISIBLE);
            loggedView.setVisibility(View.GONE);
        }
    }
    
    private void setupListeners() {
        // the panel's platform sign-in reports here, so the card turns to the logged-in one
        loginView.setOnLoginListener(new LoginListener() {
            @Override
            public void onSuccess() { refreshLoginState(); }
            @Override
            public void onFailure(NetError error) {}
        });
    }
    
    public void setAvatarPath(String imagePath){
    	loggedView.setAvatarPath(imagePath);
    }
    public void setNickName(boolean nickName){
    	loggedView.setNickName(nickName);
    }
    public void setSignature(boolean signature){
    	loggedView.setSignature(signature);
    }
}
