/*
 * Lists designers in a ListView, each row showing an avatar, a name and a recommendation text. The
 * list is given at construction and read in place, with the row count capped in getCount. getView
 * reuses recycled rows through a DesignerViewHolder kept in the view's tag and rebinds it to the
 * user at each position.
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
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;

import org.xutils.x;

import java.util.List;

public class TopDesignersAdapter extends BaseAdapter {
    private List<User> users;
    private Context context;

    public TopDesignersAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * With 8 users this reports 5, so only indices 0 to 4 are requested; with 3 users it reports
     * 3; a null list gives 0.
     */
    @Override
    public int getCount() {
        // at most five designers are shown
        return users == null ? 0 : (users.size() <= 5 ? users.size() : 5);
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is held.
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DesignerViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent view; the InflateParams lint warning is suppressed for
            // this.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mgg_top_designers_category_item, null);
            holder = new DesignerViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DesignerViewHolder) convertView.getTag();
        }
        holder.bindUser(users.get(position));
        return convertView;
    }

    private class DesignerViewHolder {
        private TextView nameView, signView;
        private ImageView headView;

        public void initView(View view) {
            nameView = (TextView) view.findViewById(R.id.item_top_designers_category_item_name);
            signView = (TextView) view.findViewById(R.id.item_top_designers_category_item_sign);
            headView = (ImageView) view.findViewById(R.id.item_top_designers_category_item_head);
        }

        public void bindUser(User user) {
            nameView.setText(user.getUsername());
            // The sign view shows recommenddesc.
            signView.setText(user.getRecommenddesc());
            // The URL goes to xUtils without a blank check, using the options from
            // circularDrawableOptions with default_headpic.
            x.image().bind(headView, user.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
        }
    }
}
