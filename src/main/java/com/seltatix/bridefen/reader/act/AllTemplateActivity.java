/*
 * Shows template categories as swipeable pages under a tab strip, with the categories fetched over
 * the network. onCreate builds the pager and adapter, reads the "action" extra, then starts the
 * category request. On success it creates one AllTemplateLayoutItme per category, passes both
 * lists to the adapter, refreshes the tabs and asks the first page to load. Later page changes ask
 * the selected page to load its category with the same action. pageViews and categories are read
 * by the same index, so page i stands for category i.
 */
package com.seltatix.bridefen.reader.act;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.SingleTemplateCategoy;
import com.seltatix.bridefen.news.model.response.SinglepageTemplateCategoiesResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.GetSinglepageTemplateCategoriesExecutor;
import com.seltatix.bridefen.reader.adapter.CategoryPagerAdapter;
import com.seltatix.bridefen.reader.style.ResultCallback;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.vcreader.reader.lay.AllTemplateLayoutItme;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AllTemplateActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private List<View> pageViews = new ArrayList<>();
    private CategoryPagerAdapter adapter;
    private TabPageIndicator tabIndicator;
    private ViewPager pager;
    private List<SingleTemplateCategoy> categories = new ArrayList<>();
    private AllTemplateLayoutItme layoutItme;
    private String action;

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alltemplate);
        initViews();
        // initViews must run before this, because the request callback writes into adapter and
        // tabIndicator. action is also read before the request starts so the callback can pass it
        // on.
        readIntent();
        setListeners();
    }

    private void initViews() {

        backButton = (ImageView) findViewById(R.id.alltemplate_back);
        tabIndicator = (TabPageIndicator) findViewById(R.id.alltemplate_test_indicator);
        pager = (ViewPager) findViewById(R.id.alltemplate_test_pager);

        adapter = new CategoryPagerAdapter(this);
        pager.setAdapter(adapter);
        // The indicator registers itself as the pager's page listener and forwards page changes to
        // the listener set on it, so onPageSelected below is reached through the indicator.
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(this);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntent() {
        action = getIntent().getStringExtra("action");
        loadCategories();
    }

    private void loadCategories() {

        new GetSinglepageTemplateCategoriesExecutor(new RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                // A null result adds no pages and leaves the pager as it was.
                if (result != null) {
                    SinglepageTemplateCategoiesResponse response = (SinglepageTemplateCategoiesResponse) result;

                    categories.clear();
                    categories.addAll(response.getCategorylist());

                    // One view is built per category so that the positions of both lists match
                    // when onPageSelected indexes them.
                    for (int i = 0; i < categories.size(); i++) {
                        layoutItme = new AllTemplateLayoutItme(AllTemplateActivity.this);
                        pageViews.add(layoutItme);
                    }

                    adapter.setData(pageViews, categories);
                    tabIndicator.notifyDataSetChanged();

                    // The first page gets no onPageSelected call when it is first shown, so it is
                    // told to load here. The isEmpty check keeps get(0) away from an empty list.
                    if (!categories.isEmpty()) {
                        ((ResultCallback) pageViews.get(0)).onCategorySelected(categories.get(0).getId(), action);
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
                // On error only a toast is shown, and the pages are left unchanged.
                ToastUtils.show(error.getResponseError());
            }
        }).execute();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position indexes both lists, relying on the one-view-per-category match built in
     * loadCategories.
     */
    @Override
    public void onPageSelected(int position) {
        ((ResultCallback) pageViews.get(position)).onCategorySelected(categories.get(position).getId(), action);
    }

}
