/*
 * Backs a ListView of related products, each row showing an icon, a title and an author name. The
 * list arrives through setProducts after construction; until then getCount is 0 and no rows are
 * built. getView inflates the row once per recycled view, caches a ProductViewHolder in its tag,
 * and rebinds that holder to the product at the requested position on every call.
 */
package com.seltatix.bridefen.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.io.Serializable;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private Context context;
    private List<Product> products;
    public ProductListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return products==null?0:products.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list this yields an Integer 0 instead of a product; otherwise the element is
        // cast to Serializable, which throws at run time if Product does not implement it.
        return products==null?0:(Serializable)products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_related_opus_list_view_tab_indicator_fragment, null);
            holder = new ProductViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        // Rebinding on every call is what replaces the previous row's content in a recycled view.
        holder.bindProduct(products.get(position));
        return convertView;
    }


    public class ProductViewHolder{
        private TextView nameView,authorView;
        private ImageView iconView;

        public void initView(View v){
            this.iconView=(ImageView) v.findViewById(R.id.iv_related_opus_indicator_fragment_listview_item);
            this.nameView=(TextView) v.findViewById(R.id.tv_product_related_name_opus_indicator_fragment_listview_item);
            this.authorView=(TextView) v.findViewById(R.id.tv_product_author_related_name_opus_indicator_fragment_listview_item);
        }

        public void bindProduct(Product product) {
            // The icon is loaded asynchronously through xUtils, and only when a URL is present. A
            // blank icon URL, title or username clears that view.
            if(!StringUtils.isBlank(product.getIconurl())){
                x.image().bind(iconView, product.getIconurl());
            } else {
                // Clearing the drawable keeps a recycled row from showing the previous product's
                // icon while no URL is present.
                iconView.setImageDrawable(null);
            }
            if(!StringUtils.isBlank(product.getTitle()))
                nameView.setText(product.getTitle());
            else
                nameView.setText("");
            if(!StringUtils.isBlank(product.getUsername()))
                authorView.setText(product.getUsername());
            else
                authorView.setText("");
        }
    }

    /**
     * Keeps the reference and does not notify; call notifyDataSetChanged after replacing the list
     * of a displayed adapter.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
