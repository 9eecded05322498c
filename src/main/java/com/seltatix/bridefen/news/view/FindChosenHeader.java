/*
 * Shows up to three Category banner images, one wide image above a row of two half-width ones,
 * each opening ChaSubDeActivity with its Category. initViews sizes the images from the screen
 * width and hides the header; setData shows it, binds the images through xutils and attaches click
 * listeners. The header stays hidden while the list is null or empty.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.ChaSubDeActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Category;

import java.io.Serializable;
import java.util.List;

import org.xutils.x;

public class FindChosenHeader extends LinearLayout {
    private ImageView topImage1;
    private ImageView topImage2;
    private ImageView topImage3;

    private LinearLayout bottomLayout;

    public FindChosenHeader(Context context) {
        super(context);
        initViews(context);
    }

    public FindChosenHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_header_find_chosen, this);

        int screenWidth = DisplayHelper.getInstance(context).getScreenWidth();

        topImage1 = (ImageView) findViewById(R.id.view_chosen_top_1);
        LayoutParams linearParams = (LayoutParams) topImage1.getLayoutParams();
        // The top image spans the screen less 20 dp at a 5:1 ratio; on a 1080 px screen where 20
        // dp is 60 px it is 1020 by 204.
        linearParams.width = screenWidth - DisplayHelper.dpToPx(context, 20.0F);
        linearParams.height = (screenWidth - DisplayHelper.dpToPx(context, 20.0F)) / 5;

        bottomLayout = (LinearLayout) findViewById(R.id.view_chosen_top_bottom_layout);

        topImage2 = (ImageView) findViewById(R.id.view_chosen_top_2);
        LayoutParams linearParamsBottom2 = (LayoutParams) topImage2.getLayoutParams();
        // Each bottom image takes half of the screen less 30 dp, with height two fifths of that
        // width; 1080 px less 90 px gives 495 by 198.
        linearParamsBottom2.width = (screenWidth - DisplayHelper.dpToPx(context, 30.0F)) / 2;
        linearParamsBottom2.height = (screenWidth - DisplayHelper.dpToPx(context, 30.0F)) / 2 * 2 / 5;

        topImage3 = (ImageView) findViewById(R.id.view_chosen_top_3);
        LayoutParams linearParamsBottom3 = (LayoutParams) topImage3.getLayoutParams();
        linearParamsBottom3.width = (screenWidth - DisplayHelper.dpToPx(context, 30.0F)) / 2;
        linearParamsBottom3.height = (screenWidth - DisplayHelper.dpToPx(context, 30.0F)) / 2 * 2 / 5;

        // Hidden until setData receives a non-empty list.
        setVisibility(GONE);
    }

    public void setData(final List<Category> list) {
        setVisibility(VISIBLE);
        // Listeners are attached before the size check, so all three images get one whatever the
        // list length.
        setListener(list);
        if (list != null && list.size() != 0) {
            // One or two Categories fill only the top image and hide the bottom row; three or more
            // fill all three, and later entries are not shown.
            if (list.size() == 1 || list.size() == 2) {
                bottomLayout.setVisibility(View.GONE);
                x.image().bind(topImage1, list.get(0).getAdimageurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
            } else if (list.size() >= 3){
                bottomLayout.setVisibility(View.VISIBLE);
                x.image().bind(topImage1, list.get(0).getAdimageurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
                x.image().bind(topImage2, list.get(1).getAdimageurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
                x.image().bind(topImage3, list.get(2).getAdimageurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Each listener keeps the list reference and reads index 0, 1 or 2 at click time, so the
     * Category opened is whatever sits there when tapped.
     */
    private void setListener(final List<Category> list) {
        topImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ChaSubDeActivity.class);
                // The Category is cast to Serializable so it can travel in the Intent under the
                // key channel.
                intent.putExtra("channel", (Serializable) list.get(0));
                getContext().startActivity(intent);
            }
        });

        topImage2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ChaSubDeActivity.class);
                intent.putExtra("channel", (Serializable) list.get(1));
                getContext().startActivity(intent);
            }
        });

        topImage3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ChaSubDeActivity.class);
                intent.putExtra("channel", (Serializable) list.get(2));
                getContext().startActivity(intent);
            }
        });
    }
}
