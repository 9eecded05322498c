/*
 * Lists designers, each row showing an avatar, a name and a recommendation text, for every user in
 * the list given at construction. It holds no Context and takes the inflater context from the
 * parent passed to getView. Rows are reused through a VcDesignerViewHolder kept in each view's tag
 * and rebound on every getView call.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.User;

import org.xutils.x;

import java.util.List;

public class VcDesignersListAdapter extends BaseAdapter {
    /**
     * Held as given; null yields zero rows and getItem returns null.
     */
    private List<User> users;

    public VcDesignersListAdapter(List<User> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VcDesignerViewHolder holder;

        if (convertView == null) {
            // parent.getContext() supplies the inflater, so the adapter needs no Context of its
            // own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mgg_vc_designers_list, null);
            holder = new VcDesignerViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VcDesignerViewHolder) convertView.getTag();
        }
        // All three fields are rewritten on each bind, so a recycled row shows only this user.
        holder.bindUser(users.get(position));
        return convertView;
    }

    private class VcDesignerViewHolder {
        private TextView nameView, signView;
        private ImageView headView;

        public void initView(View view) {
            nameView = (TextView) view.findViewById(R.id.item_mgg_vc_designers_name);
            signView = (TextView) view.findViewById(R.id.item_mgg_vc_designers_sign);
            headView = (ImageView) view.findViewById(R.id.item_mgg_vc_designers_head);
        }

        public void bindUser(User user) {
            nameView.setText(user.getUsername());
            signView.setText(user.getRecommenddesc());
            // No blank check on the URL; the load goes through xUtils with default_headpic in the
            // options from circularDrawableOptions.
            x.image().bind(headView, user.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
        }
    }
}
