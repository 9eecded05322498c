/*
 * Binds award-winning products to cells, each with a square cover, a title, an author avatar and
 * an author name. The cover side is computed once in the constructor from the screen width and
 * applied when each cell view is first inflated. getView reuses cells through a
 * WinningEntryViewHolder stored in each view's tag and rebinds it to the product at the position
 * on every call. The product list is held by reference as passed in and is not changed here.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.util.List;

public class WinningEntriesAdapter extends BaseAdapter {
    private List<Product> products;
    private Context context;
    /**
     * itemSize is the cover side in pixels; itemHeight keeps an 82:67 ratio to it.
     */
    private int itemSize,itemHeight;

    public WinningEntriesAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
        // Screen width less 40 dp, divided by three: with a 1080 px screen and dpToPx returning
        // 120, (1080 - 120) / 3 = 320 px.
        itemSize = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 40)) / 3;
        // Integer arithmetic: 320 * 67 / 82 = 21440 / 82 = 261, with the remainder dropped.
        itemHeight = itemSize * 67 / 82;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is held, matching getCount's 0.
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WinningEntryViewHolder holder;
        if (convertView == null) {
            // The inflater comes from the parent's context; within this class the stored context
            // is read only in the constructor.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winning_entries_gridview_item_view, null);
            holder = new WinningEntryViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WinningEntryViewHolder) convertView.getTag();
        }
        // Rebinding on every call replaces whatever a recycled cell showed before.
        holder.bindProduct(products.get(position));
        return convertView;
    }

    class WinningEntryViewHolder {
        private ImageView imageView,headView;
        private TextView titleView, authorView;

        public void initView(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_item_composition_vc_opus_win_entry);

            // Replaces the cover's XML layout params with RelativeLayout params of itemSize
            // square, once per inflated view; recycled cells keep them.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
            titleView = (TextView) view.findViewById(R.id.tv_item_composition_vc_opus_win_entry);
            headView = (ImageView) view.findViewById(R.id.iv_item_header_pic_composition_vc_opus_win_entry);
            authorView = (TextView) view.findViewById(R.id.tv_author_name_composition_vc_opus_win_entry);
        }

        public void bindProduct(Product product) {
            // Each field is written when it is non-blank, and otherwise cleared or reset to its
            // placeholder. Both images load through xUtils:
            // the cover with the award placeholder, the avatar drawn circular.
            if (!StringUtils.isBlank(product.getIconurl())) {
                x.image().bind(imageView, product.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_default_placeholder_award).build());
            } else {
                // Setting the placeholder directly also wipes an image left over from a recycled
                // cell.
                imageView.setImageResource(R.drawable.vc_default_placeholder_award);
            }
            if (!StringUtils.isBlank(product.getTitle())) {
                titleView.setText(product.getTitle());
            } else {
                titleView.setText("");
            }
            if (!StringUtils.isBlank(product.getUsericonurl())) {
                x.image().bind(headView, product.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
            } else {
                // Same for the avatar: default_headpic replaces any previous author's picture.
                headView.setImageResource(R.drawable.default_headpic);
            }
            if (!StringUtils.isBlank(product.getUsername())) {
                authorView.setText(product.getUsername());
            } else {
                authorView.setText("");
            }
        }
    }

}
