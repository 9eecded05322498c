/*
 * Backs a ListView of related posts built from Product records, showing each post's title and
 * author name. Rows come from the list given to setProducts, and getCount stays 0 until that call.
 * getView inflates a row per recycled view, stores a RelatedPostViewHolder in the view's tag and
 * rebinds it to the product at the position on every call.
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
import com.seltatix.bridefen.news.model.Product;

import java.io.Serializable;
import java.util.List;

public class RelatedPostListAdapter extends BaseAdapter {
    private Context context;
    private List<Product> products;

    public RelatedPostListAdapter(Context context,List<Product> products) {
        // Only the context is kept here; rows come from setProducts.
        this.context = context;
    }

    public void setProducts(List<Product> products){
        // No notifyDataSetChanged is issued, so replacing the list of a displayed adapter needs an
        // explicit notify.
        this.products=products;
    }

    @Override
    public int getCount() {
        return products==null?0:products.size();
    }

    @Override
    public Object getItem(int position) {
        // Same convention as the other list adapters: an Integer 0 with no list, else the element
        // cast to Serializable.
        return products==null?0:(Serializable)products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelatedPostViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_related_post_list_view_tab_indicator_fragment, null);
            holder = new RelatedPostViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RelatedPostViewHolder) convertView.getTag();
        }

        // Reached only for positions below getCount, so products is non-null here.
        holder.bindProduct(products.get(position));
        return convertView;
    }


    public class RelatedPostViewHolder {
        private TextView titleView, authorView, publishTimeView,publishDateView;
        private View view;

        public void initView(View view) {
            this.view = view;
            titleView = (TextView) view.findViewById(R.id.tv_post_name_related_post_indicator_fragment_listview_item);
            authorView = (TextView) view.findViewById(R.id.tv_post_author_name_related_post_indicator_fragment_listview_item);
            publishDateView = (TextView) view.findViewById(R.id.tv_post_publish_date_related_post_indicator_fragment_listview_item);
            publishTimeView = (TextView) view.findViewById(R.id.tv_post_publish_time_related_post_indicator_fragment_listview_item);
        }

        public void bindProduct(Product product) {
            // Title and author are set without blank checks; TextView shows a null value as empty
            // text.
            titleView.setText(product.getTitle());
            authorView.setText(product.getUsername());
        }
    }
}
