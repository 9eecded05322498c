/*
 * Feeds a RecyclerView with designer cards, each showing an avatar, a name and a description, and
 * opens DesignersHomeActivity for the tapped designer. onCreateViewHolder and onBindViewHolder
 * delegate to createHolder and bindDesigner. Every card gets the same fixed width, computed once
 * in the constructor from the screen width. Each holder keeps the last User bound to it, and its
 * click listener, registered once in initView, reads that field at click time, so a recycled card
 * opens the designer it currently shows.
 */
package com.seltatix.bridefen.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.DesignersHomeActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.util.List;

public class DesignersHeadAdapter extends RecyclerView.Adapter<DesignersHeadAdapter.DesignerHeadViewHolder> {
    private List<User> users;
    private Context context;
    private int itemWidth;

    public DesignersHeadAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        // Screen width less 40 dp, split in four, plus 50 px: with a 1080 px screen and dpToPx
        // returning 120, (1080 - 120) / 4 + 50 = 290 px.
        itemWidth = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 40)) / 4 + 50;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindViewHolder(DesignerHeadViewHolder holder, int position) {
        bindDesigner(holder, position);
    }

    @Override
    public DesignerHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindDesigner(DesignerHeadViewHolder holder, int position) {
        // Guards an empty or missing list; getItemCount already returns 0 in that case.
        if (users == null || users.size() == 0) {
            return;
        }
        holder.bindUser(users.get(position));
    }

    public DesignerHeadViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_designers_head, parent, false);
        // Written into the inflated layout params, which exist because the view was inflated
        // against parent with attachToRoot false.
        view.getLayoutParams().width = itemWidth;
        return new DesignerHeadViewHolder(view);
    }

    public class DesignerHeadViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView, descView;
        /**
         * Set by bindUser and read by the click listener when the card is tapped.
         */
        public User user;

        public DesignerHeadViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void initView(View view) {
            iconView = (ImageView) view.findViewById(R.id.item_top_designers_head_icon);
            nameView = (TextView) view.findViewById(R.id.item_top_designers_head_name);
            descView = (TextView) view.findViewById(R.id.item_top_designers_head_des);
            view.findViewById(R.id.item_top_designers_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The user travels under the key "user"; this putExtra overload needs User to
                    // be Serializable or Parcelable.
                    intent.putExtra("user", user);
                    intent.setClass(context, DesignersHomeActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        public void bindUser(User user) {
            this.user = user;
            nameView.setText(user.getUsername());
            // vccomment wins whenever it is non-null, even if empty; only a null value falls back
            // to note.
            if (user.getVccomment() != null) {
                descView.setText(user.getVccomment());
            } else {
                descView.setText(user.getNote());
            }
            // A blank icon URL sets default_headpic directly instead of starting a load; otherwise
            // xUtils loads it with the options from circularDrawableOptions, which also carry
            // default_headpic.
            if (!StringUtils.isBlank(user.getUsericonurl())) {
                x.image().bind(iconView, user.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
            } else {
                iconView.setImageResource(R.drawable.default_headpic);
            }
        }
    }
}
