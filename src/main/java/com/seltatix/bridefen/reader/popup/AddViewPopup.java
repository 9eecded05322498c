/*
 * Shows a focusable popup menu with three tappable rows that forward to a MenuActions listener:
 * addText, pickImageToInsert and addButton. The constructor fixes the window size, then createView
 * inflates the layout, looks up the rows and the absolute layout, places a flag image and binds
 * the click handlers, in that order, since each step reads fields the previous step set. Taps made
 * before setListener is called, or while the listener is null, do nothing.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.style.MenuActions;
import com.seltatix.bridefen.util.DisplayHelper;

/**
 * 添加菜单：文字、图片和按钮
 */
public class AddViewPopup extends PopupWindow {
    private MenuActions listener;

    private int popupWidth;

    private LinearLayout textLayout;
    private LinearLayout imageLayout;
    private LinearLayout buttonLayout;

    private AbsoluteLayout absoluteLayout;
    private ImageView flagView;

    public AddViewPopup(Context context, final View anchorView, final int popupHeight) {
        super(context);

        // Width is the screen width less 24dp in pixels. On a 1080px screen at density 3 that is
        // 1080 − 72 = 1008px.
        popupWidth = DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPxRounded(context, 24.0F);
        setWidth(popupWidth);
        setHeight(DisplayHelper.dpToPxRounded(context, 85.0F));

        setFocusable(true);

        // Alpha 0 makes the window background fully transparent, so only the inflated menu is
        // drawn.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0x00, 0x00, 0x00)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(createView(context));
    }

    @SuppressLint("InflateParams")
    private View createView(Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the root's XML layout params are not applied.
        // The window size set in the constructor decides the popup size instead.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.zz_popup_addview_menu, null);

        textLayout = (LinearLayout) rootView.findViewById(R.id.zz_add_view_text);

        imageLayout = (LinearLayout) rootView.findViewById(R.id.zz_add_view_image);

        buttonLayout = (LinearLayout) rootView.findViewById(R.id.zz_add_view_btn);

        absoluteLayout = (AbsoluteLayout) rootView.findViewById(R.id.zz_add_view_absolu);
        // This call must follow the absoluteLayout lookup, because addFlagView adds its image to
        // that field.
        addFlagView(ctx);

        bindListeners();

        return rootView;
    }

    private void addFlagView(Context ctx) {
        flagView = new ImageView(ctx);
        flagView.setBackgroundResource(R.drawable.zz_imag_flag);
        // x is seven eighths of the screen width less 12dp, which is half of the 24dp taken off
        // the popup width. Integer division runs first, so on a 1080px screen at density 3: 1080 /
        // 8 = 135, × 7 = 945, − 36 = 909px.
        int x = DisplayHelper.getInstance(ctx).getScreenWidth() / 8 * 7 - DisplayHelper.dpToPxRounded(ctx, 12.0F);
        int y = 0;
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, x, y);
        absoluteLayout.addView(flagView, layoutParams);
    }

    /**
     * Each handler reads the listener field at tap time, so a listener set after binding is still
     * used.
     */
    private void bindListeners() {
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.addText();
                }
            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.pickImageToInsert();
                }
            }
        });

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.addButton();
                }
            }
        });
    }

    public void setListener(MenuActions listener) {
        this.listener = listener;
    }
}
