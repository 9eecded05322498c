/*
 * Inflated hint bar with one text line: showHint sets its visibility and text together,
 * setHintVisible changes visibility only.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

public class HintView extends LinearLayout {
    private TextView hintText;

    public HintView(Context context) {
        super(context);
        initView(context);
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_hint, this);

        hintText = (TextView) findViewById(R.id.bridefen_hint_tv);
    }

    public void showHint(boolean isShow, String content) {
        if (isShow) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        // The text is set even when hiding, so a later setHintVisible(true) shows this content.
        hintText.setText(content);
    }

    public void setHintVisible(boolean isShow) {
        if (isShow) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
