/*
 * Backs a ListView with contest rows, each showing a title and two time strings. The list arrives
 * through setContests after construction, and getCount reports zero until then, so no row is asked
 * for before data exists. getView inflates the row layout once per recycled view, caches a
 * ContestViewHolder in the view's tag, and on every call rebinds that holder to the contest at the
 * given position.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ContestListAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Set only through setContests; null means the adapter reports no rows.
     */
    private List<Contest> contests;

    public ContestListAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return contests == null ? 0 : contests.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list this yields an Integer 0 rather than a contest; otherwise the element is
        // cast to Serializable, which throws at run time if Contest does not implement it.
        return contests==null?0:(Serializable)contests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContestViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied; the lint warning for this is suppressed on the method.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_megagame_list_view_tab_indicator_fragment_synthesis, null);
            holder = new ContestViewHolder();
            holder.initView(convertView);
            // The tag carries the holder so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ContestViewHolder) convertView.getTag();
        }

        // Rebinding on every call is what replaces the previous row's text in a recycled view.
        holder.bindContest(contests.get(position));
        return convertView;
    }

    public class ContestViewHolder {
        private TextView titleView, startTimeView, endTimeView;
        private View view;

        public void initView(View view) {
            this.view = view;
            titleView = (TextView) view.findViewById(R.id.tv_megagame_title_syn_indicator_fragment_listview_item);
            startTimeView = (TextView) view.findViewById(R.id.tv_megagame_starttime_syn_indicator_fragment_listview_item);
            endTimeView = (TextView) view.findViewById(R.id.tv_megagame_endtime_syn_indicator_fragment_listview_item);
        }

        public void bindContest(Contest contest) {
            // Each field is written when it is non-blank and cleared otherwise.
            if (!StringUtils.isBlank(contest.getTitle()))
                titleView.setText(contest.getTitle());
            else
                titleView.setText("");
            // The start-time view shows the contest's createtime value.
            if (!StringUtils.isBlank(contest.getCreatetime()))
                startTimeView.setText(contest.getCreatetime());
            else
                startTimeView.setText("");
            // The end-time view shows the contest's publishtime value.
            if (!StringUtils.isBlank(contest.getPublishtime()))
                endTimeView.setText(contest.getPublishtime());
            else
                endTimeView.setText("");
        }
    }

    /**
     * Stores the reference without calling notifyDataSetChanged, so a caller replacing the list on
     * a displayed adapter must notify it afterwards.
     */
    public void setContests(List<Contest> contests) {
        this.contests = contests;
    }
}
