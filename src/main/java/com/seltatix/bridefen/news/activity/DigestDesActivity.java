/*
 * Shows one article: its web page, related articles and comments, plus a bottom bar for sharing,
 * favoriting and commenting. The article comes either as a serialized extra or by fetching it with
 * an id extra. Once an article is known, loadDigestContent sends the favorite-state check and a
 * statistics report, and starts the web view, the related list and the comment list. The web
 * view's load callbacks then swap the hint view for the content. Two fields are shared across
 * callbacks: digest is the current article, and collectState is the last favorite answer from the
 * server. Favorite toggling works only after that answer has arrived.
 */
package com.seltatix.bridefen.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.dao.DigestDao;
import com.seltatix.bridefen.news.dao.SettingPrefs;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CheckCollectStateResponse;
import com.seltatix.bridefen.news.model.response.CollectCommitResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.CheckCollectStateExecutor;
import com.seltatix.bridefen.news.request.DigestInfoExecutor;
import com.seltatix.bridefen.news.request.FavoriteAddRequest;
import com.seltatix.bridefen.news.request.FavoriteDeleteRequest;
import com.seltatix.bridefen.news.popup.CommentPopup;
import com.seltatix.bridefen.news.popup.PopupSetting;
import com.seltatix.bridefen.news.popup.PopupShare;
import com.seltatix.bridefen.news.theme.StatisticsReporter;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.DegestDesCommentView;
import com.seltatix.bridefen.news.view.DegestDesRelatedView;
import com.seltatix.bridefen.news.view.DesWebView;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.news.view.MenuBar;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WaitingDialog;

/**
 * Receives onPageLoaded/onLoadFailed from DesWebView; showDigest and onPageLoaded/onLoadFailed
 * toggle the hint view and content layout.
 */
public class DigestDesActivity extends CommonActivity implements DesWebView.OnWebViewLoadListener {

