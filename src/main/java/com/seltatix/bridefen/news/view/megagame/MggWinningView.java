/*
 * Shows up to three award category images in a row and opens a category when its image is tapped.
 * setAwards keeps the list, loads the first three icons into the three fixed image slots and
 * attaches this view as their click listener. onClick maps the tapped slot back to index 0, 1 or 2
 * of that list and starts WinningCompositionDetailActivity with it. The more link opens
 * WinningEntriesActivity.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.WinningCompositionDetailActivity;
import com.seltatix.bridefen.news.activity.WinningEntriesActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.AwardCategory;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.List;

import org.xutils.x;

public class MggWinningView extends LinearLayout implements View.OnClickListener{

	private ImageView winningImage1;
	private ImageView winningImage2;
	private ImageView winningImage3;

	private int itemWidth;
	private int itemHeight;

	private List<AwardCategory> awardCategories;
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MggWinningView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public MggWinningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_winning, this);
		findViewById(R.id.view_mgg_winning_more).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, WinningEntriesActivity.class);
						context.startActivity(intent);
					}
				});

		// Three equal slots share the screen width after 60 dp of margins, and each is 22:15. If
		// 60 dp is 180 px on a 1080 px screen, the width is (1080-180)/3 = 300 and the height is
		// 300*15/22 = 204.
		itemWidth = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper
				.dpToPx(context, 60.0F)) / 3;
		itemHeight = itemWidth * 15 / 22;

		winningImage1 = (ImageView) findViewById(R.id.view_mgg_winning_1);
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) winningImage1
				.getLayoutParams();
		lp1.width = itemWidth;
		lp1.height = itemHeight;

		winningImage2 = (ImageView) findViewById(R.id.view_mgg_winning_2);
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) winningImage2
				.getLayoutParams();
		lp2.width = itemWidth;
		lp2.height = itemHeight;

		winningImage3 = (ImageView) findViewById(R.id.view_mgg_winning_3);
		LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) winningImage3
				.getLayoutParams();
		lp3.width = itemWidth;
		lp3.height = itemHeight;
	}

	
	
	public void setAwards(List<AwardCategory> awardCategories) {
		// Null or empty input hides the view and keeps the previous list.
		if (awardCategories == null || awardCategories.size()==0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			this.awardCategories = awardCategories;
			
			// Each slot is filled and made clickable only if the list reaches its index, so with
			// two categories the third image is left as it was and gets no listener from this
			// call.
			if (awardCategories.size() >= 1) {
				x.image()
						.bind(winningImage1,
								awardCategories.get(0).getIconurl(),
								ImageOptionsFactory.drawableOptions(
										R.drawable.vc_def_bg_digest).build());
				winningImage1.setOnClickListener(this);
			}
			if (awardCategories.size() >= 2) {
				x.image()
						.bind(winningImage2,
								awardCategories.get(1).getIconurl(),
								ImageOptionsFactory.drawableOptions(
										R.drawable.vc_def_bg_digest).build());
				winningImage2.setOnClickListener(this);
			}
			if (awardCategories.size() >= 3) {
				x.image()
						.bind(winningImage3,
								awardCategories.get(2).getIconurl(),
								ImageOptionsFactory.drawableOptions(
										R.drawable.vc_def_bg_digest).build());
				winningImage3.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch, and the chosen category is put under the key
		// award_cateory.
		Intent intent = new Intent();
		intent.setClass(getContext(), WinningCompositionDetailActivity.class);
		switch (v.getId()) {
		// Slot ids map to list positions 0, 1 and 2, and a slot only gets this listener once
		// setAwards has found a category at that position.
		case R.id.view_mgg_winning_1:
			intent.putExtra("award_cateory", awardCategories.get(0));
			break;
		case R.id.view_mgg_winning_2:
			intent.putExtra("award_cateory", awardCategories.get(1));
			break;
		case R.id.view_mgg_winning_3:
			intent.putExtra("award_cateory", awardCategories.get(2));
			break;
		default:
			break;
		}
		getContext().startActivity(intent);
	}
}
