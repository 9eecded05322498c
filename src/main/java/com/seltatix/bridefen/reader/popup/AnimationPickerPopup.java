/*
 * Shows a bottom-animated popup holding a horizontal strip of ten identical image items, each
 * tagged with its index. Tapping an item clears any animation on the anchor view and plays the
 * ViewAnimations entrance effect mapped to that index. When the anchor implements
 * ViewResetListener, it also passes the anchor a fixed label that ends in the index. Item sizes
 * are derived from the popup height given to the constructor.
 */
package com.seltatix.bridefen.reader.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.anim.ViewAnimations;
import com.seltatix.bridefen.reader.style.ViewResetListener;

/**
 * 动画选择菜单
 */
public class AnimationPickerPopup extends PopupWindow implements View.OnClickListener {
    private View anchorView;
    private int popupHeight;

    public AnimationPickerPopup(Context ctx, final View anchorView, final int popupHeight) {
        super(ctx);

        this.anchorView = anchorView;
        this.popupHeight = popupHeight;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(popupHeight);

        setFocusable(true);
        setAnimationStyle(R.style.anim_popup_from_bottom_top);
        // Alpha 0xB0 of 0xFF gives a translucent black backdrop behind the strip.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0xB0, 0x00, 0x00, 0x00)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(createContentView(ctx));
    }

    private View createContentView(Context ctx) {
        HorizontalScrollView root = new HorizontalScrollView(ctx);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Padding is 10 raw pixels per side, not dp. The item height below subtracts these 20
        // vertical pixels.
        container.setPadding(10, 10, 10, 10);
        container.setBackgroundColor(Color.RED);

        root.addView(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addImageItems(ctx, container);

        return root;
    }

    private void addImageItems(Context ctx, LinearLayout container) {
        int count=10;

        for (int idx = 0; idx < count; idx++) {
            ImageView imageView = new ImageView(ctx);
            // The boxed Integer tag is what onClick unboxes to choose the animation.
            imageView.setTag(idx);
            imageView.setOnClickListener(this);
            imageView.setImageResource(cn.sharesdk.demo.R.drawable.ic_launcher);
            // Items are popupHeight − 20 tall and two thirds of that wide, and the division runs
            // first. For popupHeight 310 the height is 290 and the width is 290 / 3 × 2 = 96 × 2 =
            // 192.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((popupHeight - 20) / 3 * 2, popupHeight - 20);
            // Spacing goes only between items, so the last item has no trailing margin.
            if (idx != count - 1) {
                params.rightMargin = 10;
            }
            container.addView(imageView, params);
        }
    }

    @Override
    public void onClick(View v) {
        // The animation is cleared first so a previous effect does not keep running on the anchor.
        anchorView.clearAnimation();

        int id = (Integer) v.getTag();

        // Indices 0 to 5 map to distinct effects, and every other index, here 6 to 9, falls
        // through to slideInFromBottom. Only index 4 runs for 4000 ms; the rest run for 3000.
        if (id == 0) {
            ViewAnimations.zoomIn(anchorView, 3000);
        } else if (id == 1) {
            ViewAnimations.fadeIn(anchorView, 3000);
        } else if (id == 2) {
            ViewAnimations.bounceInFromLeft(anchorView, 3000);
        } else if (id == 3) {
            ViewAnimations.spinIn(anchorView, 3000);
        } else if (id == 4) {
            ViewAnimations.slideInFromRight(anchorView, 4000);
        } else if (id == 5) {
            ViewAnimations.slideInFromTop(anchorView, 3000);
        } else {
            ViewAnimations.slideInFromBottom(anchorView, 3000);
        }

        if (anchorView instanceof ViewResetListener) {
            ((ViewResetListener) anchorView).setCtmAnim("选中的动画效果：" + id);
        }
    }
}