    private TitleBar titleBar;
    private View contentLayout;
    private DesWebView webView;
    private DegestDesRelatedView relatedView;
    private DegestDesCommentView commentView;
    private MenuBar menuBar;
    private HintView hintView;
    /**
     * Current article. It is null until the intent extra is read or the by-id fetch succeeds, and
     * a click on a related article replaces it.
     */
    private Digest digest;
    private PopupShare sharePopup;
    /**
     * Null until the first favorite-state check succeeds. After each commit it is updated to
     * mirror the result, so the next tap sends the opposite request.
     */
    private CheckCollectStateResponse collectState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_degest_des;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.degest_des_title_bar);
        titleBar.setButtonsVisible(true, true).setLeftBackground(ThemeSettings.getBackIcon())
                .setRightBackground(ThemeSettings.getMenuIcon());
        contentLayout = findViewById(R.id.view_degest_des_layout);
        webView = (DesWebView) findViewById(R.id.view_degest_des_wv);
        relatedView = (DegestDesRelatedView) findViewById(R.id.view_degest_des_related_view);
        commentView = (DegestDesCommentView) findViewById(R.id.view_degest_des_comment_view);
        menuBar = (MenuBar) findViewById(R.id.degest_des_menu_bar);
        hintView = (HintView) findViewById(R.id.view_degest_des_hint_view);
        webView.setonWebViewLoadListener(this);
    }

    @Override
    public void initData() {
        // The extra under "mDigest" must be a serialized Digest. If it is missing, the article is
        // fetched using the "digest_id" string extra.
        digest = (Digest) getIntent().getSerializableExtra("mDigest");
        if (digest != null) {
            titleBar.setTitle(digest.getTitle());
            loadDigestContent();
        } else {
            String digestId = getIntent().getStringExtra("digest_id");
            loadDigestById(digestId);
        }
    }

    @Override
    public void initListeners() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {

            @Override
            public void onRightClick() {
                showSettings();
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        relatedView.setOnDegestDesRelatedViewListener(new DegestDesRelatedView.OnDigestClickListener() {

            @Override
            public void onDigestClick(Digest digest) {
                // Assigns the outer field, not the parameter, so later share, favorite and comment
                // actions act on the newly chosen article.
                DigestDesActivity.this.digest = digest;
                if (DigestDesActivity.this.digest != null) {
                    titleBar.setTitle(DigestDesActivity.this.digest.getTitle());
                }
                // Hides the old article's content until onPageLoaded reports that the new page has
                // loaded.
                contentLayout.setVisibility(View.GONE);
                loadDigestContent();
            }
        });

        commentView.setOnDegestDesCommentViewListener(new DegestDesCommentView.CommentCountListener() {

            @Override
            public void onCountChanged(int count) {
                // Keeps the bottom bar's comment count in step with the comment list. This can
                // overwrite the count set from the article in onPageLoaded.
                menuBar.setCommentNum(count);
            }
        });

        // 底部功能栏点击事件监听
        menuBar.setOnMenuBarOfDes(new MenuBar.MenuBarListener() {

            @Override
            public void onShareClicked() {
                showShare(digest);
            }

            @Override
            public void onCollectClicked() {
                toggleCollect(digest);
            }

            @Override
            public void onCommentsClicked() {
                Intent intent = new Intent();
                intent.putExtra("digest", digest);
                intent.setClass(getApplicationContext(), CommentsActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCommentClicked() {
                showMoreMenu();
            }
        });

        hintView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null digest means the by-id fetch never succeeded, so the retry repeats that
                // fetch; otherwise only the content is reloaded.
                if (digest == null) {
                    loadDigestById(getIntent().getStringExtra("digest_id"));
                } else {
                    loadDigestContent();
                }
            }
        });
    }

    /**
     * Requires a non-null digest; every caller sets it first. All loads are started here in one
     * pass, and their results arrive through separate callbacks.
     */
    private void loadDigestContent() {
        requestCollectState();
        // Integer.parseInt throws NumberFormatException if the article id is not a decimal
        // integer, which would abort the remaining loads.
        StatisticsReporter.reportStatistics(0, Integer.parseInt(digest.getDigestid()));
        // The loading hint stays up until the web view calls onPageLoaded or onLoadFailed.
        hintView.showHint(true, getString(R.string.net_state_hint_loading));
        webView.showDigest(digest);
        relatedView.loadRelated(digest);
        commentView.loadComments(digest);
    }

    // 收藏 or 取消收藏
    private void toggleCollect(Digest digest) {
        // Taps made before the state check answers, or after it failed, do nothing.
        if (collectState != null) {
            // A favorited value of 0 sends an add request; any other value, e.g. 1, sends a delete
            // request.
            if (collectState.getFavorited() == 0) {
                new FavoriteAddRequest(new CollectCommitCallback(), 0, digest.getDigestid()).execute();
            } else {
                new FavoriteDeleteRequest(new CollectCommitCallback(), 0, digest.getDigestid()).execute();
            }
        }
    }

    // 显示分享页面
    private void showShare(Digest digest) {
        sharePopup = new PopupShare(this, getLayoutInflater());
        sharePopup.setShareDigest(digest, 0);
        sharePopup.showAtLocation((View) findViewById(R.id.degest_des_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 13);
    }

    // 是否收藏了
    private void requestCollectState() {
        // Its answer is stored in collectState by CollectStateCallback and sets the favorite icon.
        new CheckCollectStateExecutor(new CollectStateCallback(), 0, digest.getDigestid()).execute();
    }

    @Override
    public void onPageLoaded() {
        hintView.setHintVisible(false);
        contentLayout.setVisibility(View.VISIBLE);
        if (digest != null) {
            // Starts the bar's count from the article's own total; the comment view may later
            // replace it via onCountChanged.
            menuBar.setCommentNum(digest.getCommenttotal());
        }
    }

    @Override
    public void onLoadFailed() {
        hintView.showHint(true, getString(R.string.net_state_hint_error));
        contentLayout.setVisibility(View.GONE);
    }

    private void loadDigestById(String digestId) {
        new DigestInfoExecutor(new RequestCallback() {

            @Override
            public void onStart() {
                hintView.showHint(true, getString(R.string.net_state_hint_loading));
            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // Unlike the other paths, the title shown here is the article's source name.
                    digest = (Digest) data;
                    titleBar.setTitle(digest.getSourcename());
                    loadDigestContent();
                } else {
                    // A null result counts as a failure and shows the error hint, which the user
                    // can tap to retry.
                    hintView.showHint(true, getString(R.string.net_state_hint_error));
                }
            }

            @Override
            public void onFinished() {
                hintView.setHintVisible(false);
            }

            @Override
            public void onError(NetError err) {
                // Shows the error text from the server or network and leaves the error hint up for
                // a retry tap.
                ToastUtils.show(err.getResponseError());
                hintView.showHint(true, getString(R.string.net_state_hint_error));
            }
        }, digestId).execute();
    }

    class CollectStateCallback implements RequestCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                collectState = (CheckCollectStateResponse) data;
                // Value 1 shows the favorited icon and 0 shows it cleared; any other value leaves
                // the icon unchanged.
                if (collectState.getFavorited() == 1) {
                    menuBar.setCollectIcon(true);
                } else if (collectState.getFavorited() == 0) {
                    menuBar.setCollectIcon(false);
                }
            } else {
                // A null response is treated as not favorited, but collectState keeps its previous
                // value.
                menuBar.setCollectIcon(false);
                Logger.logDebug("CheckCollectStateResponse", data + "");
            }

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onError(NetError err) {
            ToastUtils.show(err.getResponseError());
        }
    }

    /**
     * A new instance is made per add or delete request, so each request owns its own waiting
     * dialog.
     */
    class CollectCommitCallback implements RequestCallback {
        private WaitingDialog loadingDialog;
        private CollectCommitResponse collectResponse;

        @Override
        public void onStart() {
            loadingDialog = new WaitingDialog(DigestDesActivity.this, "正在请求...");
            loadingDialog.show();
        }

        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                collectResponse = (CollectCommitResponse) data;
                // Result 1 means favorited: the article is also saved locally through DigestDao.
                // Result 0 deletes the local copy.
                if (collectResponse.getResult() == 1) {
                    ToastUtils.show("已收藏");
                    menuBar.setCollectIcon(true);
                    DigestDao.saveDigest(getApplicationContext(), digest);
                } else if (collectResponse.getResult() == 0) {
                    ToastUtils.show("已取消收藏");
                    menuBar.setCollectIcon(false);
                    DigestDao.deleteDigest(getApplicationContext(), digest);
                }
                // collectState is non-null here because toggleCollect sends a request only when it
                // is set. Other result values are stored as they are, and the next tap then sends
                // a delete.
                collectState.setFavorited(collectResponse.getResult());
            }
            // The dialog is closed here and in onError because onFinished does nothing.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onError(NetError err) {
            ToastUtils.show(err.getResponseError());
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 弹出阅读设置
     */
    private void showSettings() {
        PopupSetting setting = new PopupSetting(this, getLayoutInflater());
        setting.showAtLocation((View) findViewById(R.id.degest_des_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setting.setSettingListener(new PopupSetting.SettingChangeListener() {

            @Override
            public void onPictureModeChanged(boolean isNoImgMode) {
                webView.setNoPicMode(isNoImgMode);
            }

            @Override
            public void onNightModeChanged(boolean isNightMode) {
                webView.setNightOrDay(isNightMode);
                // The choice is saved before recreate() so the rebuilt activity picks up the new
                // theme; setTheme applies the style to this instance.
                SettingPrefs.setNightMode(isNightMode);
                if (isNightMode) {
                    setTheme(R.style.BaseNightTheme);
                } else {
                    setTheme(R.style.BaseDayTheme);
                }
                recreate();
            }

            @Override
            public void onFontSizeChanged(PopupSetting.FondSize size) {
                webView.setFontSize(size);
            }
        });
    }

    // 弹出评论页面
    private void showMoreMenu() {
        CommentPopup popup = new CommentPopup(this, getLayoutInflater(), digest);
        popup.setPublishListener(new CommentPopup.PublishListener() {

            @Override
            public void onPublished() {

            }
        });
        popup.showAtLocation((View) findViewById(R.id.degest_des_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The web view is paused before the activity itself.
     */
    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is released before super.onDestroy() tears down the activity.
        webView.release();
        super.onDestroy();
    }

}
