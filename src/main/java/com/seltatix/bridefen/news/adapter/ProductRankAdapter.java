/*
 * Backs a popularity ranking list that uses two row layouts. The product at position 0 gets a
 * large card with a cover, an avatar and a description, and every later product gets a compact row
 * with its rank, title and view count. getItemViewType maps each position to one of the two
 * layouts, and getViewTypeCount tells the list widget there are two. A recycled view handed to
 * getView therefore always matches the type, which keeps the cast of its tag valid. Products
 * arrive through setProducts after construction; until then the list is null and counts as empty.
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
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;

import org.xutils.x;

import java.util.List;

//人气排行列表的外层适配器
public class ProductRankAdapter extends BaseAdapter {
    private List<Product> products;
    /**
     * Taken once from the context's system service in the constructor and reused for every row.
     */
    private LayoutInflater inflater;

    public ProductRankAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only replaces the reference; the widget shows the new list once notifyDataSetChanged is
     * called or the adapter is set again.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both which layout is inflated and which holder class the tag is cast to
        // below.
        int type = this.getItemViewType(position);
        if (null == convertView) {
            // getItemViewType returns only 0 or 1, so exactly one of these branches runs for a new
            // view.
            if (type == 0) {
                convertView = inflater.inflate(R.layout.item_popularity_list_main_top, null);
                TopRankHolder holder = new TopRankHolder();
                holder.initView(convertView);
                convertView.setTag(holder);
            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.item_popularity_list_main, null);
                RankItemHolder holder = new RankItemHolder();
                holder.initView(convertView);
                convertView.setTag(holder);
            }
        }
        // Binding runs apart from inflation, so recycled views of the same type are refilled with
        // the product at this position.
        if (type == 0) {
            TopRankHolder holder = (TopRankHolder) convertView.getTag();
            holder.bind(position,products.get(position));
        } else if (type == 1) {
            RankItemHolder holder = (RankItemHolder) convertView.getTag();
            holder.bind(position,products.get(position));
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, because the list
        // widget keeps a separate recycle pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives type 0 and the top card; positions 1, 2 and onward give type 1
        // and the compact row.
        return position == 0 ? 0 : 1;
    }

    /**
     * A static nested class, so it holds no reference to the adapter.
     */
    public static class TopRankHolder {
        public TextView nameView;
        public TextView usernameView;
        public TextView numView;
        public TextView positionView;
        public TextView descView;
        public ImageView coverView;
        public ImageView headView;

        public void initView(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.item_popularity_list_main_top_name);
            usernameView = (TextView) convertView.findViewById(R.id.item_popularity_list_main_top_username);
            numView = (TextView) convertView.findViewById(R.id.item_popularity_list_main_top_num);
            positionView = (TextView) convertView.findViewById(R.id.item_popularity_list_position);
            descView = (TextView) convertView.findViewById(R.id.item_popularity_list_main_to_des);
            coverView = (ImageView) convertView.findViewById(R.id.item_popularity_list_coverView);
            headView = (ImageView) convertView.findViewById(R.id.item_popularity_list_main_top_head);
        }

        public void bind(int position,Product product) {
            nameView.setText(product.getTitle());
            usernameView.setText(product.getUsername());
            descView.setText(product.getDesc());
            // The rank text is the raw adapter position, so the top card always shows 0.
            positionView.setText(position+"");
            numView.setText(product.getPageviewcount() + "");
            x.image().bind(headView, product.getUsericonurl(),
                    ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
            x.image().bind(coverView, product.getIconurl(),
                    ImageOptionsFactory.drawableOptions(R.drawable.vc_default_placeholder_myriad).build());
        }
    }

    /**
     * The compact row layout used for every position after the first.
     */
    public static class RankItemHolder {
        public TextView positionView;
        public TextView titleView;
        public TextView numView;

        public void initView(View convertView){
            positionView = (TextView) convertView.findViewById(R.id.item_popularity_list_main_position);
            titleView = (TextView) convertView.findViewById(R.id.item_popularity_list_main_title);
            numView = (TextView) convertView.findViewById(R.id.item_popularity_list_main_num);
        }

        public void bind(int position,Product product){
            // Example: the product at position 3 shows the rank text 3.
            positionView.setText(position+"");
            titleView.setText(product.getTitle());
            numView.setText(product.getPageviewcount() + "");
        }
    }


}
