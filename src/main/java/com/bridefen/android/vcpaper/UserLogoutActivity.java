/*
 * Logout screen that shows the current user's name and runs LogoutTask when the logout button is
 * tapped. If the user's getPerUid equals its uid, the stored user is cleared and
 * NetEngine.preRegister supplies a new account, which is saved. Otherwise the personal fields are
 * cleared and the uid goes back to getPerUid before saving. NetUtils session fields are reset in
 * both cases. handleLogoutResult passes every code to NetResultToast and closes on 0.
 */
package com.bridefen.android.vcpaper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridefen.android.AppConfig;
import com.bridefen.android.exception.BrideFenException;
import com.bridefen.android.exception.BrideFenIOException;
import com.bridefen.android.exception.BrideFenParseException;
import com.bridefen.android.models.User;
import com.bridefen.android.net.NetEngine;
import com.bridefen.android.net.NetUtils;
import com.bridefen.android.pad.test.R;

/**
 * 用户退出登录界面
 * 
 */
public class UserLogoutActivity extends Activity {
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.setContentView(R.layout.vc_reader_news_search);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.vc_reader_user_logout);

        ((Button) this.findViewById(R.id.newsfavilatelisttitle_back))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        ((TextView) this.findViewById(R.id.vc_reader_accountIS_replace_name))
                .setText(PaperReader.user.getName());
        ((Button) this.findViewById(R.id.vc_reader_accountIS_logout_user))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new LogoutTask().execute(new String[0]);
                    }
                });
    }

    /**
     * Starts the same task as the logout button listener above.
     */
    public void accountIS_logout_user_onClick(View v) {
        new LogoutTask().execute(new String[0]);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    @SuppressWarnings("rawtypes")
    class LogoutTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        protected Integer performLogout(String... params) {
            // Matching ids mean the current account is the one created by preRegister, so it is
            // discarded instead of reverted.
            if (PaperReader.user != null && PaperReader.user.getPerUid() != null
                    && PaperReader.user.getPerUid().equals(PaperReader.user.getUid())) {
                AppConfig.clearUser(UserLogoutActivity.this);
                PaperReader.user = null;
            } else {
                // fall back to the pre-registered account
                PaperReader.user.setName(null);
                PaperReader.user.setPasswd(null);
                PaperReader.user.setStatus(null);
                PaperReader.user.setEmail(null);
                PaperReader.user.setCurrency(0.0f);
                PaperReader.user.settId(null);
                PaperReader.user.settName(null);
                PaperReader.user.settType(null);
                // The account falls back to the uid kept in getPerUid; the other ids stay as
                // stored.
                PaperReader.user.setUid(PaperReader.user.getPerUid());
                AppConfig.saveUser(UserLogoutActivity.this, PaperReader.user);
            }
            // Session fields are cleared before any network call, so they are gone even if
            // preRegister fails.
            NetUtils.sessionId = null;
            NetUtils.uid = null;
            NetUtils.username = null;
            NetUtils.sessionKey = null;
            // The user is null here only after the first branch, which is the only case that needs
            // a new account.
            if (PaperReader.user == null) {
                NetEngine engine = NetEngine.getInstance(UserLogoutActivity.this);
                User preUser = null;
                try {
                    preUser = engine.preRegister();
                } catch (BrideFenIOException e) {
                    return 1;
                } catch (BrideFenParseException e) {
                    return 2;
                } catch (BrideFenException e) {
                    return e.getStatusCode();
                }
                // Setting getPerUid to its own uid makes a later logout of this account take the
                // first branch again.
                preUser.setPerUid(preUser.getUid());
                AppConfig.saveUser(UserLogoutActivity.this, preUser);
                PaperReader.user = preUser;
            } else {
                // A reverted account keeps its session-free uid for later requests.
                NetUtils.uid = PaperReader.user.getUid();
            }
            return 0;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return performLogout((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLogoutResult((Integer) result);
        }

        protected void handleLogoutResult(Integer result) {
            progressBar.setVisibility(View.GONE);
            // Called for every result, 0 included; only 0 closes the screen.
            NetResultToast.showResultToast(UserLogoutActivity.this, result);
            if (result.intValue() == 0) {
                finish();
            }
        }
    }
}
