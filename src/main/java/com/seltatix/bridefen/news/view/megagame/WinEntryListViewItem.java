/*
 * Shows one contest's block of winning entries: a title, a more link and a grid of products with
 * its scrollbar turned off. setTitle supplies the contest used for the title and for the more
 * link. loadProducts fetches that contest's products and either fills the grid through
 * updateProducts or hides the whole view when none come back. Taps on the more link and on grid
 * cells open the contest result screen and the product detail screen.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.WinningEntriesAdapter;
import com.seltatix.bridefen.news.activity.MegagameDesResultActivity;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.request.ProductListExecutor;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class WinEntryListViewItem extends LinearLayout {

    private TextView titleText, moreText;
    private WinningEntriesAdapter adapter;
    private MyGridView gridView;
    private RelativeLayout moreLayout;
    /**
     * List given to WinningEntriesAdapter; updateProducts refills it in place, and grid clicks
     * index into it by position.
     */
    private List<Product> products = new ArrayList<Product>();
    /**
     * Contest sent by the more link; only setTitle sets it, loadProducts does not.
     */
    private Contest contest;
    /**
     * Kept so the anonymous listeners can start activities.
     */
    private Context context;

    public WinEntryListViewItem(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public WinEntryListViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.item_winning_entries_list_view, this);

        moreLayout = (RelativeLayout) findViewById(R.id.view_mgg_winning_more);
        titleText = (TextView) findViewById(R.id.tv_opus_name_winning_entry);
        moreText = (TextView) findViewById(R.id.tv_opus_more_winning_entry);
        gridView = (MyGridView) findViewById(R.id.item_gridview_vc_win_composition);
        gridView.setHaveScrollbar(false);

        adapter = new WinningEntriesAdapter(context, products);
        gridView.setAdapter(adapter);

        moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends the contest from setTitle, which is null if setTitle has not been called.
                intent.putExtra("contest", contest);
                intent.setClass(WinEntryListViewItem.this.context,
                        MegagameDesResultActivity.class);
                WinEntryListViewItem.this.context.startActivity(intent);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent();
                // The click position maps straight to the backing list, which matches the grid as
                // long as changes go through updateProducts.
                intent.putExtra("product", products.get(position));
                intent.setClass(WinEntryListViewItem.this.context,
                        ProductDesActivity.class);
                WinEntryListViewItem.this.context.startActivity(intent);
            }
        });
    }

    public void setTitle(Contest contest) {
        this.contest = contest;
        titleText.setText(contest.getTitle());
    }

    /**
     * Clears the list, then copies the given elements into it and redraws; the caller's list
     * object itself is not kept.
     */
    public void updateProducts(List<Product> products) {
        this.products.clear();
        this.products.addAll(products);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 加载作品数据
     * @param contest 品种展
     */
    public void loadProducts(Contest contest){
        // Requests products for contest.getContestid(); the result arrives through the callback
        // below.
        new ProductListExecutor(new RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                // A null result leaves both the view's visibility and the grid unchanged.
                if (result != null) {
                    List<Product> list = ((ProductListResponse)result).getProductlist();
                    // A non-empty list shows the view and refills the grid; a null or empty list
                    // hides the whole item with GONE, so it takes no space.
                    if(list != null && list.size()>0){
                        WinEntryListViewItem.this.setVisibility(View.VISIBLE);
                        WinEntryListViewItem.this.updateProducts(list);
                    }else{
                        WinEntryListViewItem.this.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(NetError error) {
                // Failures only print the response code and error text to standard output; the
                // grid keeps its previous contents.
                System.out.println(error.getResponseCode()+error.getResponseError());
            }
        },contest.getContestid(),null,3,1).execute();
    }
}
