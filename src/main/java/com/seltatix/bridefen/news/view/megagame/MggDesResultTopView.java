/*
 * Heads a contest's result page with a poster at screen width and a result text that opens the
 * contest's content page. displayContest loads the poster and builds a ContestAd from the content
 * page URL, with the contest description as the page name. The click listener set in initView
 * reads that ad, so taps do nothing before displayContest runs.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.HtmlActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.ContestAd;
import com.seltatix.bridefen.util.DisplayHelper;

import org.xutils.x;

public class MggDesResultTopView extends LinearLayout{

	private ImageView posterImage;
	private TextView resultText;
	/**
	 * Null until displayContest runs; replaced on each call.
	 */
	private ContestAd ad;
	private int posterHeight,screenWidth;
	public MggDesResultTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MggDesResultTopView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_des_result_top, this);
		posterImage = (ImageView) findViewById(R.id.mgg_result_img);
		LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) posterImage.getLayoutParams();
		screenWidth = DisplayHelper.getInstance(context).getScreenWidth();
		// Poster keeps a 750:522 aspect ratio at full screen width
		posterHeight =screenWidth*522/750;
		params.width = screenWidth;
		params.height = posterHeight;
		resultText = (TextView) findViewById(R.id.mgg_result_view);
		initListeners();
	}

	public void displayContest(Contest contest) {
		// Needs a non-null contest, because its getters are called with no check.
		x.image().bind(posterImage, contest.getPosterimageurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
		ad = new ContestAd();
		ad.setType(0);
		ad.setHtmlurl(contest.getContenthtmlurl());
		// The page name here is the description, where the collection header uses the title.
		ad.setName(contest.getDesc());
	}

	private void initListeners() {
		resultText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ad != null)
					if (ad.getType() == 0) {
						Intent intent = new Intent();
						intent.putExtra("html_url", ad.getHtmlurl());
						intent.putExtra("html_name", ad.getName());
						intent.setClass(getContext(), HtmlActivity.class);
						getContext().startActivity(intent);
					}
			}
		});
	}
}
