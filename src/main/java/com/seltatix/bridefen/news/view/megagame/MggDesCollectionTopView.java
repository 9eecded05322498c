/*
 * Heads a contest's collection page with a poster sized to the screen width, the contest
 * description and a rule link. displayContest loads the poster and text. It also builds a
 * ContestAd from the contest's content page URL and its title. The rule text's click handler,
 * which is this view itself, opens that page in the HTML screen. Until displayContest runs with a
 * non-null contest, ad stays null and tapping the rule does nothing.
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
import com.seltatix.bridefen.util.Logger;

import org.xutils.x;

public class MggDesCollectionTopView extends LinearLayout implements View.OnClickListener {

	private ImageView posterImage;
	private TextView descText,ruleText;
	/**
	 * Built by displayContest and read only by onClick. Its type is set to 0, the value onClick
	 * requires.
	 */
	private ContestAd ad;

	private int screenWidth,posterHeight;

	public MggDesCollectionTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MggDesCollectionTopView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_des_collection_top, this);
		posterImage = (ImageView) findViewById(R.id.view_mgg_des_collection_poster);
		screenWidth = DisplayHelper.getInstance(context).getScreenWidth();
		// Poster keeps a 750:522 aspect ratio at full screen width
		posterHeight = screenWidth*522/750;
		LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) posterImage.getLayoutParams();
		params.width = screenWidth;
		params.height = posterHeight;
		descText = (TextView) findViewById(R.id.view_mgg_des_collection_des);
		ruleText = (TextView) findViewById(R.id.view_mgg_des_collection_rule);
		ruleText.setOnClickListener(this);
	}

	public void displayContest(final Contest contest) {
		Logger.logDebug("ContestInfoExecutor", "displayView"+contest);
		if (contest == null) {
			// A null contest puts a fixed message in the description and leaves ad as it was, so a
			// rule link from an earlier contest still opens.
			descText.setText("服务器数据为null");
		} else {
			x.image().bind(posterImage, contest.getPosterimageurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
			descText.setText(contest.getDesc());
			
			ad = new ContestAd();
			ad.setType(0);
			ad.setHtmlurl(contest.getContenthtmlurl());
			ad.setName(contest.getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		// The id check limits the handler to the rule text, the only view it is registered on.
		if (v.getId() == R.id.view_mgg_des_collection_rule) {
			if (ad != null){
				if (ad.getType() == 0) {
					Intent intent = new Intent();
					intent.putExtra("html_url", ad.getHtmlurl());
					intent.putExtra("html_name", ad.getName());
					intent.setClass(getContext(), HtmlActivity.class);
					getContext().startActivity(intent);
				}
			}
		}
	}
}
