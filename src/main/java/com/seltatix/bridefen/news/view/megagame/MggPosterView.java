/*
 * Wraps an auto-scrolling poster carousel that shows contests. setContests turns each Contest into
 * a Poster and hands the list to the carousel, registering this view as the tap listener. Taps
 * come back through onPosterClick, which opens the tapped poster. startPlay and stopPlay pass
 * straight through to the carousel's auto scroll.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.Poster;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.widget.poster.AutoPosterView;
import com.seltatix.bridefen.widget.poster.OnPosterClickListener;

import java.util.ArrayList;
import java.util.List;

public class MggPosterView extends LinearLayout implements OnPosterClickListener{
	private AutoPosterView posterView;

	public MggPosterView(Context context) {
		super(context);
		initView(context);
	}

	public MggPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_poster, this);

		posterView = (AutoPosterView) findViewById(R.id.mgg_home_poster);
		// The carousel is full screen width at 16:9, e.g. 1080 px wide gives 1080*9/16 = 607 px
		// high.
		int h = DisplayHelper.getInstance(context).getScreenWidth()*9/16;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) posterView
				.getLayoutParams();
		lp.width  =DisplayHelper.getInstance(context).getScreenWidth();
		lp.height = h;
	}

	public void setContests(List<Contest> contests) {
		// A null list is ignored and keeps the current posters; an empty list is still bound,
		// leaving the carousel with no posters.
		if (contests != null) {
			List<Poster> posters = new ArrayList<>();
			for (int i = 0; i < contests.size(); i++) {
				Poster poster = new Poster();
				poster.setCid(Integer.toString(contests.get(i).getContestid()));
				poster.setStage(contests.get(i).getStage());
				// Every poster gets type 3 and its list index as posterid, so ids run "0", "1",
				// "2" in contest order, while cid carries the contest's own id.
				poster.setType(3);
				poster.setIconurl(contests.get(i).getPosterimageurl());
				poster.setDesc(contests.get(i).getDesc());
				poster.setName(contests.get(i).getTitle());
				
				poster.setPosterid(Integer.toString(i));
				posters.add(poster);
			}
			posterView.bindPosters(this, posters, 3);
		}
	}

	@Override
	public void onPosterClick(int index) {
		// Resolves the tapped index back to the bound Poster and lets the carousel open it.
		posterView.openPoster(posterView.getPosterAt(index));
	}

	public void stopPlay() {
		posterView.stopAutoScroll();
	}

	public void startPlay() {
		posterView.startAutoScroll();
	}
}
