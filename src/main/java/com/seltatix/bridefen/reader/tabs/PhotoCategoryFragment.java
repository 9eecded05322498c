/*
 * Loads category templates from the server and shows one ItemViewPhoto page per category in a
 * ViewPager, with tabs drawn by a TabPageIndicator. On success, categories and pageViews are
 * rebuilt as parallel lists, where page i belongs to category i, and both are handed to the pager
 * adapter. A page learns its category id through IndexListener only when it is selected, and page
 * 0 is set directly after loading. Page-change events reach the fragment through the indicator.
 */
package com.seltatix.bridefen.reader.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.CategoryTemplate;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.GetCategoryTemplateExecutor;
import com.seltatix.bridefen.reader.adapter.CategoryPagerAdapter2;
import com.seltatix.bridefen.reader.style.IndexListener;
import com.seltatix.bridefen.reader.view.ItemViewPhoto;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PhotoCategoryFragment extends Fragment implements ViewPager.OnPageChangeListener{

    private TabPageIndicator tabIndicator;
    private ViewPager pager;
    private CategoryPagerAdapter2 pagerAdapter;
    /**
     * Kept index-aligned with pageViews; both are rebuilt together in showCategories.
     */
    private List<CategoryTemplate> categories = new ArrayList<CategoryTemplate>();
    private List<View> pageViews = new ArrayList<View>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_b_replace, container, false);
        initView(rootView);
        loadData();
        // Registered on the indicator because setViewPager made the indicator the pager's
        // page-change listener, and the indicator passes those events on.
        bindPageListener();
        return rootView;
    }

    private void initView(View rootView) {
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.fragment_tab_b_replace_indicator);
        pager = (ViewPager) rootView.findViewById(R.id.fragment_tab_b_replace_pager);

        pagerAdapter = new CategoryPagerAdapter2(getActivity());
        pager.setAdapter(pagerAdapter);
        // Bound before any data exists; tabs are rebuilt later by notifyDataSetChanged in
        // showCategories.
        tabIndicator.setViewPager(pager);
    }

    private void loadData() {
        requestCategories();
    }

    private void requestCategories() {
        GetCategoryTemplateExecutor executor = new GetCategoryTemplateExecutor(new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                // A null result leaves the current pages as they are.
                if (result != null) {
                     showCategories((List<CategoryTemplate>) result);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(NetError error) {
                ToastUtils.show(error.getResponseError());
            }
        });
        executor.send();
    }

    /**
     * The first page is selected by index 0 below, when there is one.
     */
    public void showCategories(List<CategoryTemplate> data) {
        // Both lists are cleared before filling, so repeated successes replace the pages instead
        // of adding more.
        categories.clear();
        categories.addAll(data);
        pageViews.clear();

        for (int i = 0; i < data.size(); i++) {
            // Each category gets a new view; the later cast to IndexListener relies on
            // ItemViewPhoto implementing it.
            ItemViewPhoto itemView = new ItemViewPhoto(getActivity());
            pageViews.add(itemView);
        }

        pagerAdapter.setData(pageViews, categories);
        // The indicator has to rebuild its tabs after the adapter's data changes.
        tabIndicator.notifyDataSetChanged();
        // ViewPager calls onPageSelected only when the page changes, so without this call the
        // first page would never get its category.
        if (!categories.isEmpty()) {
            ((IndexListener)pageViews.get(0)).setCategory(StringUtils.parseInt(categories.get(0).getId()));
        }
    }

    private void bindPageListener() {
        tabIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position indexes both lists, and the string id is turned into an int by
     * StringUtils.parseInt; returning to a visited page calls setCategory again.
     */
    @Override
    public void onPageSelected(int position) {
        ((IndexListener)pageViews.get(position)).setCategory(StringUtils.parseInt(categories.get(position).getId()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a toast is shown; no request is retried here.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
            ToastUtils.show("没有网络哦，亲");
        }
    }
}
