/*
 * Adapter that shows a list of Contest entries in R.layout.item_mgg_des_colle_lv rows and caches
 * each row's views in a ContestHolder kept as the view tag. Each bind loads the contest icon,
 * writes the title and vote end time, and maps the contest stage to a status caption.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Contest;

import java.util.List;

import org.xutils.x;

public class ContestAdapter extends BaseAdapter {

	// 比赛列表
	private List<Contest> contests;

	public ContestAdapter(Context context, List<Contest> contests) {
		super();
		this.contests = contests;
	}

	@Override
	public int getCount() {
		return contests == null ? 0 : contests.size();
	}

	@Override
	public Object getItem(int position) {
		return contests == null ? null : contests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and wired to a new holder only when no recycled view is offered;
		// otherwise the holder comes back from the tag set when the row was created.
		ContestHolder holder;
		if (convertView == null) {
			holder = new ContestHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_mgg_des_colle_lv, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContestHolder) convertView.getTag();
		}
		holder.bindContest(contests.get(position));
		return convertView;
	}

	private class ContestHolder {

		private ImageView iconView;
		private TextView nameView;
		private TextView timeView;
		private TextView statusView;

		public void initView(View root) {
			iconView = (ImageView) root
					.findViewById(R.id.item_mgg_des_colle_more_icon);
			nameView = (TextView) root
					.findViewById(R.id.item_mgg_des_colle_more_name);
			timeView = (TextView) root
					.findViewById(R.id.item_mgg_des_colle_more_time);
			statusView = (TextView) root
					.findViewById(R.id.item_mgg_des_colle_more_status);
		}

		public void bindContest(Contest contest) {
			x.image().bind(iconView, contest.getIconurl(),
					ImageOptionsFactory.drawableOptions(
							R.drawable.vc_def_bg_digest).build());
			nameView.setText(contest.getTitle());
			// The vote end time is shown raw, after a fixed label.
			timeView.setText("截止时间：" + contest.getVoteendtime());
			// Stage 3 and stage 4 each get their own caption, and stages 5 and 6 clear the text.
			// Any other stage sets nothing, so a recycled row keeps the status it showed for its
			// previous contest.
			if (contest.getStage() == 3) {
				statusView.setText("作品征集中…");
			} else if (contest.getStage() == 4) {
				statusView.setText("全民投票中…");
			} else if (contest.getStage() == 5) {
				statusView.setText("");
			} else if (contest.getStage() == 6) {
				statusView.setText("");
			}
		}

	}

}
