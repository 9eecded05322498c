/*
 * Shows a contest's poster image and rule text as a header view. The layout is inflated into this
 * view during construction. The poster is then sized to the full screen width at a fixed aspect
 * ratio. setContest later fills the image and the text from a Contest.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.util.DisplayHelper;

import org.xutils.x;

public class MggDesVoteTopView extends LinearLayout {

	private ImageView posterImage;
	private TextView ruleText;

	private int screenWidth;
	private int imageHeight;

	public MggDesVoteTopView(Context context) {
		super(context);
		initView(context);
	}

	public MggDesVoteTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_des_vote_top,
				this);

		posterImage = (ImageView) findViewById(R.id.mgg_vote_top);
		screenWidth = DisplayHelper.getInstance(context).getScreenWidth();
		// Height keeps a 750:522 ratio to the width, and multiplying before dividing keeps integer
		// precision; e.g. a 1080 px screen gives 1080*522/750 = 751 px high.
		imageHeight = screenWidth * 522 / 750;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) posterImage
				.getLayoutParams();
		lp.width = screenWidth;
		lp.height = imageHeight;

		ruleText = (TextView) findViewById(R.id.view_vote_rule);
		setRuleClickListener();
	}

	public void setContest(Contest contest) {
		// A null contest is ignored, so the image and text keep whatever they showed before.
		if (contest != null) {
			x.image().bind(
					posterImage,
					contest.getPosterimageurl(),
					ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest)
							.build());
			ruleText.setText(contest.getRuledescription());
		}
	}

	private void setRuleClickListener() {
		ruleText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
}
