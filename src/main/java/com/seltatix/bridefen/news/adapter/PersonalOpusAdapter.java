/*
 * Binds a user's products to list rows, each with a square cover, title, author avatar and name,
 * view count, creation time and a type badge, and opens ProductDesActivity when a row is tapped.
 * The cover side is computed once in the constructor and applied to each cover when its row view
 * is first inflated. addProducts and replaceProducts change the list passed to the constructor in
 * place and then notify the adapter, so the caller's list and the rows stay in step. Each
 * PersonalOpusViewHolder is its own click listener and remembers the last product and position
 * bound to it.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

import org.xutils.x;

import java.util.List;

public class PersonalOpusAdapter extends BaseAdapter {
    private Context context;
    private List<Product> products;
    /**
     * itemSize is the cover's side in pixels; itemHeight keeps a 22:15 ratio to it.
     */
    private int itemSize, itemHeight;

    public PersonalOpusAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
        // Screen width less 20 dp, halved: with a 1080 px screen and dpToPx returning 60, (1080 -
        // 60) / 2 = 510 px.
        itemSize = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 20)) / 2;
        // Integer arithmetic: 510 * 15 / 22 = 7650 / 22 = 347, with the remainder dropped.
        itemHeight = itemSize * 15 / 22;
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
        PersonalOpusViewHolder holder;

        if (convertView == null) {
            holder = new PersonalOpusViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recycleview_personal_opus_show_detail, null);
            holder.initView(convertView);
            // The holder rides on the view's tag, so a recycled row reuses its looked-up children
            // and its click listener.
            convertView.setTag(holder);
        } else {
            holder = (PersonalOpusViewHolder) convertView.getTag();
        }

        // Both product and position on the holder are overwritten here for a recycled view.
        holder.bindProduct(products.get(position), position);

        return convertView;
    }

    public void addProducts(List<Product> productList) {
        // Appends to the constructor's list, which must be non-null and mutable;
        // notifyDataSetChanged then makes the list view query getCount and getView again.
        products.addAll(productList);
        notifyDataSetChanged();
    }

    public void replaceProducts(List<Product> productList) {
        // Clears and refills the same list object rather than swapping references, so any other
        // holder of that list sees the new contents too.
        products.clear();
        products.addAll(productList);
        notifyDataSetChanged();
    }


    /**
     * One instance per inflated row; it serves as the click listener for the row's root item view.
     */
    private class PersonalOpusViewHolder implements View.OnClickListener {
        private ImageView imageView, avatarView, collectIcon, propertyIcon;
        private TextView nameView, authorView, collectCountView, createTimeView;
        private View itemView;
        private Product product;
        private int position;

        public void initView(View view) {
            this.itemView = view.findViewById(R.id.item_recyclerview_product_detail_person_opus_show);
            // Registered once here; onClick reads product at click time, so it always uses the
            // most recent bind.
            this.itemView.setOnClickListener(this);
            this.imageView = (ImageView) view.findViewById(R.id.item_iv_recyclerview_personal_opus_show);
            // Replaces the cover's XML layout params with RelativeLayout params of itemSize by
            // itemSize.
            this.imageView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
            this.nameView = (TextView) view.findViewById(R.id.item_tv_opus_name_personal_opus_show);
            this.avatarView = (ImageView) view.findViewById(R.id.item_iv_author_header_personal_opus_show);
            this.authorView = (TextView) view.findViewById(R.id.item_tv_author_name_personal_opus_show);

            this.collectIcon = (ImageView) view.findViewById(R.id.item_iv_collect_number_personal_opus_show);
            this.collectCountView = (TextView) view.findViewById(R.id.item_tv_collect_check_number_personal_opus_show);
            this.propertyIcon = (ImageView) view.findViewById(R.id.item_iv_property_gridview_person_show);
            this.createTimeView = (TextView) view.findViewById(R.id.tv_item_personshow_createtime);
        }

        public void bindProduct(Product product, int position) {
            this.product = product;
            this.position = position;
            if (!StringUtils.isBlank(product.getIconurl())) {
                // A non-blank URL loads through xUtils with vc_default_placeholder_myriad as
                // placeholder; a blank one sets that drawable at once, which also wipes a recycled
                // row's image.
                x.image().bind(imageView, product.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_default_placeholder_myriad).build());
            } else {
                imageView.setImageResource(R.drawable.vc_default_placeholder_myriad);
            }
            // Product types 1 and 2 each pick a badge. Any other value clears the badge background.
            if (!StringUtils.isBlank("" + product.getProducttype())) {
                // The type becomes text by concatenation with an empty string, so a type of 2
                // becomes "2" and selects dmm2x.
                if (StringUtils.isEqual("" + product.getProducttype(), "1")) {
                    propertyIcon.setBackgroundResource(R.drawable.html2x);
                } else if (StringUtils.isEqual("" + product.getProducttype(), "2")) {
                    propertyIcon.setBackgroundResource(R.drawable.dmm2x);
                } else {
                    // Resource 0 removes the background, so a recycled row does not keep the
                    // previous product's badge.
                    propertyIcon.setBackgroundResource(0);
                }
            }

            if (!StringUtils.isBlank(product.getTitle())) {
                nameView.setText(product.getTitle());
            } else {
                nameView.setText("");
            }
            if (!StringUtils.isBlank(product.getUsericonurl())) {
                // Avatar follows the same rule: loaded through the circular options when the URL
                // is non-blank, otherwise default_headpic directly.
                x.image().bind(avatarView, product.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
            } else {
                avatarView.setImageResource(R.drawable.default_headpic);
            }
            if (!StringUtils.isBlank(product.getUsername())) {
                authorView.setText(product.getUsername());
            } else {
                authorView.setText("");
            }

            // The view count goes into the collect-count view, turned into text the same way as
            // the product type.
            if (!StringUtils.isBlank("" + product.getPageviewcount())) {
                collectCountView.setText("" + product.getPageviewcount());
            }

            if (!StringUtils.isBlank(product.getCreatetime())) {
                createTimeView.setText(product.getCreatetime());
            } else {
                createTimeView.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id: the row root opens ProductDesActivity with the
            // product under the key "product", and the cover id shows a toast built from the
            // product title.
            switch (v.getId()) {
                case R.id.item_recyclerview_product_detail_person_opus_show:
                    Intent intent = new Intent();
                    intent.putExtra("product", product);
                    intent.setClass(context, ProductDesActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.item_iv_recyclerview_personal_opus_show:
                    ToastUtils.show("选中了" + product.getTitle());
                    break;
                default:
                    break;
            }
        }
    }


}
