/*
 * A compact four-button menu for a text item (edit text, style, animation, delete) that forwards
 * each tap to an AcceptCancelListener. It does not take focus and is outside-touchable, so the
 * window underneath keeps its input. measureWidth, centerX and offsetY give its size and the
 * offsets needed to place it centred above an anchor of known width and height.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.style.AcceptCancelListener;
import com.seltatix.bridefen.util.DisplayHelper;

public class TextMenuPopup extends PopupWindow implements OnClickListener {
    public void setMenuView(View view) {
        this.view = view;
    }

    private View view;
    private TextView stringButton;
    @SuppressLint("InflateParams")
    public TextMenuPopup(Context context) {
        super(context);
        this.context = context;
        setWidth(LayoutParams.WRAP_CONTENT);
        // Fixed 32 dp height, the same value computeHeight returns.
        setHeight(DisplayHelper.dpToPx(context, 32));
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_ctm_text_menu, null);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setFocusable(false);
        // Outside touches are delivered to the popup while focus stays with the window underneath.
        setOutsideTouchable(true);
        bindViews();
    }

    private Context context;
    private AcceptCancelListener listener;

    private void bindViews() {
        stringButton = (TextView) view.findViewById(R.id.popup_ctm_text_menu_string);
        stringButton.setOnClickListener(this);
        view.findViewById(R.id.popup_ctm_text_menu_style).setOnClickListener(this);
        view.findViewById(R.id.popup_ctm_text_menu_anim).setOnClickListener(this);
        view.findViewById(R.id.popup_ctm_text_menu_delete).setOnClickListener(this);
    }
    public int measureWidth(){
        // Width estimate: three times the string button's label width plus 81 dp. For example, a
        // 40 px label with dpToPx(81) returning 162 gives 282 px.
        return (int) ((stringButton.getPaint().measureText(stringButton.getText().toString()) * 3) + DisplayHelper.dpToPx(context, 81));
    }
    public int computeHeight(){
        return DisplayHelper.dpToPx(context, 32);
    }
    /**
     * For example, a 300 px anchor and a 282 px menu give 150 - 141 = 9.
     */
    public int centerX(int anchorWidth) {
        // Left offset that centres the menu over an anchor of width anchorWidth. It can be negative.
        return anchorWidth / 2 - measureWidth() / 2;
    }

    public int offsetY(int height) {
        // Places the menu above the anchor: up by the anchor height, the menu's 32 dp height and a
        // 10 dp gap.
        return -height - computeHeight() - DisplayHelper.dpToPx(context, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_ctm_text_menu_string:
                // Each case checks the listener first because none is required; with no listener
                // set, taps are ignored.
                if (listener != null) {
                    listener.onEditTextClick();
                }
                break;
            case R.id.popup_ctm_text_menu_style:
                if (listener != null) {
                    listener.onStyleClick();
                }
                break;
            case R.id.popup_ctm_text_menu_anim:
                if (listener != null) {
                    listener.onAnimClick();
                }
                break;
            case R.id.popup_ctm_text_menu_delete:
                if (listener!=null) {
                    listener.onDeleteClick();
                }

            default:
                break;
        }
    }

    public void setListener(AcceptCancelListener listener) {
        this.listener = listener;
    }
}
