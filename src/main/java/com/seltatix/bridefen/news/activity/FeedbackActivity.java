/*
 * Collects feedback text and a contact entry and submits them with FeedBackCommitExecutor. Text
 * watchers copy the trimmed contents of both fields into fields after every edit. The commit
 * button submits only when both are non-blank. A response code of "00000000" swaps the input form
 * for a success layout. A waiting dialog covers the request and is closed in the success and error
 * callbacks.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BaseResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.FeedBackCommitExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WaitingDialog;

public class FeedbackActivity extends CommonActivity {

    private Context context;
    private TitleBar titleBar;
    private RelativeLayout successLayout;
    private LinearLayout inputLayout;
    private EditText contentInput;
    private EditText contactInput;
    private TextView commitButton;
    /**
     * Trimmed copy of the feedback field, updated after every edit; null until the user first
     * types.
     */
    private String content;
    /**
     * Trimmed copy of the contact field, updated the same way; null until first typed.
     */
    private String contact;
    /**
     * Last response from a submit; only its code is read.
     */
    private BaseResponse response;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feadback;
    }

    @Override
    public void initViews() {
        context = this;
        titleBar = (TitleBar) findViewById(R.id.feedback_title_bar);
        titleBar.setButtonsVisible(true, false).setTitle("反馈").setLeftBackground(ThemeSettings.getBackIcon());
        successLayout = (RelativeLayout) findViewById(R.id.rv_fead_back_commit_success);
        inputLayout = (LinearLayout) findViewById(R.id.ll_fead_back_input_content);
        contentInput = (EditText) findViewById(R.id.fead_back_et_input_content);
        contactInput = (EditText) findViewById(R.id.fead_back_et_input_email_telephone);
        // Overwritten by the next call.
        contactInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // setInputType replaces the previous value, so only the text class with the email
        // variation set on this line takes effect.
        contactInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        commitButton = (TextView) findViewById(R.id.fead_back_tv_commit);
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
                // Both fields are handled because the keyboard may belong to either one.
                DisplayHelper.hideKeyboard(contentInput, context);
                DisplayHelper.hideKeyboard(contactInput, context);
                finish();
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of spaces counts as blank at submit time.
                content = contentInput.getText().toString().trim();
            }
        });

        contactInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contact = contactInput.getText().toString().trim();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submits only when both values are non-blank; otherwise the toast asks for both.
                // Repeated taps each start a new request.
                if (!StringUtils.isBlank(content) && !StringUtils.isBlank(contact)) {
                    submitFeedback();
                    DisplayHelper.hideKeyboard(contactInput, context);
                } else if ((StringUtils.isBlank(content)) || (StringUtils.isBlank(contact))) {
                    ToastUtils.show("反馈内容和联系方式不能为空！！！");
                }
            }
        });
    }

    // 提交反馈信息
    private void submitFeedback() {
        new FeedBackCommitExecutor(new FeedbackCallback(), content, contact).execute();
    }

    class FeedbackCallback implements RequestCallback {

        private WaitingDialog loadingDialog;

        @Override
        public void onStart() {
            loadingDialog = new WaitingDialog(context, "正在反馈...");
            loadingDialog.show();
        }

        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                response = (BaseResponse) data;
                // Only code "00000000" switches to the success layout. Any other code closes the
                // dialog and leaves the form as it was, with no message.
                if (response.getCode().equals("00000000")) {
                    inputLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                }
            }
            // The dialog is closed here and in onError because onFinished does nothing.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onError(NetError err) {
            // Shows the error text and keeps the form so the user can submit again.
            ToastUtils.show(err.getResponseError());
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

    }
}
