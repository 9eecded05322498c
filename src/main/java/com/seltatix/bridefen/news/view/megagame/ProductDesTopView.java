/*
 * Renders the top part of a product detail screen. setProduct fills the cover, avatar, counters
 * and rows for the product type, and for a type 3 entry in stage 3 or 4 it fetches contest info
 * whose vote start or end time drives the shared CountdownTimer. Taps on the avatar, play,
 * download and vote controls start activities, popups or requests; the play path for producttype 2
 * goes through downloadBook and OnlineBookLoader, whose callbacks on this view drive the loading
 * flag and waiting dialog. Every click listener reads product, so setProduct must run before any
 * tap, and the download popup opens only after setDownServiceCon. Voting first queries the status
 * and only then submits.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.util.CountdownTimer;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.DesignersHomeActivity;
import com.seltatix.bridefen.news.activity.HtmlActivity;
import com.seltatix.bridefen.news.activity.LoginActivity;
import com.seltatix.bridefen.news.dao.CacheBookDao;
import com.seltatix.bridefen.news.dao.TaskDao;
import com.seltatix.bridefen.news.dialog.DownloadChoiceDialog;
import com.seltatix.bridefen.news.down.DownloadServiceConnection;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.CacheBook;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.ContestAd;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.ContestInfoResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ContestInfoRequest;
import com.seltatix.bridefen.news.request.ProductVoteStatusExecutor;
import com.seltatix.bridefen.news.request.ProductVoteSubmitExecutor;
import com.seltatix.bridefen.news.popup.DownloadProgressPopup;
import com.seltatix.bridefen.news.popup.LoadManagePopup;
import com.seltatix.bridefen.news.popup.VotePopup;
import com.seltatix.bridefen.news.reader.BookLauncher;
import com.seltatix.bridefen.news.reader.OnlineBookLoader;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.List;

import org.xutils.x;

/**
 * Implements the loader callback so OnlineBookLoader reports its progress back to this view; the
 * context is cast to Activity in several places, so it must be an Activity.
 */
public class ProductDesTopView extends LinearLayout implements OnlineBookLoader.OnlineBookCallback {

    private DesCollectiolayoutTwo tagsView;
    private ImageView headImage, workImage;
    public ImageView downloadButton;
    private ImageView playButton;
    private LinearLayout collectMsgLayout,worksTypeLayout,numcodeLayout,worksTitleLayout,personshowTitleLayout;
    private RelativeLayout voteMsgLayout;
    private TextView designerNameText, topText, scanNumText, collectNumText, commentNumText, typeText,timeText,formatText,
            titleText,personshowTitleText,voteButton,voteNumText,voteTimerText,startTimerText,numcodeText;
    /**
     * Holds the last result of queryVoteStatus: the server's value on success, or 3 after a failed
     * query.
     */
    private int voteStatus;
    /**
     * Screen width in pixels, used for both sides of the cover image so the cover is square.
     */
    private int imageSize;
    private Context context;
    private Contest contest; // 竞赛信息
    private Product product;
    /**
     * Rebuilt by every setProduct call from the product's h5url and title; the play button passes
     * its url and name to HtmlActivity when producttype is 1.
     */
    private ContestAd contestAd;
    private WaitingDialog loadingDialog;
    /**
     * True from onLoadStarted until onReady, onError or onFailed clears it. In the
     * remembered-choice play path it stops a second downloadBook while a load is running.
     */
    private boolean loading;
    private CollectToVoteListener collectToVoteListener;
    /**
     * Null until setDownServiceCon; while null, showDownloadPopup does nothing.
     */
    private DownloadServiceConnection downloadService;

