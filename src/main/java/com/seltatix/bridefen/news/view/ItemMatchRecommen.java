/*
 * Row view for one Contest. initView inflates the layout and makes the cover as tall as half the
 * screen width; bindContest fills the title from the Contest, sets a fixed cover, state label and
 * time text, then applies one of three colour styles chosen by position.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Contest;

public class ItemMatchRecommen extends LinearLayout {
	private ImageView coverImage;
	private TextView stateText;
	private TextView nameText;
	private ImageView timeIcon;
	private TextView timeText;

	public ItemMatchRecommen(Context context) {
		super(context);
		initView(context);
	}

	public ItemMatchRecommen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_match_recommen, this);
		
		coverImage = (ImageView) findViewById(R.id.item_match_recommen_img);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		// Half the screen width, e.g. 540 px on a 1080 px screen; the params are cast to
		// RelativeLayout.LayoutParams, matching the cover's parent in the layout.
		params.height = DisplayHelper.getInstance(context).getScreenWidth() / 2;
		coverImage.setLayoutParams(params);
		stateText = (TextView) findViewById(R.id.item_match_recommen_state);
		nameText = (TextView) findViewById(R.id.item_match_recommen_name);
		timeIcon = (ImageView) findViewById(R.id.item_match_recommen_time_icon);
		timeText = (TextView) findViewById(R.id.item_match_recommen_time);
	}
	
	public void bindContest(Contest contest, int position) {
		// A null contest changes nothing, so the view keeps what it showed before.
		if (contest != null) {
			coverImage.setImageResource(R.drawable.designer_top_bg);
			stateText.setText("大赛状态");
			nameText.setText(contest.getTitle());
			// The time text is reset on every bind before styling, so a view last styled as ended
			// loses its ended text.
			timeText.setText("征集截至时间：29天3小时");
			
			// The style is picked by position % 3: 0 hot, 1 all, 2 ended. A negative position gives
			// a negative remainder and no style. The ended style overwrites the time text set
			// above.
			if (position % 3 == 0) {
				applyHotStyle();
			} else if (position % 3 == 1) {
				applyAllStyle();
			} else if (position % 3 == 2) {
				applyEndStyle();
			}
		}
	}
	
	/**
	 * Each style sets the same three things, state background, time icon and time colour, so a new
	 * style fully replaces the previous one.
	 */
	private void applyHotStyle() {
		stateText.setBackgroundResource(R.drawable.radius_match_stage_hot);
		timeIcon.setBackgroundResource(R.drawable.ic_match_stage_hot);
		timeText.setTextColor(getContext().getResources().getColor(R.color.color_match_time_text_hot));
	}
	
	private void applyAllStyle() {
		stateText.setBackgroundResource(R.drawable.radius_match_stage_all);
		timeIcon.setBackgroundResource(R.drawable.ic_match_stage_all);
		timeText.setTextColor(getContext().getResources().getColor(R.color.color_match_time_text_all));
	}
	
	private void applyEndStyle() {
		stateText.setBackgroundResource(R.drawable.radius_match_stage_end);
		timeIcon.setBackgroundResource(R.drawable.ic_match_stage_end);
		timeText.setTextColor(getContext().getResources().getColor(R.color.color_match_time_text_end));
		timeText.setText("已结束");
	}
}
