/*
 * Shows a comment input popup, opens the soft keyboard, and on publish sends the text as a comment
 * on a Digest or a Product. setupView inflates the layout, shows it and wires the publish button.
 * submitComment checks the text and starts a request, and its CommentCallback drives a waiting
 * dialog, toasts and closing the popup. A PublishListener, if set, is told after a success with a
 * non-null result.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BasePopupWindow;
import com.seltatix.bridefen.news.model.Comment;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.DigestCommentPublishRequest;
import com.seltatix.bridefen.news.request.ProductCommentPublishRequest;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;

public class CommentPopup extends BasePopupWindow {
    private RelativeLayout contentView;
    private EditText commentEditText;
    private TextView publishButton;
    private Context context;
    private Product product;
    private Digest digest;
    /**
     * Created in onStart and shared by all the callback methods, which dismiss it.
     */
    WaitingDialog loadingDialog;
    private PublishListener publishListener;

    public CommentPopup(Context context, LayoutInflater inflater, Digest article) {
        super(context, inflater);
        // The window is resized when the keyboard appears, so the input stays in view.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.context = context;
        this.digest = article;
    }

    @SuppressLint("InflateParams")
    @Override
    public void setupView(View parent, Context context) {
        contentView = (RelativeLayout) layoutInflater.inflate(R.layout.popup_comment, null);
        commentEditText = (EditText) contentView.findViewById(R.id.popup_comment_et);
        publishButton = (TextView) contentView.findViewById(R.id.popup_publish_btn);
        super.showView(contentView, 0, 0, false);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment();
            }
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Posted rather than called directly, so it runs after this setup pass has finished.
        scheduleShowKeyboard();
    }

    private void submitComment() {
        Comment comment = new Comment();
        String contentStr = commentEditText.getText().toString();
        // Blank text stops here with a toast, and nothing is sent.
        if (StringUtils.isBlank(contentStr)) {
            ToastUtils.show("您输入的内容为空！！！");
            return;
        } else {
            comment.setContent(contentStr);
        }
        comment.setUserid(Session.getCurrentUserId());
        // The digest is checked first, so it wins if both are set; with neither set, no request is
        // sent. Both requests pass null as the third argument and the current session user id.
        if (digest != null) {
            new DigestCommentPublishRequest(new CommentCallback(), digest.getDigestid(),
                    null, comment.getUserid(), comment.getContent()).execute();
        } else if (product != null) {
            new ProductCommentPublishRequest(new CommentCallback(), product.getProductid(),
                    null, Session.getCurrentUserId(), contentStr).execute();
        }
    }

    /**
     * 自动弹出软键盘
     */
    private void scheduleShowKeyboard() {
        // A zero delay still defers showKeyboard to a later message on the edit text's queue.
        final long delayMills = 0;

        commentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, delayMills);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so if the keyboard were already visible this
        // call would hide it.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    public void setPublishListener(PublishListener publishListener) {
        this.publishListener = publishListener;
    }

    class CommentCallback implements RequestCallback {

        @Override
        public void onStart() {
            loadingDialog = new WaitingDialog(context, "正在发布...");
            loadingDialog.show();
        }

        @Override
        public void onSuccess(Object obj) {
            // Dismissed without a null check, relying on onStart having created the dialog.
            loadingDialog.dismiss();
            // A null result skips the success toast and the listener but still closes the popup.
            if (obj != null) {
                ToastUtils.show("发布成功！！！");
                if (publishListener != null) {
                    publishListener.onPublished();
                }
            }
            dismissPopup();

        }

        @Override
        public void onError(NetError error) {
            // Guarded so this works even if onStart never created the dialog; onError itself does
            // not close the popup.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtils.show(error.getResponseError());
        }

        @Override
        public void onFinished() {
            // Closes the dialog, if there is one, and the popup however the request ended.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            dismissPopup();


        }

    }

    /**
     * Closes the popup with the base class's dismiss animation.
     */
    public void dismissPopup() {
        super.dismissWithAnimation();
    }

    public interface PublishListener {
        void onPublished();
    }

}
