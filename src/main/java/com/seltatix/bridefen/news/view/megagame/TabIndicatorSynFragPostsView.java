/*
 * Shows the posts section of the combined search result. It inflates its layout, builds a
 * RelatedPostListAdapter around the products list, and sends clicks on "more" to the listener's
 * showPostsTab. Each refresh() rebuilds eight Product items, picks the label's visibility from the
 * count, keeps the first five, and gives them to the adapter before notifying it.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.RelatedPostListAdapter;
import com.seltatix.bridefen.news.callback.VisibilityListener;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: 综合－帖子
 * --------------------------------------------------------------------------
 */
public class TabIndicatorSynFragPostsView extends LinearLayout {
    /**
     * Kept from the constructor and used to build the adapter.
     */
    private Context context;
    private TextView titleView;
    private MyListView listView;
    private TextView moreView;
    private RelatedPostListAdapter adapter;
    /**
     * Empty until the first refresh, so the list shows no rows before then.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Null until setIndicatorListener is called; a click with no listener is ignored.
     */
    private VisibilityListener indicatorListener;

    public TabIndicatorSynFragPostsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public TabIndicatorSynFragPostsView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * The findViewById lookups only find the children after the inflate line has attached this
     * layout. Later refresh calls assume the adapter and the label are already set.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tab_view_indicator_synthesis_posts, this);
        titleView = (TextView) this.findViewById(R.id.tab_indicator_synthesis_fragment_define_view_posts_tv_name);
        listView = (MyListView) this.findViewById(R.id.tab_indicator_synthesis_fragment_define_view_posts_listview);
        moreView = (TextView) this.findViewById(R.id.tab_indicator_synthesis_fragment_define_view_posts_tv_more);
        setupAdapter();
        setupListeners();
    }

    private void setupAdapter() {
        // The adapter starts out holding this same list instance. After a refresh it holds
        // whatever setProducts passes, which is a five-item copy.
        adapter = new RelatedPostListAdapter(context, products);
        listView.setAdapter(adapter);
    }


    private void setupListeners() {
        // Clicking "more" calls showPostsTab on the listener.
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (indicatorListener != null) {
                    indicatorListener.showPostsTab();
                }
            }
        });

    }

    //监听
    public void setIndicatorListener(VisibilityListener indicatorListener) {
        this.indicatorListener = indicatorListener;
    }

    //refresh
    public void refresh() {
        loadProducts();
    }

    private void loadProducts() {
        products.clear();
        // The titles and user names get suffixes 1 to 8 from i + 1, and every item shares one icon
        // URL.
        for (int i = 0; i < 8; i++) {
            Product p = new Product();
            p.setTitle("星座的解答" + (i + 1));
            p.setUsername("张三" + (i + 1));
            p.setIconurl("http://img.ithome.com/newsuploadfiles/2015/9/20150911_141844_619.jpg");
            products.add(p);
        }
        // With eight items the label is shown. Five or fewer make it INVISIBLE, which hides the
        // label but keeps its space.
        if (products.size() > 5) {
            moreView.setVisibility(VISIBLE);
        } else {
            moreView.setVisibility(INVISIBLE);
        }
        if (products != null && products.size() > 5) {
            // The first five are kept as a copy, so the next clear() and add() start from a
            // list of its own.
            products = new ArrayList<>(products.subList(0, 5));
        }
        // Passes the five-item copy, so the adapter stops holding the list instance it was built
        // with.
        adapter.setProducts(products);
        adapter.notifyDataSetChanged();

    }
}
