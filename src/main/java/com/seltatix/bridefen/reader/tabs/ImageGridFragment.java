/*
 * Shows a paged grid of the user's images fetched by MineImagesExecutor, with pull-to-refresh and
 * pull-to-load-more on an XRefreshView. Tapping an image sends its URL back to the host activity
 * with result code 101 and closes it. A refresh resets page to 1 and replaces the images list, and
 * a load-more bumps page and appends to it. Each request gets its own ImagesCallback, whose append
 * flag decides whether results replace or extend the list and which refresh-view state is ended.
 * The images list is the same object the adapter holds, so it is only changed in place and then
 * followed by notifyDataSetChanged.
 */
package com.seltatix.bridefen.reader.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Image;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ImagesResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.MineImagesExecutor;
import com.seltatix.bridefen.reader.adapter.ImageLibraryAdapter;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridFragment extends Fragment {

    private XRefreshView refreshView;
    private GridView gridView;
    /**
     * The adapter is built on this exact instance, so the list is cleared and filled but never
     * reassigned.
     */
    private List<Image> images = new ArrayList<>();
    private ImageLibraryAdapter imageAdapter;
    /**
     * Saved after each successful refresh and passed back to the refresh view in initView, so a
     * recreated view keeps the earlier refresh time.
     */
    private long lastRefreshTime;
    /**
     * One-based number of the last page requested; refresh sets it to 1, load-more raises it
     * before sending, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Last successful response, read by updateLoadState to compare the server total with what is
     * loaded.
     */
    private ImagesResponse response;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_c_replace, container, false);
        initView(rootView);
        // On first creation the list is empty, so startRefresh fires the listener's onRefresh and
        // therefore refreshData; a recreated view with images already loaded only redraws them.
        refreshOrNotify();
        return rootView;
    }

    private void initView(View rootView) {
        refreshView = (XRefreshView) rootView.findViewById(R.id.item_view_photo_mine_refresh);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1000);
        refreshView.setAutoLoadMore(false);
        refreshView.setPreLoadCount(1);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedContent(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);

        gridView = (GridView) rootView.findViewById(R.id.item_view_photo_mine);
        imageAdapter = new ImageLibraryAdapter(rootView.getContext(), images);
        gridView.setAdapter(imageAdapter);
        bindListeners();
    }

    private void bindListeners() {
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMore();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击图片，发送图片路径回去
                Intent intent = new Intent();
                // position indexes images directly because the adapter was built from this list.
                intent.putExtra("url", images.get(position).getUrl());
                getActivity().setResult(101, intent);
                getActivity().finish();
            }
        });
    }

    private void refreshOrNotify() {
        if (images != null && images.size() > 0) {
            imageAdapter.notifyDataSetChanged();
        } else {
            refreshView.startRefresh();
        }
    }

    public void refreshData() {
        page = 1;
        // Asks for 10 items on page 1, with the same argument order as loadMore: callback, page
        // size, page.
        MineImagesExecutor executor = new MineImagesExecutor(new ImagesCallback(false), 10, 1);
        executor.execute();
    }

    public void loadMore() {
        // Example: after a refresh page is 1, so the first load-more asks for page 2; if it fails
        // onError sets page back to 1 and the next pull asks for page 2 again.
        page++;
        MineImagesExecutor executor = new MineImagesExecutor(new ImagesCallback(true), 10, page);
        executor.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断网络连接状态
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
            ToastUtils.show("没有网络哦，亲");
        }
    }

    class ImagesCallback implements RequestCallback {
        /**
         * True for load-more callbacks and false for refresh callbacks.
         */
        boolean append;

        public ImagesCallback(boolean append) {
            this.append = append;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object result) {
            if (result != null) {
                response = (ImagesResponse) result;

                if (append) {
                    images.addAll(response.getImagelist());
                    imageAdapter.notifyDataSetChanged();
                } else {
                    // A refresh replaces the whole list rather than adding the first page after
                    // the old items.
                    images.clear();
                    images.addAll(response.getImagelist());
                    imageAdapter.notifyDataSetChanged();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                }
                updateLoadState();
            }
        }

        @Override
        public void onError(NetError error) {
            if (append) page--;
            updateLoadState();
            ToastUtils.show(error.getResponseError());
        }

        @Override
        public void onFinished() {
            // updateLoadState runs from onSuccess, onError and onFinished, so it can run more
            // than once per request.
            updateLoadState();
        }

        private void updateLoadState() {
            if (append) {
                // Example: total 25 with pages of 10; after pages 1 to 3 the list holds 25, so
                // loading is marked complete, while at 20 stopLoadMore only closes the footer and
                // further pulls are allowed.
                if (response.getTotal() <= images.size()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.stopLoadMore();
                }
            } else {
                refreshView.stopRefresh();

                // Example: total 25 and a first page of 10 keeps loading enabled; total 8 with 8
                // returned marks it complete. A null response, from a refresh that failed before
                // any success, also marks it complete.
                if (response != null && response.getTotal() > response.getImagelist().size()) {
                    refreshView.setLoadComplete(false);
                } else {
                    refreshView.setLoadComplete(true);
                }
            }
        }
    }
}
