/*
 * Shows the works section of the combined search result. It inflates its layout, binds a
 * ProductListAdapter to the list, and sends clicks on "more" to the listener's showOpusTab. Each
 * refresh() fills eight Product items, shows the "more" label only when there are over five, keeps
 * the first five, and passes them to the adapter before notifying it.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ProductListAdapter;
import com.seltatix.bridefen.news.callback.VisibilityListener;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description:综合-作品
 * --------------------------------------------------------------------------
 */
public class TabIndicatorSynFragOpusView extends LinearLayout {
    /**
     * Kept from the constructor so setupAdapter can create the adapter with it.
     */
    private Context context;
    private TextView titleView;
    private MyListView listView;
    private TextView moreView;
    private ProductListAdapter adapter;
    /**
     * Reassigned on each refresh that yields more than five items, so this field and the list the
     * adapter holds are the same object only after setProducts.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Stays null until setIndicatorListener runs; the click handler checks for that.
     */
    private VisibilityListener indicatorListener;

    public TabIndicatorSynFragOpusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public TabIndicatorSynFragOpusView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * The findViewById calls depend on the inflate having added this layout's children to this
     * view. setupAdapter must run before any refresh, because loadProducts calls the adapter.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tab_view_indicator_synthesis_related_products, this);
        titleView = (TextView) this.findViewById(R.id.tab_indicator_synthesis_fragment_define_view_products_tv_name);
        listView = (MyListView) this.findViewById(R.id.tab_indicator_synthesis_fragment_define_view_products_listview);
        moreView = (TextView) this.findViewById(R.id.tab_indicator_synthesis_fragment_define_view_products_tv_more);
        setupAdapter();
        setupListeners();
    }

    private void setupAdapter() {
        adapter = new ProductListAdapter(context);
        listView.setAdapter(adapter);
    }


    private void setupListeners() {
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (indicatorListener != null) {
                    indicatorListener.showOpusTab();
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
        // The title and user name both end in i + 1, so the eight items run from 1 to 8. Every
        // item gets the same icon URL.
        for (int i = 0; i < 8; i++) {
            Product p = new Product();
            p.setTitle("星座的解答" + (i + 1));
            p.setUsername("张三" + (i + 1));
            p.setIconurl("http://pic22.nipic.com/20120702/9586527_115414602123_2.jpg");
            products.add(p);
        }
        // Eight items make the label visible. Five or fewer make it INVISIBLE, which keeps its
        // space in the layout. Exactly five hides it here, while the contest view shows it.
        if (products.size() > 5) {
            moreView.setVisibility(VISIBLE);
        } else {
            moreView.setVisibility(INVISIBLE);
        }
        if (products != null && products.size() > 5) {
            // Keeps the first five as a copy rather than a view over the previous list; the next
            // clear() and add() act on that copy alone. Eight items give items 0 to 4.
            products = new ArrayList<>(products.subList(0, 5));
        }
        // After a refresh the adapter receives the five-item copy, not the list that was filled
        // above.
        adapter.setProducts(products);
        adapter.notifyDataSetChanged();

    }
}
