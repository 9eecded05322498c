/*
 * Lets the user edit one profile field, picked by the "infoflag" intent extra, and saves it to the
 * server. initViews binds the views, initData shows only the section for that flag, and
 * initListeners wires the title-bar buttons and text watchers that copy each editor's trimmed text
 * into the nickname, signature, statement and contactInfo fields. On save, submitInfo checks the
 * network and the current field's value, then starts a UserInfoUpdateExecutor with a
 * UserInfoUpdateCallback. On success the callback hands the value back through setResult with a
 * per-field code; for nickname and signature it also sends a local broadcast and updates
 * Session.currentUser and UserDao before finishing.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.UserInfoUpdateResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.UserInfoUpdateExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar2;
import com.seltatix.bridefen.widget.WaitingDialog;

/**
 * The caller must pass one of the five handled "infoflag" values; any other value leaves every
 * section as the layout declares it, and a save click then sends nothing.
 */
public class UserInfoCommitActivity extends CommonActivity {
    private TitleBar2 titleBar;
    private RelativeLayout nicknameLayout;
    private EditText nicknameEdit;
    private RelativeLayout signatureLayout;
    private EditText signatureEdit;
    private TextView signatureCount;
    private RelativeLayout statementLayout;
    private EditText statementEdit;
    private TextView statementCount;
    private RelativeLayout contactInfoLayout;
    private View invitationCodeLayout;
    private EditText contactInfoEdit;
    private TextView contactInfoCount;
    /**
     * Set once in initData and read again by onLeftClick, submitInfo and the success callback, so
     * all four agree on which field is being edited.
     */
    private String infoFlag;
    private Context context;

