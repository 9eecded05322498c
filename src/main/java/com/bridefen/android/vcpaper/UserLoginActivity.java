/*
 * Login screen: it checks that account and password are both non-blank, then LoginTask sends the
 * trimmed account and the MD5 of the trimmed password through NetEngine.switchId on a worker
 * thread. On success handleLoginResult makes the returned user the global PaperReader.user and
 * updates NetUtils uid and username. It then copies the ids of the previously stored user, saves
 * the result through AppConfig and closes. On failure it shows a toast for the status code. A text
 * link opens the registration screen.
 */
package com.bridefen.android.vcpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridefen.android.AppConfig;
import com.bridefen.android.exception.BrideFenException;
import com.bridefen.android.exception.BrideFenIOException;
import com.bridefen.android.exception.BrideFenParseException;
import com.bridefen.android.models.User;
import com.bridefen.android.net.NetEngine;
import com.bridefen.android.net.NetUtils;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.misc.ReaderUtils;

/**
 * 用户登录界面
 * 
 */
public class UserLoginActivity extends Activity {
    private EditText accountEdit;
    private EditText passwordEdit;
    private ProgressBar progressBar;
    /**
     * Set by switchId on the worker thread and read on the UI thread in handleLoginResult.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.vc_reader_news_search);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.vc_reader_user_login);

        ((Button) this.findViewById(R.id.newsfavilatelisttitle_back))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        accountEdit = (EditText) this.findViewById(R.id.vc_reader_login_name);
        passwordEdit = (EditText) this.findViewById(R.id.vc_reader_login_passwd);
        Button rightButton = (Button) this.findViewById(R.id.newsfavilatelisttitle_rightbtn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.vc_reader_login));
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both fields must be non-empty after trimming; otherwise a toast asks for the
                // full content and no request is sent.
                if (!TextUtils.isEmpty(accountEdit.getText().toString().trim())
                        && !TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                    new LoginTask()
                            .execute(new String[0]);
                } else {
                    Toast.makeText(UserLoginActivity.this,
                            getString(R.string.vc_reader_write_full_content), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        TextView registerClick = (TextView) this.findViewById(R.id.vc_reader_dialog_register_click);
        registerClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
                UserLoginActivity.this.startActivity(intent);
                UserLoginActivity.this
                        .overridePendingTransition(R.anim.push_left_in, 0);
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    @SuppressWarnings("rawtypes")
    class LoginTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Returns 0 on success, 1 for an IO failure, 2 for a parse failure, or the status code
         * carried by any other BrideFenException.
         */
        protected Integer performLogin(String... params) {
            NetEngine engine = NetEngine.getInstance(UserLoginActivity.this);
            try {
                // Only the MD5 of the trimmed password is sent, never the typed text.
                user = engine.switchId(accountEdit.getText().toString().trim(), ReaderUtils
                        .md5(passwordEdit.getText().toString().trim()));
            } catch (BrideFenIOException e) {
                return 1;
            } catch (BrideFenParseException e) {
                return 2;
            } catch (BrideFenException e) {
                return e.getStatusCode();
            }
            return 0;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return performLogin((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLoginResult((Integer) result);
        }

        protected void handleLoginResult(Integer result) {
            progressBar.setVisibility(View.GONE);
            if (result.intValue() == 0) {
                PaperReader.user = user;
                // Read before saveUser below overwrites the stored user, so its ids can still be
                // copied.
                User oldUser = AppConfig.getUser(UserLoginActivity.this);
                NetUtils.uid = user.getUid();
                NetUtils.username = user.getName();
                // The password is stored as the same MD5 that was sent, not as the typed text.
                PaperReader.user.setPasswd(ReaderUtils.md5(passwordEdit.getText()
                        .toString()
                        .trim()));
                // keep the device-bound ids of the previously stored user
                PaperReader.user.setPerUid(oldUser.getPerUid());
                PaperReader.user.settId(oldUser.gettId());
                PaperReader.user.settName(oldUser.gettName());
                PaperReader.user.settType(oldUser.gettType());
                // Persists the merged user so the next start finds the logged-in account with the
                // old ids.
                AppConfig.saveUser(UserLoginActivity.this, PaperReader.user);
                Toast.makeText(UserLoginActivity.this,
                        getString(R.string.vc_reader_login_success), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Non-zero codes keep the screen open so the user can try again.
                NetResultToast.showResultToast(UserLoginActivity.this, result);
            }
        }
    }
}
