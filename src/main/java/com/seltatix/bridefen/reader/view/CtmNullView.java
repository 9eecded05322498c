/*
 * Shows a placeholder image that opens AllTemplateActivity for a result when tapped; its other
 * listener callbacks do nothing.
 */
package com.seltatix.bridefen.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.act.AllTemplateActivity;
import com.seltatix.bridefen.reader.style.ViewResetListener;

public class CtmNullView extends RelativeLayout implements View.OnClickListener, ViewResetListener {

    private ImageView nullImage;

    public CtmNullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CtmNullView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zz_ctmnullview_layout, this);
        nullImage = (ImageView) findViewById(R.id.zz_ctm_nullview_imag);
        nullImage.setOnClickListener(this);
        // Replaces the inflated id with 1, so looking this image up by zz_ctm_nullview_imag after
        // construction no longer finds it.
        nullImage.setId(1);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent();
        // The cast requires the view's context to be an Activity, otherwise it throws
        // ClassCastException. The result comes back to that activity's onActivityResult with
        // request code 33333.
        mIntent.setClass(getContext(), AllTemplateActivity.class);
        ((Activity) getContext()).startActivityForResult(mIntent, 33333);
    }

    @Override
    public void setCtmAnim(String curAnim) {

    }

    @Override
    public void resetView() {

    }

    @Override
    public void setCtmColorBg(String color) {

    }

    public void setViewCanBorder(boolean canBorder) {

    }

    @Override
    public void setViewBorder(boolean show) {

    }

}
