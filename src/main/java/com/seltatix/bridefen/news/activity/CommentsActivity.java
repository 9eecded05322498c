/*
 * Lists comments for the Digest passed in the intent as "digest", ten per page, in an XRefreshView
 * wrapping a ListView. Pull-to-refresh calls loadFirstPage and load-more calls loadNextPage; each
 * sends a DigestCommentsRequest with a CommentsCallback that remembers which kind of load it
 * serves, so a result either replaces or is appended to the adapter's comments. currentPage is
 * shared state: reset to 1 on refresh, raised before a next-page request, and lowered again when
 * that request fails. A HintView covers the loading, error and empty states and retries when
 * tapped; the bottom bar opens a CommentPopup whose publish triggers a fresh refresh.
 */
package com.seltatix.bridefen.news.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.CommentAdapter2;
import com.seltatix.bridefen.news.model.Comment;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CommentsResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.DigestCommentsRequest;
import com.seltatix.bridefen.news.popup.CommentPopup;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品评论列表页面
 * 
 */
public class CommentsActivity extends CommonActivity {

  private TitleBar titleBar;

  private XRefreshView refreshView;

  private ListView listView;

  private CommentAdapter2 adapter;

  /**
   * Handed to CommentAdapter2 at construction; refreshFinished reads its size to judge whether the
   * screen is empty and whether every comment has been loaded.
   */
  private List<Comment> comments;

  private LinearLayout writeCommentBar;

  /**
   * Last successful response, kept across requests; while it is null refreshFinished treats
   * loading as complete.
   */
  private CommentsResponse response = null;
  private Digest digest;

  /**
   * 1-based page number sent with each request.
   */
  private int currentPage = 1;
  private HintView hintView;

  /**
   * Static, so one value is shared by every instance; in this class it is only the key given to
   * restoreLastRefreshTime.
   */
  public static long commentId;

  @Override
  public int getLayoutId() {
    return R.layout.acticity_comments;
  }

  @Override
  public void initViews() {
    titleBar = (TitleBar) findViewById(R.id.comments_title_bar);
    titleBar.setButtonsVisible(true, false).setTitle(getString(R.string.comment))
        .setLeftBackground(ThemeSettings.getBackIcon()).setRightBackground(ThemeSettings.getMenuIcon());

    refreshView = (XRefreshView) findViewById(R.id.comments_xrefreshview);
    refreshView.setPullRefreshEnable(true);
    refreshView.setPullLoadEnable(true);
    refreshView.restoreLastRefreshTime(commentId);
    refreshView.setAutoRefresh(true);
    refreshView.setPreLoadCount(2);

    listView = (ListView) findViewById(R.id.comments_list_view);
    comments = new ArrayList<Comment>();
    adapter = new CommentAdapter2(this, comments);
    listView.setAdapter(adapter);

    hintView = (HintView) findViewById(R.id.commentslist_hint_view);
    writeCommentBar = (LinearLayout) findViewById(R.id.ll_bottom_write_comment);
  }

  @Override
  public void initData() {
    // Must be read before startRefresh, since loadFirstPage calls digest.getDigestid(); the intent
    // is expected to carry this extra.
    digest = (Digest) getIntent().getSerializableExtra("digest");
    refreshView.startRefresh();
  }

  @Override
  public void initListeners() {
    titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
      @Override
      public void onRightClick() {
      }

      @Override
      public void onLeftClick() {
        finish();
      }
    });

    refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

      @Override
      public void onRefresh() {
        // 刷新
        loadFirstPage();
      }

      @Override
      public void onLoadMore(boolean silent) {
        refreshView.stopLoadMore();
        loadNextPage();
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      }

    });

    hintView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        refreshView.startRefresh();
        // Tapping the hint retries from page 1 and shows the loading text straight away.
        hintView.showHint(true, getString(R.string.net_state_hint_loading));
      }
    });

    writeCommentBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showWriteCommentPopup();
      }
    });
  }

  private void loadFirstPage() {
    currentPage = 1;
    // Re-enables load-more, which refreshFinished may have switched off once all comments were
    // loaded.
    refreshView.setLoadComplete(false);
    new DigestCommentsRequest(new CommentsCallback(false), digest.getDigestid(), 10, currentPage).execute();
  }

  private void loadNextPage() {
    refreshView.setLoadComplete(false);
    // Raised before the request; onError lowers it again, so if page 2 fails currentPage returns
    // to 1 and the next load-more asks for page 2 again.
    currentPage++;
    new DigestCommentsRequest(new CommentsCallback(true), digest.getDigestid(), 10, currentPage).execute();
  }

  /**
   * One instance per request; loadMore picks append versus replace on success and stopLoadMore
   * versus stopRefresh when finishing.
   */
  class CommentsCallback implements RequestCallback {

    boolean loadMore;

    public CommentsCallback(boolean loadMore) {
      this.loadMore = loadMore;
    }

    @Override
    public void onStart() {
      // The loading hint appears only over an empty list, so a refresh over existing comments
      // leaves them visible.
      if (comments == null || comments.size() == 0) {
        if (hintView != null) {
          hintView.showHint(true, getString(R.string.net_state_hint_loading));
          Logger.logDebug("CommentsActivity", "onPullDownToRefresh-->onStart()");
        }
      }
    }

    @Override
    public void onSuccess(Object object) {
      hintView.setHintVisible(false);
      Logger.logDebug("CommentsActivity", "onPullDownToRefresh-->onSuccess()");
      // A null result skips the adapter update but still finishes the refresh, so the spinner
      // never stays up.
      if (object != null) {
        response = (CommentsResponse) object;
        if (loadMore) {
          adapter.addComments(response.getCommentlist());
          adapter.notifyDataSetChanged();
        }
        else {
          adapter.setComments(response.getCommentlist());
          adapter.notifyDataSetChanged();
        }
      }
      refreshFinished();
    }

    @Override
    public void onError(NetError error) {
      // The error is shown as a toast and also in the hint view, which then offers a tap to retry.
      ToastUtils.show(error.getResponseError());
      if (loadMore) {
        currentPage--;
      }
      refreshFinished();
      hintView.showHint(true, getString(R.string.net_state_hint_error));
    }

    @Override
    public void onFinished() {
      // refreshFinished can run twice per request, here and in onSuccess or onError, so every
      // step in it must tolerate repeating.
      refreshFinished();
    }

    private void refreshFinished() {
      if (loadMore) {
        refreshView.stopLoadMore();
      }
      else {
        refreshView.stopRefresh();
      }
      // Load-more is turned off once the server's total is reached: with a total of 23, 20 loaded
      // keeps it on, 23 loaded turns it off.
      if (response == null || comments == null || response.getTotal() <= comments.size()) {
        refreshView.setLoadComplete(true);
      }
      // The empty-content hint is chosen only when nothing is in the list; otherwise the hint is
      // hidden so the comments show.
      if (comments == null || comments.size() == 0) {
        hintView.showHint(true, getString(R.string.net_state_hint_content_null));
      }
      else {
        hintView.setHintVisible(false);
      }
    }

  }

  /**
   * The popup is anchored at the bottom centre of the activity's root view; after a publish the
   * list reloads from page 1.
   */
  private void showWriteCommentPopup() {

    CommentPopup commentPopup = new CommentPopup(this, getLayoutInflater(), digest);
    commentPopup.setPublishListener(new CommentPopup.PublishListener() {
      @Override
      public void onPublished() {
        refreshView.startRefresh();
      }
    });
    commentPopup.showAtLocation((View) findViewById(R.id.activity_commentlist), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }
}
