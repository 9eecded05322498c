/*
 * Fills a list widget with one row per top-level category, each showing an icon loaded from a URL
 * and the category name. getView inflates a row only when the list offers no recycled view, and
 * keeps the row's CategoryHolder in the view's tag. On later calls it takes that holder back from
 * the tag, so bind only swaps new data into the views that already exist.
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
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;

import org.xutils.x;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private List<Category> categories;
    private Context context;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget never calls getView for it.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories == null ? null : categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;
        if (null == convertView) {
            // The parent is null, so the layout_* attributes on the layout's root are not applied;
            // the lint annotation above silences the warning about this.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_channel_parent, null);
            holder = new CategoryHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_channel_parent_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_channel_parent_name);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        Category category = categories.get(position);
        holder.bind(category);
        return convertView;
    }

    //一级分类的显示
    public class CategoryHolder {
        public ImageView iconView;
        public TextView nameView;
        public void bind(Category category){
            // xUtils loads the icon URL into the ImageView, using options built around the default
            // background drawable.
            x.image().bind(iconView, category.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
            nameView.setText(category.getName());
        }
    }

}
