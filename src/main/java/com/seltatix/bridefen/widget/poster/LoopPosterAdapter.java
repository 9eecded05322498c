/*
 * Supplies recycled full-width ImageView pages for a poster pager. It maps pager positions onto
 * poster indices so that one extra page at each end repeats the opposite end of the list. Each
 * page loads its poster's icon through xUtils and reports clicks to an OnPosterClickListener as
 * the poster index, not the page number. setPosters must run before the pager first asks for the
 * count.
 */
package com.seltatix.bridefen.widget.poster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Poster;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class LoopPosterAdapter extends RecyclingPagerAdapter {
    private Context context;
    private int count;

    private List<Poster> posters;
    /**
     * One LayoutParams instance shared by every page view: full width and itemHeight tall.
     */
    private Gallery.LayoutParams layoutParams;
    private boolean loop;
    private OnPosterClickListener listener;
    private int itemHeight;

    public LoopPosterAdapter(Context context, int itemHeight, OnPosterClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.itemHeight = itemHeight;
        loop = false;
        layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, this.itemHeight);
    }

    public void setPosters(List<Poster> posters) {
        // A null list becomes an empty one, which getView then handles by loading no image.
        this.posters = posters == null ? new ArrayList<Poster>() : posters;
        this.count = this.posters.size();
    }

    @Override
    public int getCount() {
        // Looping reports an effectively endless count; otherwise the count is the real posters
        // plus the two wrap pages, so 3 posters give 5 pages.
        return loop ? Integer.MAX_VALUE : posters.size() + 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        int newpos = 0;
        if (position == 0) {
            newpos = posters.size() - 1;
        } else if (position == posters.size() + 1) {
            newpos = 0;
        } else {
            // The modulo folds looping positions back into the list: with 3 posters, position 7
            // gives 6 % 3 = 0. With no posters, position 0 gives -1, which the size check below
            // catches.
            newpos = posters.size() > 0 ? (position - 1) % posters.size() : 0;
        }
        ViewHolder holder;
        // A recycled view already carries its holder as its tag; a new view gets its holder
        // attached so that later reuse finds it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.imageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (posters != null && posters.size() > 0) {
            holder.loadImage(newpos);
            // The click listener is replaced on every bind, so a recycled view reports the poster
            // it now shows.
            holder.setClickListener(newpos);
        }

        return convertView;
    }

    public LoopPosterAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    private class ViewHolder {

        ImageView imageView;

        public ViewHolder() {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
        }

        public void loadImage(int position) {
            if (posters != null && posters.size() > position && position >= 0) {
                if (!StringUtils.isBlank(posters.get(position).getIconurl())) {
                    // A non-blank URL is loaded asynchronously with options built on the lunbo
                    // drawable; a blank URL shows that drawable directly.
                    x.image().bind(imageView, posters.get(position).getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.lunbo).build());
                } else {
                    imageView.setImageResource(R.drawable.lunbo);
                }
            }
        }

        public void setClickListener(final int position) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (listener != null) {
                        listener.onPosterClick(position);
                    }
                }
            });
        }

    }
}
