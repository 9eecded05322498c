/*
 * Small transparent popup offering two actions on a background image: pick a new one or remove it.
 * The constructor builds the content from an inflated layout, places a flag marker, and wires both
 * rows. Results go out through the ViewStateListener given to setListener. That listener may be
 * set after construction, because the click handlers read the field only when a click happens.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.style.ViewStateListener;
import com.seltatix.bridefen.reader.widget.ConfirmDialog;
import com.seltatix.bridefen.util.DisplayHelper;

public class ChangeImageBgPopup extends PopupWindow {
	/**
	 * Popup width in pixels. It is kept because addFlagView needs it to turn a screen x into a
	 * popup-relative x.
	 */
	private int width;
	private LinearLayout changedBgLayout;
	private LinearLayout removeBgLayout;
	private AbsoluteLayout flagLayout;
	private ViewStateListener listener;

	public ChangeImageBgPopup(Context context, View parent, int width) {
		super(context);
		this.width = width;
		setWidth(width);
		// Height is fixed at 85dp whatever the content.
		setHeight(DisplayHelper.dpToPxRounded(context, 85));
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0, 0, 0)));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(createView(context));
	}

	@SuppressLint("InflateParams")
	private View createView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout popLayout = (LinearLayout) layoutInflater.inflate(R.layout.zz_popup_changed_imag_bg, null);
		changedBgLayout = (LinearLayout) popLayout.findViewById(R.id.zz_changed_bg_for_image);
		removeBgLayout = (LinearLayout) popLayout.findViewById(R.id.zz_remove_bg_for_image);
		flagLayout = (AbsoluteLayout) popLayout.findViewById(R.id.zz_changed_bg_for_absolu);
		// Order matters: flagLayout must be found before addFlagView runs, and both row layouts
		// before their listeners are bound.
		addFlagView(context);
		bindClickListeners();
		bindRemoveListener(context);
		return popLayout;
	}

	// Places the flag marker at 5/8 of the screen width, relative to the popup's left edge
	private void addFlagView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.zz_imag_flag);
		// Integer division runs before the multiply, and subtracting half the spare width assumes
		// the popup is centred horizontally. For example, with screen 1080 and width 900: 1080/8*5
		// = 675, (1080-900)/2 = 90, so x = 585.
		int x = DisplayHelper.getInstance(context).getScreenWidth() / 8 * 5 - (DisplayHelper.getInstance(context).getScreenWidth() - this.width) / 2;
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, 0);
		flagLayout.addView(imageView, layoutParams);
	}

	private void bindClickListeners() {
		changedBgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes even when no listener is set, so the click is then dropped
				// silently.
				if (listener != null) {
					listener.pickBgImage();
				}
				dismiss();
			}
		});
	}

	private void bindRemoveListener(final Context context) {
		removeBgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The remove row does not dismiss here; closing happens only in the confirm branch
				// of showDeleteDialog's listener.
				showDeleteDialog(context);
			}
		});
	}

	/**
	 * Confirming asks the listener to remove the background image and show the colour menu, and
	 * closes this popup. Cancelling does nothing and leaves the popup open.
	 */
	private void showDeleteDialog(final Context context) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setMessage("是否删除背景图片");
		dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				if (listener != null) {
					listener.showBgColorMenu(true);
				}
				dismiss();
			}

			@Override
			public void onCancel() {
			}
		});
	}

	public void setListener(ViewStateListener listener) {
		this.listener = listener;
	}
}
