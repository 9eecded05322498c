/*
 * Shows a comment input box for a product and publishes the typed text for the current session
 * user. setupView inflates the layout, hands it to the base popup and opens the soft keyboard; the
 * publish button then validates the text and sends it through CommentPublishExecutor. The nested
 * PublishCallback runs a waiting dialog across the request's start, success, error and finish. On
 * a non-null success result it shows a toast and notifies the registered PublishListener. It
 * closes the popup on success, error and finish, and it shares the context, listener and dialog
 * fields with the popup.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BasePopupWindow;
import com.seltatix.bridefen.news.model.Comment;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.CommentPublishExecutor;
import com.seltatix.bridefen.news.request.ProductCommentPublishRequest;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;

public class CommentPopup2 extends BasePopupWindow {

	private RelativeLayout contentLayout;
	private EditText contentEdit;
	private TextView publishButton;
	private Context context;
	/**
	 * Supplies the id sent with the comment; when it is null, submitComment sends nothing.
	 */
	private Product product;
	/**
	 * 点击回调接口
	 */
	private PublishListener listener;
	
	/**
	 * 回调接口
	 * 
	 */
	public interface PublishListener {
		/**
		 * 回调
		 */
		public void onPublished();
	}

	/**
	 * ADJUST_RESIZE shrinks the window above the keyboard so the input stays visible. The context
	 * is kept for the keyboard service and the waiting dialog.
	 */
	public CommentPopup2(Context context, LayoutInflater layoutInflater, Product product) {
		super(context, layoutInflater);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.context = context;
		this.product = product;
	}

	@SuppressLint("InflateParams")
	@Override
	public void setupView(View rootLayout, Context context) {
		// Inflate
		contentLayout = (RelativeLayout) layoutInflater.inflate(R.layout.popup_comment, null);

		contentEdit = (EditText) contentLayout.findViewById(R.id.popup_comment_et);
		publishButton = (TextView) contentLayout.findViewById(R.id.popup_publish_btn);
		// Zero offsets are passed for the inflated layout, and the listeners below are bound to
		// views inside it.
		super.showView(contentLayout, 0, 0, false);
		
		// listeners
		publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitComment();
			}
		});

		// A tap on the root toggles the keyboard, which show() opened, so the toggle closes it
		// before the popup is dismissed.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleKeyboard();
				dismissSelf();
			}
		});

		// Opens the keyboard once the views and listeners are in place.
		show();
	}

	/**
	 * Blank input, as judged by StringUtils.isBlank, only shows a toast and sends nothing.
	 * Otherwise the text and the session user id are sent, and with a null product no request is
	 * made and no callback runs.
	 */
	private void submitComment() {
		// >>submit to server
		Comment comment = new Comment();
		String content = contentEdit.getText().toString();
		if (StringUtils.isBlank(content)) {
			ToastUtils.show("您输入的内容为空！！！");
		} else {
			comment.setContent(content);
			comment.setUserid(Session.getCurrentUserId());
			if (product != null) {
				// The product id goes as a decimal string, for example 42 becomes "42". The null
				// and the trailing 3 are passed to the executor as given.
				new CommentPublishExecutor(new PublishCallback(), Integer.toString(product.getProductid()), null, comment.getUserid(), comment.getContent(),3).execute();

			} else if (product != null) {
				ProductCommentPublishRequest request = new ProductCommentPublishRequest(new PublishCallback(), product.getProductid(), null, Session.getCurrentUserId(), content);
				request.execute();
			}

		}
	}

	private void dismissSelf() {
		super.dismissWithAnimation();
	}

	/**
	 * 延迟显示键盘
	 */
	private void show() {
		// A zero delay still defers the toggle to the view's message queue, so it runs after the
		// current setup pass rather than inline.
		contentEdit.postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleKeyboard();
			}
		}, 0);
	}

	/**
	 * toggleSoftInput flips the keyboard's current state instead of setting it, so each caller
	 * depends on the keyboard's present state. HIDE_NOT_ALWAYS keeps a keyboard that was shown
	 * with SHOW_FORCED from being hidden by the toggle.
	 */
	private void toggleKeyboard() {
		// 切换软键盘显示状态
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 设置按下事件监听
	 */
	public void setListener(PublishListener listener) {
		this.listener = listener;
	}

	/**
	 * Created in onStart and read by the other callback methods, so it is null until a request has
	 * started.
	 */
	WaitingDialog progressDialog;

	class PublishCallback implements RequestCallback {
		@Override
		public void onStart() {
			// onSuccess dismisses this dialog without a null check, so it relies on onStart
			// having run.
			progressDialog = new WaitingDialog(context, "正在发布...");
			progressDialog.show();
		}

		@Override
		public void onSuccess(Object netData) {
			progressDialog.dismiss();
			// A null result still closes the popup, but it shows no toast and skips the listener.
			if (netData != null) {
				ToastUtils.show("发布成功！！！");
				if (listener != null) {
					listener.onPublished();
				}
			}
			dismissSelf();
		}

		@Override
		public void onError(NetError netError) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			dismissSelf();
			// The toast text is whatever response error the request reported.
			ToastUtils.show(netError.getResponseError());
		}

		@Override
		public void onFinished() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			dismissSelf();
		}
	}
}