    public ProductDesTopView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }
    public ProductDesTopView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_product_des_top, this);
        collectMsgLayout = (LinearLayout) findViewById(R.id.collect_msg_view);
        voteMsgLayout = (RelativeLayout) findViewById(R.id.vote_msg_view);
        workImage = (ImageView) findViewById(R.id.works_details_workimag);
        imageSize = DisplayHelper.getInstance(context).getScreenWidth();
        // The layout params are changed in place before the first layout pass, so no requestLayout
        // is needed; on a 1080 px wide screen the cover becomes 1080 x 1080.
        ViewGroup.LayoutParams params = workImage.getLayoutParams();
        params.width = imageSize;
        params.height = imageSize;
        tagsView = (DesCollectiolayoutTwo) findViewById(R.id.DesCollectionTagWorks);
        headImage = (ImageView) findViewById(R.id.works_details_head);
        playButton = (ImageView) findViewById(R.id.works_details_play);
        downloadButton = (ImageView) findViewById(R.id.downloadView);
        designerNameText = (TextView) findViewById(R.id.designerName_product);
        topText = (TextView) findViewById(R.id.works_details_toptext);
        scanNumText = (TextView) findViewById(R.id.works_details_scannum);
        collectNumText = (TextView) findViewById(R.id.works_details_collectnum);
        commentNumText = (TextView) findViewById(R.id.works_details_commentnum);
        titleText = (TextView) findViewById(R.id.works_details_title);
        typeText=(TextView) findViewById(R.id.works_details_type);
        timeText=(TextView) findViewById(R.id.works_details_time);
        formatText=(TextView) findViewById(R.id.format_file);
        worksTitleLayout=(LinearLayout) findViewById(R.id.works_details_title_layout);
        worksTypeLayout=(LinearLayout) findViewById(R.id.works_details_type_layout);
        personshowTitleLayout=(LinearLayout) findViewById(R.id.personshow_type_title_layout);
        personshowTitleText=(TextView) findViewById(R.id.personshow_details_title);
        voteButton=(TextView) findViewById(R.id.text_vote_btn);
        voteNumText=(TextView) findViewById(R.id.vote_num);
        voteTimerText=(TextView) findViewById(R.id.view_product_des_top_timer_vote);
        startTimerText=(TextView) findViewById(R.id.view_product_des_top_timer);
        numcodeText=(TextView) findViewById(R.id.works_details__numcode);
        numcodeLayout=(LinearLayout) findViewById(R.id.works_details_title_numcode);
        bindListeners();
    }

    /**
     * Reads the boolean "state" from the "checkedxml" preferences, false when never written; when
     * true, tapping play loads the book at once and skips LoadManagePopup.
     */
    private boolean getCheckedState() {
        SharedPreferences preferences=context.getSharedPreferences("checkedxml",Context.MODE_PRIVATE);
        return preferences.getBoolean("state",false);
    }
    private void bindListeners() {
        // The avatar opens the designer's home page with a User that carries only the product's
        // user id, turned into a string.
        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                User user=new User();
                user.setUserid(Integer.toString(product.getUserid()));
                intent.putExtra("user", user);
                intent.setClass(getContext(), DesignersHomeActivity.class);
                getContext().startActivity(intent);
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Producttype 1 is H5 content shown in HtmlActivity; producttype 2 is a book,
                // which formatText labels DMM. Any other value does nothing on tap.
                if (product.getProducttype()==1){
                    Intent intent = new Intent();
                    intent.putExtra("html_url", contestAd.getHtmlurl());
                    intent.putExtra("html_name",contestAd.getName());
                    intent.setClass(getContext(), HtmlActivity.class);
                    getContext().startActivity(intent);
                }else if (product.getProducttype()==2){
                    // A finished task is opened from its downloaded file instead of starting a new
                    // load. That path has no loader callback, so loading is left false and a later
                    // click can still open the book.
                    if(TaskDao.isTaskFinished(context,product.getProductid())){
                        BookLauncher.startDownload((Activity) context,TaskDao.getTask(context,product.getProductid()));
                        loading = false;
                    }else{
                        // With the remembered choice set, a tap while loading is ignored; the
                        // popup path below calls downloadBook without checking loading.
                        if(getCheckedState()){
                            if (!loading) {
                                downloadBook();
                            }
                        }else{
                            LoadManagePopup loadManagePopup=new LoadManagePopup(context,((Activity)context).getLayoutInflater(),product);
                            loadManagePopup.showAtLocation((View) findViewById(R.id.downloadView), Gravity.CENTER_HORIZONTAL, 0, 7);
                            // Popup action 1 opens the download progress popup and action 2 loads
                            // the book online; other actions are ignored.
                            loadManagePopup.setListener(new LoadManagePopup.LoadManageActionListener() {
                                @Override
                                public void onAction(int action) {
                                    if (action == 1) {
                                        showDownloadPopup();
                                    } else if(action==2){
                                        downloadBook();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A product that already has a task record goes straight to the progress popup;
                // otherwise DownloadChoiceDialog is shown, and its onLoadManage opens the same
                // popup.
                if (TaskDao.hasTaskRecord(context,product.getProductid())) {
                    showDownloadPopup();
                } else {
                    DownloadChoiceDialog downloadChoiceDialog=new DownloadChoiceDialog();
                    downloadChoiceDialog.show(((Activity)context).getFragmentManager(),"dialogfragment");
                    downloadChoiceDialog.setListener(new DownloadChoiceDialog.LoadManageListener() {
                        @Override
                        public void onLoadManage() {
                            showDownloadPopup();
                        }
                    });
                }
            }
        });
        voteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in goes to LoginActivity instead of voting; stage 5
                // means voting has closed, so only a toast is shown.
                if(AccountManager.isLoggedIn()){
                    if(product.getStage()==5){
                        ToastUtils.show("投票已结束");
                    }else{
                        // The query's answer decides in onVoteStatus.
                        queryVoteStatus(product.getProductid(),product.getType());
                    }

                }else{
                    Intent intent=new Intent();
                    intent.setClass(context,LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });
    }

    /**
     * Stage 3 (collecting) shows the collect block and stage 4 (voting) shows the vote block; each
     * also fetches contest info, whose reply starts the countdown. Every other stage hides both
     * blocks and sends no request.
     */
    private void updateStageView(Product product) {
        if (product.getStage()==3) {//征集阶段

            loadContestInfo(product.getContestid(),3);
            collectMsgLayout.setVisibility(VISIBLE);
            voteMsgLayout.setVisibility(GONE);
        } else if (product.getStage()==4) { //投票阶段
            loadContestInfo(product.getContestid(),4);
            collectMsgLayout.setVisibility(GONE);
            voteMsgLayout.setVisibility(VISIBLE);
        } else {
            collectMsgLayout.setVisibility(GONE);
            voteMsgLayout.setVisibility(GONE);
        }
    }

    /**
     * Type 2 shows the person-show title row, type 3 shows the contest rows and the stage views,
     * and type 1 hides them all. Any other type leaves row visibility as an earlier call left it.
     */
    public void setProduct(Product product) {
        this.product=product;
        if (product.getType()==2){
            worksTitleLayout.setVisibility(GONE);
            worksTypeLayout.setVisibility(GONE);
            personshowTitleLayout.setVisibility(VISIBLE);
            numcodeLayout.setVisibility(GONE);
            personshowTitleText.setText(product.getPersonshowcategoryname());
        }else if (product.getType()==3){
            worksTitleLayout.setVisibility(VISIBLE);
            numcodeLayout.setVisibility(VISIBLE);
            worksTypeLayout.setVisibility(VISIBLE);
            personshowTitleLayout.setVisibility(GONE);
            updateStageView(product);
        }else if (product.getType()==1){
            worksTitleLayout.setVisibility(GONE);
            worksTypeLayout.setVisibility(GONE);
            personshowTitleLayout.setVisibility(GONE);
            numcodeLayout.setVisibility(GONE);
            personshowTitleText.setText(product.getPersonshowcategoryname());
        }
        // Only producttype 2 shows the download button, with its icon taken from the current task
        // state; any other value leaves the button and formatText unchanged.
        if (product.getProducttype()==2){
            downloadButton.setVisibility(VISIBLE);
            refreshDownloadIcon();
        }else if (product.getProducttype()==1){
            downloadButton.setVisibility(GONE);
        }
        contestAd=new ContestAd();
        contestAd.setType(0);
        contestAd.setHtmlurl(product.getH5url());
        contestAd.setName(product.getTitle());
        tagsView.bind(this.product);
        // Both images load through xUtils with a placeholder drawable; the avatar uses circular
        // options.
        x.image().bind(workImage,product.getCoverimageurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
        x.image().bind(headImage,product.getUsericonurl(),ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic,true).build());
        designerNameText.setText(product.getUsername());
        topText.setText(product.getTitle());
        numcodeText.setText(product.getProductno());
        scanNumText.setText(String.valueOf(product.getPageviewcount()));
        collectNumText.setText(String.valueOf(product.getFavoritecount()));
        // The count gets a "票" suffix, so a votecount of 12 shows "12票"; vote writes the same
        // format when a vote succeeds.
        voteNumText.setText(String.valueOf(product.getVotecount())+"票");
        commentNumText.setText(String.valueOf(product.getCommentcount()));
        typeText.setText(product.getGroupname());
        titleText.setText(product.getContestname());
        timeText.setText(product.getCreatetime());
        if (product.getProducttype()==1){
            formatText.setText("H5");
        }else if(product.getProducttype()==2){
            formatText.setText("DMM");
        }
    }

    /**
     * Does nothing before setProduct. A finished task shows the yixiazai2x icon, and any other state
     * shows xiazai2x.
     */
    public void refreshDownloadIcon() {
        if (product != null) {
            if (TaskDao.isTaskFinished(context,product.getProductid())) {
                downloadButton.setImageResource(R.drawable.yixiazai2x);
            } else {
                downloadButton.setImageResource(R.drawable.xiazai2x);
            }
        }
    }

    /**
     * Needs both product and downloadService. When the popup reports completion, the icon switches
     * to the finished drawable without asking TaskDao again.
     */
    private void showDownloadPopup() {
        if (product != null && downloadService!=null) {
            DownloadProgressPopup downloadProgressPopup = new DownloadProgressPopup(context, ((Activity)context).getLayoutInflater(), product,downloadService);
            downloadProgressPopup.showAtLocation((View) findViewById(R.id.downloadView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 5);
            downloadProgressPopup.setListener(new DownloadProgressPopup.CompletionListener() {
                @Override
                public void onCompleted() {
                    downloadButton.setImageResource(R.drawable.yixiazai2x);
                }
            });
        }
    }

    /**
     * onVoteStatus passes product.getType() as productType, the same value the status query used.
     */
    private void vote(int productId, int productType) {
        // The button stays disabled from onStart until success or error. It is re-enabled only
        // when the waiting dialog was created. The success response is taken as the new vote
        // total.
        ProductVoteSubmitExecutor productVoteSubmitExecutor=new ProductVoteSubmitExecutor(new RequestCallback() {
            private WaitingDialog waitingDialog;
            @Override
            public void onSuccess(Object response) {
                if(response!=null){
                    // The cast unboxes the response, so it must be an Integer; the new total
                    // replaces the shown count, such as 13 giving "13票".
                    int voteNumResponse=(int) response;
                    voteNumText.setText(String.valueOf(voteNumResponse)+"票");
                    ToastUtils.show("投票成功");
                    if(waitingDialog!=null){
                        waitingDialog.dismiss();
                        voteButton.setEnabled(true);
                    }
                }
            }
            @Override
            public void onStart() {
                voteButton.setEnabled(false);
                waitingDialog = new WaitingDialog(context, "正在请求...");
                waitingDialog.show();
            }
            @Override
            public void onFinished() {

            }
            @Override
            public void onError(NetError error) {
                ToastUtils.show(error.getResponseError());
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                    voteButton.setEnabled(true);
                }
            }
        },productId,productType);
        productVoteSubmitExecutor.execute();
    }

    /**
     * Status 0 votes, status 1 shows the already-voted popup, and status 3 (set by the query's
     * error path, which has already shown a toast) does nothing. Any other value also does nothing.
     */
    private void onVoteStatus(int responseVoteStatus) {
        if(responseVoteStatus==0){ //可以直接投票
            vote(product.getProductid(),product.getType());
        }else if(responseVoteStatus==3){ ////因为网络原因无法投票

        }else if(responseVoteStatus==1){ //已投票
            VotePopup votePopup=new VotePopup(context,((Activity)context).getLayoutInflater());
            votePopup.showAtLocation((View) findViewById(R.id.downloadView), Gravity.CLIP_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 5);
        }
    }

    /**
     * The answer reaches onVoteStatus through onSuccess or onError. The return value is voteStatus
     * as it stands when execute returns, and the click handler does not use it.
     */
    private int queryVoteStatus(int productId, int productType) {
        ProductVoteStatusExecutor productVoteStatusExecutor=new ProductVoteStatusExecutor(new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                if(response!=null){
                    // A null response leaves voteStatus unchanged and never reaches onVoteStatus,
                    // so the tap has no visible result.
                    int statusResponse=(int) response;
                    Logger.logDebug("ProductDesActivity","onSuccess-votestatus----result=="+statusResponse);
                    voteStatus=statusResponse;
                    onVoteStatus(voteStatus);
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
                // Status 3 makes onVoteStatus do nothing more, so the toast of the error text is
                // the only feedback.
                voteStatus=3;
                ToastUtils.show(error.getResponseError());
                onVoteStatus(voteStatus);
            }
        },productId,productType);
        productVoteStatusExecutor.execute();
        return voteStatus;
    }

    @SuppressLint("HandlerLeak")
    private void startCountdown(String targetTime) { //计时,处理时间
        List<Long> countdownDatas = CountdownTimer.parseRemaining(targetTime);
        if (countdownDatas.size() > 0) {
            long days = countdownDatas.get(0);
            long hours = countdownDatas.get(1);
            long minutes = countdownDatas.get(2);
            long seconds = countdownDatas.get(3);
            Logger.logDebug("ProductDesActivity", "handleMessage---"+days+hours+minutes+seconds);
            // On booleans, & evaluates both sides without short-circuiting, which gives the same
            // result as && here.
            if (days == 0 && hours == 0 & minutes == 0 & seconds == 0) { //定时器归零处理
                if(product.getStage()==4){
                    voteTimerText.setText("投票已结束");
                }else if (product.getStage()==3){
                    startTimerText.setText("进入投票阶段");
                }

            } else {
                // Ticks reach the Handler as messages with what 1 and a comma-joined string in
                // obj; the Handler reads product.getStage() on each tick, so the stage at tick
                // time picks which text is updated.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) { //定时器 大于零处理
                            //发送给主线程的内容
                            String time = (String) msg.obj;
                            // A message such as "2,5,30,10" splits into days 2, hours 5, minutes
                            // 30 and seconds 10; the raw strings are kept for display.
                            String[] timeParts = time.split(",");
                            long days = StringUtils.parseInt(timeParts[0]);
                            long hours = StringUtils.parseInt(timeParts[1]);
                            long minutes = StringUtils.parseInt(timeParts[2]);
                            long seconds = StringUtils.parseInt(timeParts[3]);

                            if(product.getStage()==4){
                                updateVotingCountdown(days, hours, minutes, seconds, timeParts);
                            }else if (product.getStage()==3){
                                updateStartCountdown(days, hours, minutes, seconds, timeParts);
                            }
                        }
                    }
                };
                // The handler goes to the shared CountdownTimer instance, which then starts from
                // the remaining time parsed above.
                CountdownTimer.getInstance().setHandler(handler);
                CountdownTimer.getInstance().start(days, hours, minutes, seconds);
            }
        }
    }

    /**
     * The checks are not exclusive and run in order. Days 2 and hours 5 show "2天5小时"; days 0,
     * hours 0, minutes 3 and seconds 7 show "3分钟7秒". At all zeros the third check sets "0分钟0秒",
     * then the fourth stops the timer and replaces it with the closed text.
     */
    private void updateVotingCountdown(long days, long hours, long minutes, long seconds, String[] times) {
        if (days > 0) {
            String daysText = "距投票结束还有" + times[0] + "天" + times[1] + "小时";
            voteTimerText.setText(daysText);
        }
        if (days == 0 && hours > 0) {
            String hoursText = "距投票结束还有" + times[1] + "小时" + times[2] + "分钟";
            voteTimerText.setText(hoursText);
        }
        if (days == 0 && hours == 0) {
            String minutesText = "距投票结束还有" + times[2] + "分钟" + times[3] + "秒";
            voteTimerText.setText(minutesText);
        }
        if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
            CountdownTimer.stop();
            voteTimerText.setText("投票已结束");
        }
    }

    /**
     * Follows the same order as updateVotingCountdown, with start texts; at zero it stops the
     * timer and tells collectToVoteListener before setting the text for the vote stage.
     */
    private void updateStartCountdown(long days, long hours, long minutes, long seconds, String[] times) {
        if (days > 0) {
            String daysText = "距投票开始还有" + times[0] + "天" + times[1] + "小时";
            startTimerText.setText(daysText);
        }
        if (days == 0 && hours > 0) {
            String hoursText = "距投票开始还有" + times[1] + "小时" + times[2] + "分钟";
            startTimerText.setText(hoursText);
        }
        if (days == 0 && hours == 0) {
            String minutesText = "距投票开始还有" + times[2] + "分钟" + times[3] + "秒";
            startTimerText.setText(minutesText);
        }
        if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
            CountdownTimer.stop();
            if(collectToVoteListener!=null){
                collectToVoteListener.onCollectComplete();
            }
            startTimerText.setText("进入投票阶段");
        }
    }

    /**
     * A null argument is ignored, so an existing listener can't be cleared this way.
     */
    public void setCollectToVoteListener(CollectToVoteListener collectToVoteListener) {
        if (collectToVoteListener!=null){
            this.collectToVoteListener=collectToVoteListener;
        }
    }

    private void downloadBook() {
        // A cached book for this product id is reused; otherwise one is built from the product's
        // fields with a null resource prefix. The loader then calls onLoadStarted and later one of
        // onReady, onError or onFailed.
        CacheBook cacheBook = CacheBookDao.getCacheBook(context, product.getProductid());
        if (cacheBook == null) {
            cacheBook = new CacheBook();
            cacheBook.setAuthor(product.getUsername());
            cacheBook.setCover(product.getIconurl());
            cacheBook.setDesc(product.getDesc());
            cacheBook.setName(product.getTitle());
            cacheBook.setPkgId(product.getProductid());
            cacheBook.setType(product.getType());
            cacheBook.setResourceurlprefix(null);
        }
        OnlineBookLoader loader = new OnlineBookLoader(context, cacheBook, this);
        loader.execute();
    }

    /**
     * Calls loadTasks on the connection's service at once, so the argument must not be null and
     * its service must already be set.
     */
    public void setDownServiceCon(DownloadServiceConnection downServiceCon){
        this.downloadService=downServiceCon;
        downloadService.service.loadTasks();
    }

    @Override
    public void onLoadStarted() {
        // The dialog is created only when none exists and is reused otherwise; the back key is
        // disabled so the user can't dismiss it while the load runs.
        loading = true;
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(context, "正在请求...");
        }
        loadingDialog.setBackKeyEnabled(false);
        loadingDialog.show();
    }

    @Override
    public void onReady(CacheBook cacheBook) {
        // The book opens only while loading is still true. Every finishing callback dismisses the
        // dialog, drops it so the next load makes a new one, and clears loading.
        if (loading) {
            BookLauncher.openOnlineBook(cacheBook, (Activity) context, null);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loading = false;
    }

    @Override
    public void onError(String message) {
        // Network errors and server failures show different toasts but clean up the same way.
        ToastUtils.show("网络错误，请检查网络!");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loading = false;
    }

    @Override
    public void onFailed() {
        ToastUtils.show("与服务器交互错误请重试!");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loading = false;
    }

    /**
     * On success the contest is stored, and stage 3 counts down to the vote start while stage 4
     * counts down to the vote end. Errors are ignored, so the timer text stays as laid out.
     */
    private void loadContestInfo(int contestId, final int stage) { //获取竞赛的 提交阶段
        ContestInfoRequest contestInfoRequest = new ContestInfoRequest(new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    ContestInfoResponse resp=(ContestInfoResponse) response;
                    contest = resp.getContest();
                    if (stage==3){
                        startCountdown(contest.getVotestarttime());
                    }else if (stage==4){
                        startCountdown(contest.getVoteendtime());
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

            }
        }, contestId);
        contestInfoRequest.execute();
    }

    /**
     * Called when the collect-stage countdown reaches zero, before the start timer text changes to
     * the vote stage.
     */
    public interface CollectToVoteListener{
        void onCollectComplete();
    }
}