    /**
     * Written only by the text watchers, so each stays null until the user edits its editor;
     * submitInfo passes these values to StringUtils.isBlank and sends them, and it never reads the
     * EditTexts directly.
     */
    private String nickname;
    private String signature;
    private String statement;
    private String contactInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_userinfo_commit;
    }

    @Override
    public void initViews() {
        context = UserInfoCommitActivity.this;
        titleBar = (TitleBar2) findViewById(R.id.user_info_commit_titlebar);
        titleBar.setLeftBackground(ThemeSettings.getBackIcon()).setRightText("保存",false);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rl_user_info_commit_nickname);
        nicknameEdit = (EditText) findViewById(R.id.ed_user_info_commit_nickname);
        invitationCodeLayout = findViewById(R.id.rl_user_info_commit_invitation_code);
        signatureLayout = (RelativeLayout) findViewById(R.id.rl_user_info_commit_signature);
        signatureEdit = (EditText) findViewById(R.id.ed_user_info_commit_signature);
        signatureCount = (TextView) findViewById(R.id.tv_user_info_commit_signature_number);
        statementLayout = (RelativeLayout) findViewById(R.id.rl_user_info_commit_statement);
        statementEdit = (EditText) findViewById(R.id.ed_user_info_commit_statement);
        statementCount = (TextView) findViewById(R.id.tv_user_info_commit_statement_number);
        contactInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info_commit_contactinfo);
        contactInfoEdit = (EditText) findViewById(R.id.ed_user_info_commit_contactinfo);
        contactInfoCount = (TextView) findViewById(R.id.tv_user_info_commit_contactinfo_number);
    }

    @Override
    public void initData() {
        // Each branch sets all five layouts explicitly, so exactly one section is visible for a
        // handled flag.
        infoFlag = getIntent().getStringExtra("infoflag");
        if (StringUtils.isEqual(infoFlag, "NickName")) {
            titleBar.setButtonsVisible(true, true).setTitle("昵称");
            nicknameLayout.setVisibility(View.VISIBLE);
            signatureLayout.setVisibility(View.GONE);
            statementLayout.setVisibility(View.GONE);
            contactInfoLayout.setVisibility(View.GONE);
            invitationCodeLayout.setVisibility(View.GONE);
        } else if (StringUtils.isEqual(infoFlag, "Signature")) {
            titleBar.setButtonsVisible(true, true).setTitle("个性签名");
            nicknameLayout.setVisibility(View.GONE);
            signatureLayout.setVisibility(View.VISIBLE);
            statementLayout.setVisibility(View.GONE);
            contactInfoLayout.setVisibility(View.GONE);
            invitationCodeLayout.setVisibility(View.GONE);
        } else if (StringUtils.isEqual(infoFlag, "Statement")) {
            titleBar.setButtonsVisible(true, true).setTitle("设计自述");
            nicknameLayout.setVisibility(View.GONE);
            signatureLayout.setVisibility(View.GONE);
            statementLayout.setVisibility(View.VISIBLE);
            contactInfoLayout.setVisibility(View.GONE);
            invitationCodeLayout.setVisibility(View.GONE);
        } else if (StringUtils.isEqual(infoFlag, "ContactInfo")) {
            titleBar.setButtonsVisible(true, true).setTitle("联系方式");
            nicknameLayout.setVisibility(View.GONE);
            signatureLayout.setVisibility(View.GONE);
            statementLayout.setVisibility(View.GONE);
            contactInfoLayout.setVisibility(View.VISIBLE);
            invitationCodeLayout.setVisibility(View.GONE);
        } else if (StringUtils.isEqual(infoFlag, "InvitationCode")) {
            // Unlike the other four branches, the second setButtonsVisible argument here is false,
            // and submitInfo has no InvitationCode branch, so this section can only be viewed.
            titleBar.setButtonsVisible(true, false).setTitle("邀请码");
            nicknameLayout.setVisibility(View.GONE);
            signatureLayout.setVisibility(View.GONE);
            statementLayout.setVisibility(View.GONE);
            contactInfoLayout.setVisibility(View.GONE);
            invitationCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {

        // onRightClick ignores isConfirmed and always goes to submitInfo, which decides what to
        // send from infoFlag.
        titleBar.setOnTitleBar2Listener(new TitleBar2.OnTitleBar2Listener() {
            @Override
            public void onRightClick(Boolean isConfirmed) {
                submitInfo();
            }

            @Override
            public void onLeftClick() {
                // Hides the keyboard through the editor shown for the current flag before
                // finishing; for InvitationCode no branch matches and only finish runs.
                if (StringUtils.isEqual(infoFlag, "NickName")) {
                    DisplayHelper.hideKeyboard(nicknameEdit, context);
                } else if (StringUtils.isEqual(infoFlag, "Signature")) {
                    DisplayHelper.hideKeyboard(signatureEdit, context);
                } else if (StringUtils.isEqual(infoFlag, "Statement")) {
                    DisplayHelper.hideKeyboard(statementEdit, context);
                } else if (StringUtils.isEqual(infoFlag, "ContactInfo")) {
                    DisplayHelper.hideKeyboard(contactInfoEdit, context);
                }
                UserInfoCommitActivity.this.finish();
            }
        });
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text is stored on every change whatever its length, and the 4 to 16
                // check only shows a toast. For example, "ab" has length 2, so the toast appears,
                // but nickname is still "ab" and can be saved.
                nickname = nicknameEdit.getText().toString().trim();
                if (nickname.length() >= 4 && nickname.length() <= 16) {
                    nickname = nicknameEdit.getText().toString().trim();
                } else {
                    ToastUtils.show("请输入4~16个字符");
                }
            }
        });
		
		// onTextChanged keeps the full untrimmed CharSequence in temp so that afterTextChanged can
		// measure it; the counter and the over-limit check use that untrimmed length, while
		// signature holds the trimmed text.
		signatureEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cursor range is read before any edit, because the deletion below is placed
                // relative to it.
                selectionStart = signatureEdit.getSelectionStart();
                selectionEnd = signatureEdit.getSelectionEnd();
                signature = signatureEdit.getText().toString().trim();
                signatureCount.setText(temp.length() + "");
                if (temp.length() > 100) {
                    ToastUtils.show("您输入的文字已经超过了100个字符!!!");
                    // When the length passes 100, this removes the range from one character before
                    // the cursor to the selection end. For example, typing a 101st character at
                    // the end gives a cursor at 101, so delete(100, 101) removes that character.
                    // setText then runs this watcher again on the shortened text, which refreshes
                    // the counter and signature.
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    signatureEdit.setText(editable.toString());
                    signatureEdit.setSelection(tempSelection);

                }
            }
        });

        // Works the same way as the signature watcher: it keeps the untrimmed text in temp, shows
        // its length in statementCount, stores the trimmed value in statement, and trims back once
        // the length passes 100.
        statementEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cursor positions are captured before the edit, so the deletion range and the
                // restored cursor refer to the text as typed.
                selectionStart = statementEdit.getSelectionStart();
                selectionEnd = statementEdit.getSelectionEnd();
                statement = statementEdit.getText().toString().trim();
                statementCount.setText(temp.length() + "");
                if (temp.length() > 100) {
                    ToastUtils.show("您输入的文字已经超过了200个字符!!!");
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    statementEdit.setText(editable.toString());
                    statementEdit.setSelection(tempSelection);
                }
            }
        });
        // Same pattern as the other two watchers, for contactInfo and contactInfoCount, and it
        // uses the same 100-character check.
        contactInfoEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = contactInfoEdit.getSelectionStart();
                selectionEnd = contactInfoEdit.getSelectionEnd();
                // The counter is set from the untrimmed temp before contactInfo is refreshed, so
                // leading or trailing spaces count toward the shown number but are not sent.
                contactInfoCount.setText(temp.length() + "");
                contactInfo = contactInfoEdit.getText().toString().trim();
                if (temp.length() > 100) {
                    ToastUtils.show("您输入的文字已经超过了200个字符!!!");
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    contactInfoEdit.setText(editable.toString());
                    contactInfoEdit.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Checks the network first, then checks that the current field's stored value is not blank,
     * and only then sends a request. Any failed check shows a toast and leaves the activity open.
     * Only the value for the current infoFlag is sent.
     */
    private void submitInfo() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (StringUtils.isEqual(infoFlag, "NickName")) {
                if (!StringUtils.isBlank(nickname)) {
                    updateNickname(nickname);
                } else {
                    ToastUtils.show("您输入的不能为空");
                }
            } else if (StringUtils.isEqual(infoFlag, "Signature")) {
                if (!StringUtils.isBlank(signature)) {
                    updateSignature(signature);
                } else {
                    ToastUtils.show("您输入的不能为空");
                }
            } else if (StringUtils.isEqual(infoFlag, "Statement")) {
                if (!StringUtils.isBlank(statement)) {
                    updateStatement(statement);
                } else {
                    ToastUtils.show("您输入的不能为空");
                }
            } else if (StringUtils.isEqual(infoFlag, "ContactInfo")) {
                if (!StringUtils.isBlank(contactInfo)) {
                    updateContactInfo(contactInfo);
                } else {
                    ToastUtils.show("您输入的不能为空");
                }
            }
        } else {
            ToastUtils.show("请检测您的网络...");
        }
    }

    /**
     * The four update methods build a new callback per request and put their value into one slot
     * of the executor's seven-string constructor, with null everywhere else. Nickname goes in the
     * first slot, signature the fourth, statement the sixth and contact info the seventh; the
     * constructor defines what each slot means.
     */
    private void updateNickname(String nickname) {
        UserInfoUpdateCallback callback = new UserInfoUpdateCallback();
        UserInfoUpdateExecutor executor = new UserInfoUpdateExecutor(callback, nickname, null, null, null, null, null, null);
        executor.execute();
    }

    private void updateSignature(String signature) {
        UserInfoUpdateCallback callback = new UserInfoUpdateCallback();
        UserInfoUpdateExecutor executor = new UserInfoUpdateExecutor(callback, null, null, null, signature, null, null, null);
        executor.execute();
    }

    private void updateStatement(String statement) {
        UserInfoUpdateCallback callback = new UserInfoUpdateCallback();
        UserInfoUpdateExecutor executor = new UserInfoUpdateExecutor(callback, null, null, null, null, null, statement, null);
        executor.execute();
    }

    private void updateContactInfo(String contactinfo) {
        UserInfoUpdateCallback callback = new UserInfoUpdateCallback();
        UserInfoUpdateExecutor executor = new UserInfoUpdateExecutor(callback, null, null, null, null, null, null, contactinfo);
        executor.execute();
    }

    /**
     * Created once per request, so each request has its own progress dialog and response and no
     * request sees another's dialog.
     */
    class UserInfoUpdateCallback implements RequestCallback {

        private WaitingDialog progressDialog;
        private UserInfoUpdateResponse response;

        /**
         * A field initializer, so it runs when the callback is created in an update method, before
         * the request starts.
         */
        InputMethodManager inputMethodManager = (InputMethodManager)UserInfoCommitActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);


        @Override
        public void onStart() {
            // The dialog shown here is dismissed only in onSuccess and onError, because onFinished
            // is empty.
            progressDialog = new WaitingDialog(context, "正在请求...");
            progressDialog.show();
        }

        @Override
        public void onSuccess(Object data) {

            // When data is null, no result is set and the activity stays open; the dialog is still
            // dismissed below.
            if (data != null) {
                response = (UserInfoUpdateResponse) data;
                response.getUserid();
                if (StringUtils.isEqual(infoFlag, "NickName")) {
                    Intent intent = new Intent();
                    intent.putExtra("infoDetail", nickname);
                    inputMethodManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
                    // Other screens can pick up the new nickname without waiting for this
                    // activity's result, through a local broadcast with action "broadcast_action",
                    // a true flag and the saved value.
                    Intent nicknameIntent = new Intent("broadcast_action");
                    nicknameIntent.putExtra("change_nickname_success", true);
                    nicknameIntent.putExtra("user_nickname_success",nickname);
                    LocalBroadcastManager.getInstance(UserInfoCommitActivity.this).sendBroadcast(nicknameIntent);
                    // If no user is in the session, the broadcast and the result still go out, and
                    // only the in-memory user and the UserDao copy are left unchanged.
                    if(Session.currentUser != null){
                        Session.currentUser.setNickname(nickname);
                        UserDao.updateUserNickname(Session.currentUser.getUserid(),nickname);
                    }
                    // The result codes are 101, 201, 301 and 401 for nickname, signature,
                    // statement and contact info. Each carries the saved value under "infoDetail",
                    // so the caller can tell the field from the code alone.
                    setResult(101, intent);
                } else if (StringUtils.isEqual(infoFlag, "Signature")) {
                    Intent intent = new Intent();
                    intent.putExtra("infoDetail", signature);
                    inputMethodManager.hideSoftInputFromWindow(signatureEdit.getWindowToken(), 0);
                    Intent sinatureIntent = new Intent("broadcast_action");
                    sinatureIntent.putExtra("change_signature_success",true);
                    sinatureIntent.putExtra("user_signature_success",signature);
                    LocalBroadcastManager.getInstance(UserInfoCommitActivity.this).sendBroadcast(sinatureIntent);
                    if(Session.currentUser != null){
                        // Signature is saved through the note setters, both in UserDao and on
                        // Session.currentUser.
                        UserDao.updateUserNote(Session.currentUser.getUserid(),signature);
                        Session.currentUser.setNote(signature);
                    }
                    setResult(201, intent);
                } else if (StringUtils.isEqual(infoFlag, "Statement")) {
                    Intent intent = new Intent();
                    intent.putExtra("infoDetail", statement);
                    inputMethodManager.hideSoftInputFromWindow(statementEdit.getWindowToken(), 0);
                    setResult(301, intent);
                } else if (StringUtils.isEqual(infoFlag, "ContactInfo")) {
                    Intent intent = new Intent();
                    intent.putExtra("infoDetail", contactInfo);
                    inputMethodManager.hideSoftInputFromWindow(contactInfoEdit.getWindowToken(), 0);
                    setResult(401, intent);
                }
                // finish only schedules the activity to close, so the dismiss below still runs
                // after it, on the same call.
                UserInfoCommitActivity.this.finish();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onError(NetError error) {
            // On failure the activity stays open with the typed text in place, so the user can
            // press save again.
            ToastUtils.show("保存失败");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onFinished() {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key hides the keyboard through nicknameEdit whatever the flag, closes the
        // screen, and still passes the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DisplayHelper.hideKeyboard(nicknameEdit, context);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
