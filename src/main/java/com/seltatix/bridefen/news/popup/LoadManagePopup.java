/*
 * A dialog of load-management actions for a product, with a check box whose state is stored when
 * the dialog closes. setupView inflates the content, sizes it to the screen width less 50 dp and
 * binds the handlers. The offline button reports action 1 and the scan button action 2 to the
 * LoadManageActionListener, and both then close with the base-class animation; cancel only closes.
 * Any dismissal writes the check box state to the shared preferences file "checkedxml" under
 * "state".
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BasePopupWindow;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.util.DisplayHelper;

/**
 * 作品加载过程中的管理
 */
@SuppressLint("InflateParams")
public class LoadManagePopup extends BasePopupWindow {

	/** 取消离线 */
	private TextView cancelText;
	/** 立即扫描 */
	private TextView scanNowText;
	/** 离线下载 */
	private TextView offlineText;
	
	/**复选框*/
	private CheckBox checkBox;

	/** 对话框内容 */
	private LinearLayout contentLayout;

	/** 菜单控件的宽度 */
	private int popupWidth;

	/** 作品对象 */
	private Product product;
	
	/**菜单动作监听器*/
	private LoadManageActionListener listener;

	/**
	 * 构造函数
	 */
	public LoadManagePopup(Context context, LayoutInflater layoutInflater, Product product) {
		super(context, layoutInflater);
		this.product = product;
		// Kept for saveCheckedState, which is only called from the dismiss listener, after
		// construction is complete.
		this.popupContext=context;
	}

	private boolean checked;
	
	private Context popupContext;
	@Override
	public void setupView(View view, Context context) {


		contentLayout = (LinearLayout) layoutInflater.inflate(R.layout.popup_load_manage_lay, null);
		
		cancelText = (TextView)contentLayout.findViewById(R.id.canceltextView);
		scanNowText = (TextView)contentLayout.findViewById(R.id.scanNowtextView);
		offlineText = (TextView)contentLayout.findViewById(R.id.offLinetextView);
		checkBox=(CheckBox)contentLayout.findViewById(R.id.mcheckView);
		
		int screenWidth = DisplayHelper.getInstance(context).getScreenWidth();
		// The dialog is as wide as the screen less a 50 dp margin; its height is passed as 0 to
		// showView.
		popupWidth = screenWidth - DisplayHelper.dpToPx(context, 50);

		super.showView(contentLayout, popupWidth, 0, true);
		
		bindEvents();
	}
	
		/** 保存状态*/
	public void saveCheckedState(boolean state){
		SharedPreferences preferences = popupContext
				.getSharedPreferences("checkedxml", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("state", state);
		// commit writes synchronously, so the saved value is on disk once dismissal returns.
		editor.commit();
	}
	
	/** 绑定事件 */
	public void bindEvents() {
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 设置弹出框的消失监听
			@Override
			public void onDismiss() {
				// Runs on every dismissal, including the animated closes, so the state is saved
				// whichever button closed the dialog.
				checked=checkBox.isChecked();
				saveCheckedState(checked);
			}
		});

		// 离线下载
		offlineText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Action code 1 is offline download; the listener is notified before the close
					// animation starts.
					listener.onAction(1);
				}
				closePopup();
			}
		});
		
		// 取消按钮
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes; no action code is sent.
				closePopup();
			}
		});

		// 立即扫描
		scanNowText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scanning needs a product, and rapid repeat taps are dropped so the action is not
				// reported twice.
				if (product == null) return;
				if (DisplayHelper.isFastDoubleClick()) { //防连击
					return;
				}
				
				if (listener != null) {
					listener.onAction(2);
				}
				closePopup();
			}
		});

		
	}

	/** 关闭菜单 */
	private void closePopup() {
		super.dismissWithAnimation();
	}
	
	public void setListener(LoadManageActionListener listener) {
		this.listener = listener;
	}

	/** 下载动作监听器 */
	public interface LoadManageActionListener {
		public void onAction(int action);
	}
}
