/*
 * Shows a paged list of comments for one news item whose id comes from the launching intent,
 * loading 20 at a time on a background task and adding more as the user pulls the list up.
 * onCreate sets up the title bar and list, then requests the first page. LoadCommentsTask fetches
 * into the shared comments field on a worker thread. On the UI thread it hides the spinner and
 * calls refreshList, which feeds the adapter and turns load-more on or off by comparing the loaded
 * count with the server's total. An offset of 0 replaces comments and any other offset appends to
 * it, so a later page needs a successful first page.
 */
package com.bridefen.android.vcpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridefen.android.exception.BrideFenException;
import com.bridefen.android.exception.BrideFenIOException;
import com.bridefen.android.exception.BrideFenParseException;
import com.bridefen.android.models.Comment;
import com.bridefen.android.models.CommentList;
import com.bridefen.android.net.NetEngine;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.view.PaperListView;
import com.bridefen.android.reader.view.PaperListView.OnListLoadListener;
import com.bridefen.android.vcpaper.comments.CommentAdapter;

import java.util.List;

public class SeeCommentsActivity extends Activity implements OnListLoadListener {

    private PaperListView commentList;
    /**
     * Comments loaded so far, written by the worker thread and read on the UI thread; null until a
     * first-page request succeeds.
     */
    private CommentList comments;
    private CommentAdapter adapter;
    /**
     * Id sent with every request; 0 when the intent has no "newsId" extra.
     */
    private int newsId;
    private ProgressBar loadingProgress;
    /**
     * Most recently started load; onLoadMore cancels it before it starts another.
     */
    private LoadCommentsTask loadTask;
    Button rightButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vc_reader_comment_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        String backName = intent.getStringExtra("backName");
        newsId = intent.getIntExtra("newsId", 0);
        Button backButton = (Button) findViewById(R.id.newsfavilatelisttitle_back);
        // The back button keeps its layout text unless a non-empty "backName" extra is given.
        if (backName != null && !backName.equals("")) {
            backButton.setText(backName);
        }
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.newsfavilatelisttitle_title);
        titleView.setText(getString(R.string.vc_reader_comment));
        this.rightButton = (Button) findViewById(R.id.newsfavilatelisttitle_rightbtn);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setText(getString(R.string.write_comment));
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SeeCommentsActivity.this, WriteCommentsActivity.class);
                intent.putExtra("newsId", newsId);
                // Request code 0; onActivityResult ignores the code and only checks for RESULT_OK.
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_left_in, 0);
            }
        });
        commentList = (PaperListView) findViewById(R.id.comment_list);
        commentList.setXListViewListener(this);
        if (adapter == null) {
            adapter = new CommentAdapter(this);
        }
        commentList.setAdapter(adapter);
        // Pull-to-refresh is off, which is why onRefresh is empty; new items come only through
        // load-more.
        commentList.setPullRefreshEnable(false);
        commentList.setPullLoadEnable(true);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        loadComments(this, 0, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the write screen means the list may have changed, so the first 20 are
        // fetched again; offset 0 replaces every page loaded before.
        switch (resultCode) {
            case Activity.RESULT_OK:
                loadComments(this, 0, 20);
                break;
        }
    }

    /**
     * Syncs the list with comments: zero comments gives a toast and no load-more, otherwise the
     * adapter gets the full list.
     */
    private void refreshList() {
        // nothing loaded yet, e.g. the first request failed
        if (comments == null) {
            return;
        }
        if (comments.getCount() == 0) {
            Toast.makeText(this, getString(R.string.no_comment), Toast.LENGTH_SHORT).show();
            commentList.setPullLoadEnable(false);
        } else {
            // Load-more stays on only while items remain, e.g. a total of 45 gives counts 20, 40,
            // then 45, and 45 >= 45 turns it off.
            if (comments.getCount() >= comments.getTotal()) {
                commentList.stopLoadMore();
                commentList.setPullLoadEnable(false);
            } else {
                commentList.setPullLoadEnable(true);
            }
            List<Comment> list = comments.getComments();
            if (adapter == null) {
                adapter = new CommentAdapter(this);
            }
            adapter.setComments(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a fetch of size comments beginning at from without cancelling a running one; the
     * context argument is not read.
     */
    public void loadComments(Context context, int from, int size) {
        loadTask = new LoadCommentsTask(from, size);
        loadTask.execute(new String[0]);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * The list calls this on a pull-up: it retries the first page if nothing is loaded, fetches
     * the next 20 if items remain, or else turns load-more off.
     */
    @Override
    public void onLoadMore() {
        if (comments == null) {
            // loadTask is set because onCreate always starts a load.
            loadTask.cancel(true);
            loadComments(this, 0, 20);
            return;
        }
        if (comments.getTotal() > comments.getCount()) {
            loadTask.cancel(true);
            // The next offset is the loaded count, e.g. 20 after the first page, so pages follow
            // on without overlap.
            loadTask = new LoadCommentsTask(comments.getCount(), 20);
            loadTask.execute(new String[0]);
        } else {
            commentList.stopLoadMore();
            commentList.setPullLoadEnable(false);
        }
    }

    /**
     * Raw AsyncTask, so the Integer status passes as Object from fetchComments to handleResult: 0
     * success, 1 IO error, 2 parse error, otherwise the exception's status code.
     */
    @SuppressWarnings("rawtypes")
    class LoadCommentsTask extends AsyncTask {
        int from;
        int size;

        public LoadCommentsTask(int from, int size) {
            this.from = from;
            this.size = size;
        }

        @Override
        protected void onPreExecute() {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        protected Integer fetchComments(String... params) {
            NetEngine engine = NetEngine.getInstance(SeeCommentsActivity.this);
            try {
                if (from != 0) {
                    // append the next page to the comments already loaded
                    CommentList tempComments = engine.getNewsComments(newsId, from, size);
                    for (Comment comment : tempComments.getComments()) {
                        comments.getComments().add(comment);
                    }
                    // Only the count grows; the total from the first page is kept for the
                    // comparison in refreshList.
                    comments.setCount(tempComments.getCount() + comments.getCount());

                } else {
                    comments = engine.getNewsComments(newsId, from, size);
                }

            } catch (BrideFenIOException e) {
                return 1;
            } catch (BrideFenParseException e) {
                return 2;
            } catch (BrideFenException e) {
                return e.getStatusCode();
            }
            return 0;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return fetchComments((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Integer) result);
        }

        /**
         * Refreshes even after a failure, so comments already shown stay in place, then ends the
         * load-more indicator and reports any non-zero code.
         */
        protected void handleResult(Integer result) {
            loadingProgress.setVisibility(View.GONE);
            refreshList();
            commentList.stopLoadMore();
            if (result.intValue() != 0) {
                NetResultToast.showResultToast(SeeCommentsActivity.this, result);
            }
        }

    }
}
