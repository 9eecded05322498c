/*
 * Lists posts found by a search. It inflates its layout, sets the heading, and binds a
 * PostListAdapter that shares the products list. onTextChanged refills that list with five posts
 * and notifies the adapter, except when the query is unchanged and the list already has items.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.PostListAdapter;
import com.seltatix.bridefen.news.callback.TextListener;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description:帖子搜索结果视图
 * --------------------------------------------------------------------------
 */
public class ViewSearchPosts extends LinearLayout implements TextListener {
    /**
     * The query from the last load; null before onTextChanged first runs.
     */
    private String query;
    /**
     * Handed to the adapter as the same instance and never reassigned. Clearing and refilling it
     * in place, followed by notifyDataSetChanged, is what updates the list.
     */
    private List<Product> products = new ArrayList<>();
    private PostListAdapter adapter;

    public ViewSearchPosts(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewSearchPosts(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_indicator_tab_posts_megagame_search, this);
        TextView tv = (TextView) this.findViewById(R.id.tv_indicator_tab_posts_megagame_search);
        tv.setText("帖子");
        ListView listView = (ListView) this.findViewById(R.id.listview_indicator_tab_posts_megagame_search);
        if (adapter == null) {
            adapter = new PostListAdapter(context, products);
        }
        listView.setAdapter(adapter);
    }

    private void loadProducts() {
        products.clear();
        // Builds five posts whose titles and user names end in 1 to 5 and which share one icon
        // URL.
        for (int i = 0; i < 5; i++) {
            Product p = new Product();
            p.setTitle("星座的解答" + (i + 1));
            p.setUsername("张三" + (i + 1));
            p.setIconurl("http://img.ithome.com/newsuploadfiles/2015/9/20150911_141844_619.jpg");
            products.add(p);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onTextChanged(String query) {
        // A matching query with a filled list leaves things as they are. An empty list forces a
        // reload, so the first call always loads.
        if (StringUtils.isEqual(query, this.query) && products != null && products.size() > 0) {
        } else {
            this.query = query;
            loadProducts();
        }
    }
}
