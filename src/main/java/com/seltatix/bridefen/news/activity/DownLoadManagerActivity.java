/*
 * Manages offline downloads on two swipeable pages, downloaded and downloading, with a tab
 * indicator and a storage-usage bar. It binds to DownloadService and hands the bound service to
 * both page views once connected. Edit mode is toggled from the title bar's right button. Each
 * page is asked through validate whether editing can start. The storage bar is hidden while
 * editing and shown again on exit only if storage info is available. Task callbacks from the pages
 * end edit mode and refresh the downloaded list and the storage figures.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.TitledPagerAdapter;
import com.seltatix.bridefen.news.callback.LoginStateListener;
import com.seltatix.bridefen.news.down.DownloadService;
import com.seltatix.bridefen.news.down.DownloadServiceConnection;
import com.seltatix.bridefen.news.down.TaskActionListener;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.DownLoadView;
import com.seltatix.bridefen.news.view.DownLoadingView;
import com.seltatix.bridefen.util.FileUtils;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar2;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class DownLoadManagerActivity extends CommonActivity implements ViewPager.OnPageChangeListener,
        DownloadServiceConnection.ConnectionListener, TaskActionListener, TitleBar2.OnTitleBar2Listener {

    private TitleBar2 titleBar;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;
    /**
     * Filled by addPages before the adapter is built; index 0 is the downloaded page and index 1
     * the downloading page, and the other methods rely on that order.
     */
    private List<String> pageTitles = new ArrayList<String>();
    private List<View> pageViews = new ArrayList<View>();
    private RelativeLayout sdSizeLayout;
    private ProgressBar sdSizeProgress;
    private TextView sdSizeText;
    private DownloadServiceConnection serviceConnection;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_manager;
    }

    @Override
    public void initViews() {
        titleBar = (TitleBar2) findViewById(R.id.download_title_bar);
        titleBar.setButtonsVisible(true, true).setTitle("离线管理")
                .setLeftBackground(ThemeSettings.getBackIcon())
                .setRightText("编辑", false);
        // Must run before the adapter is created, since the adapter is given these two lists.
        addPages();
        viewPager = (ViewPager) findViewById(R.id.download_viewpager);
        pagerAdapter = new TitledPagerAdapter(pageTitles, pageViews);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.download_indicator);
        tabIndicator.setViewPager(viewPager);

        sdSizeLayout = (RelativeLayout) findViewById(R.id.download_sd_size_layout);
        sdSizeProgress = (ProgressBar) findViewById(R.id.download_sd_size_progressbar);
        sdSizeText = (TextView) findViewById(R.id.download_sd_size_tv);
    }

    @Override
    public void initData() {
        refreshSdSize();
        serviceConnection = new DownloadServiceConnection(this);
        Intent downIntent = new Intent(this, DownloadService.class);
        // BIND_AUTO_CREATE starts the service if needed; onConnected is reached through the
        // connection listener once binding completes.
        bindService(downIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 服务绑定成功，设置 DownLoadView DownLoadingView 中的 service 成员
     */
    @Override
    public void onConnected() {
        // Tasks are loaded into the service before it is handed to the page views.
        serviceConnection.service.loadTasks();
        ((DownLoadView) pageViews.get(0)).setDownloadedService(serviceConnection.service);
        ((DownLoadingView) pageViews.get(1)).setDownloadingService(serviceConnection.service);
        Logger.logWarn("DownLoadManagerActivity", "下载管理页面，下载服务绑定成功...");
    }

    private void addPages() {
        pageTitles.add("已离线");
        pageTitles.add("正在离线");
        DownLoadView downLoadedView = new DownLoadView(this);
        downLoadedView.setDownloadChangedListener(this);
        pageViews.add(downLoadedView);
        DownLoadingView downLoadingView = new DownLoadingView(this);
        downLoadingView.setDownloadChangedListener(this);
        pageViews.add(downLoadingView);
    }

    @Override
    public void initListeners() {
        // 标题栏 监听
        titleBar.setOnTitleBar2Listener(this);
        // ViewPager 监听
        tabIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * ViewPager页切换时改变标题栏右按钮文字；去除编辑状态
     */
    @Override
    public void onPageSelected(int pageSelected) {
        // The guard skips any index past the two pages.
        if (pageSelected < pageViews.size()) {
            // Runs only while the right button's tag is true, which setEditMode(true) sets when
            // editing starts; switching pages then leaves edit mode.
            if (titleBar.getRightBtnTextTag()) {
                setEditMode(false);
                showSdSizeIfAvailable();

                // Selects the page being left: page 0 gives |0-1| = 1, and page 1 gives |1-1| = 0.
                // This formula relies on there being exactly two pages.
                int pageNormalized = Math.abs(pageSelected - 1);
                ((LoginStateListener) pageViews.get(pageNormalized)).onComplete();
            }
        }
    }

    /**
     * 标题栏左按钮——返回
     */
    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * 标题栏右按钮——编辑/取消
     */
    @Override
    public void onRightClick(Boolean isEdit) {
        // isEdit true means editing is active and the tap is "done". validate(false) ends editing
        // on the current page, and the storage bar may reappear.
        if (isEdit) {
            LoginStateListener loginState = (LoginStateListener) pageViews.get(viewPager.getCurrentItem());
            loginState.validate(false);
            setEditMode(false);
            showSdSizeIfAvailable();
        } else {
            LoginStateListener loginState = (LoginStateListener) pageViews.get(viewPager.getCurrentItem());
            // validate(true) reports whether the current page can enter editing. On false, edit
            // mode stays off and a toast explains why.
            boolean valite = loginState.validate(true);
            if (valite) {
                setEditMode(true);
                sdSizeLayout.setVisibility(View.GONE);
            } else {
                ToastUtils.show(getString(R.string.toast_down_edit_null));
            }
        }
    }

    /**
     * 退出编辑模式并显示 sd卡 空间
     */
    @Override
    public void onTaskChanged() {
        setEditMode(false);
        showSdSizeIfAvailable();
    }

    /**
     * 刷新“已下载”列表，刷新 sd卡 额度显示
     */
    @Override
    public void onTaskRemoved() {
        ((DownLoadView) pageViews.get(0)).refresh();
        // Storage figures are re-read because removing a task can free space.
        refreshSdSize();
    }

    /**
     * 设置编辑模式(变为编辑模式，或取消编辑)
     */
    private void setEditMode(boolean isEditEnted) {
        if (isEditEnted) {
            titleBar.setRightText("完成", true);
        } else {
            titleBar.setRightText("编辑", false);
        }
    }

    private void showSdSizeIfAvailable() {
        // Only shows the layout again; the text and progress values come from refreshSdSize.
        if (!StringUtils.isBlank(FileUtils.getStorageInfo())) {
            sdSizeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新sd卡空间显示
     */
    private void refreshSdSize() {
        String sdStatistic = FileUtils.getStorageInfo();
        if (!StringUtils.isBlank(sdStatistic)) {
            // Splits the storage info at ";". Part 0 is shown as text and part 1 must parse as an
            // integer for the progress bar. For example, "a;35" shows "a" with progress 35.
            String[] combination = sdStatistic.split(";");
            sdSizeText.setText(combination[0]);
            sdSizeProgress.setProgress(Integer.parseInt(combination[1]));
        } else {
            // Leaving edit mode sets this layout visible again only when storage info exists.
            sdSizeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭Activity时解绑服务，释放连接
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            // Any exception from unbinding, e.g. when binding never completed, is swallowed so
            // destruction continues.
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {

            }
        }
    }

}
