/*
 * Shows the prize-winning works of one award category taken from the launching Intent: the first
 * item of page one fills a large header card and every other item goes into a two-column grid.
 * initViews finds and sizes the views, initData attaches the adapter and starts a refresh only
 * when a category arrived, and initListeners routes pull-to-refresh to refreshData and load-more
 * to loadMoreData. Each request gets its own ListCallback, whose flag tells a load-more from a
 * first-page refresh. The callback updates the grid through the adapter, the header, the hint view
 * and the refresh view's load-more state. pageIndex and response are shared by all callbacks.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.MyriadCompositionAdapter;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.AwardCategory;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.AwardOpusListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.AwardOpusListExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WrapGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 颁奖的作品列表
 */
public class WinningCompositionDetailActivity extends CommonActivity {
    private TitleBar titleBar;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private int coverSize;//一等奖的图片宽高

    /**
     * Page to request next: refreshData resets it to 1, loadMoreData pre-increments it, and a
     * failed load-more steps it back so a retry asks for the same page.
     */
    private int pageIndex = 1;
    private long lastRefreshTime;
    private Context context;
    private MyriadCompositionAdapter adapter;
    private AwardCategory category;
    private HintView hintView;
    private WrapGridLayoutManager layoutManager;
    /**
     * Latest response from any callback; updateRefreshState reads its total to decide whether more
     * pages remain.
     */
    private AwardOpusListResponse response;

    /**
     * Handed to the adapter at construction; updateRefreshState counts it, plus one for the
     * header's first prize, against the server total.
     */
    private List<Product> products = new ArrayList<Product>();
    /**
     * Set only from the first item of a first-page response; clicking the cover opens
     * ProductDesActivity with it, and a load-more response rebinds the header from this same
     * product.
     */
    private Product firstProduct;//一等奖
    private ImageView coverImage,authorHead;
    private TextView bonusText, titleText,pageViewText,favoriteText,commentText,authorNameText,groupNameText,contestNameText,rankText,descText;
    private LinearLayout menuLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_win_composition_detail;
    }

    @Override
    public void initViews() {
        context = this;
        titleBar = (TitleBar) findViewById(R.id.title_bar_win_composition_detail_activity);
        refreshView = (XRefreshView) findViewById(R.id.xrefreshview_myriad_composition);
        refreshView.setPullLoadEnable(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_myriad_composition);
        coverImage = (ImageView) findViewById(R.id.iv_vc_first_myriad_composition);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu_myriad_opus_detail_win_composition);
        // Looks up the header card's text and image views that bindFirstProduct fills later.
        bindViews();

        int itemPadding = DisplayHelper.dpToPx(context, 20);
        // Integer math on pixels: for a 1080px-wide screen at density 3, 20dp is 60px, so (1080 -
        // 60) / 5 * 2 = 204 * 2 = 408px square.
        coverSize = (DisplayHelper.getInstance(context).getScreenWidth() - itemPadding) / 5 * 2;
        coverImage.setLayoutParams(new RelativeLayout.LayoutParams(coverSize, coverSize));

        // Placeholder title; initData replaces it with the category name when a category is
        // present.
        titleBar.setTitle("万元作品").setButtonsVisible(true, false).setLeftBackground(ThemeSettings.getBackIcon());

        recyclerView.setHasFixedSize(true);
        layoutManager = new WrapGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);


        hintView = (HintView) findViewById(R.id.activity_award_category_list_myriadopus_hint_view);
    }

    @Override
    public void initData() {
        adapter = new MyriadCompositionAdapter(this, products);
        recyclerView.setAdapter(adapter);
        // The extra is read under this exact key, so a launching Intent must use the same string;
        // with no category the title stays at its default and no refresh starts.
        category = (AwardCategory) getIntent().getSerializableExtra("award_cateory");
        if (category != null) {
            titleBar.setTitle(category.getName());
            // Goes through the refresh view, whose onRefresh listener calls refreshData.
            refreshView.startRefresh();
        }
    }

    @Override
    public void initListeners() {

        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore(boolean b) {
                loadMoreData();
            }
        });

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("product", firstProduct);
                intent.setClass(context, ProductDesActivity.class);
                context.startActivity(intent);
            }
        });
        // Tapping the hint (loading, empty or error) retries from page 1.
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView.startRefresh();
            }
        });
    }

    private void refreshData() {
        // Requests 10 products per page, from page 1.
        pageIndex = 1;
        new AwardOpusListExecutor(new ListCallback(false), category.getAwardcategoryid(), 10, pageIndex).execute();
    }

    private void loadMoreData() {
        // Pre-increment: after a refresh has loaded page 1, the first load-more asks for page 2.
        new AwardOpusListExecutor(new ListCallback(true), category.getAwardcategoryid(), 10, ++pageIndex).execute();
    }


    /**
     * 根据是否加载更多创建相应的网络监听器
     */
    class ListCallback implements RequestCallback {

        /**
         * True when created by loadMoreData and false when created by refreshData.
         */
        boolean refreshing;

        public ListCallback(boolean refreshing) {
            this.refreshing = refreshing;
        }

        @Override
        public void onStart() {
            // The loading hint appears only for a first-page request while the grid is still
            // empty.
            if ((products == null || products.size() == 0) && !refreshing) {
                hintView.showHint(true, getString(R.string.net_state_hint_loading));
            }
        }

        @Override
        public void onSuccess(Object result) {
            if (result != null) {
                response = (AwardOpusListResponse) result;

                // A null or empty product list hides the menu, and on a first-page load shows the
                // empty hint. The header and grid keep whatever an earlier page put there.
                if (response.getProductlist() != null && response.getProductlist().size() > 0) {
                    menuLayout.setVisibility(View.VISIBLE);
                    try {
                        // The first item of the first page is the first prize and fills the header.
                        // The rest, and each later page, feed the grid.
                        if (!refreshing) firstProduct = response.getProductlist().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // On a load-more, firstProduct still holds the product from the last
                    // first-page load, so the header is rebound with unchanged data.
                    if (firstProduct != null) {
                        bindFirstProduct();
                    }
                    if (refreshing) {
                        // A load-more page has no first-prize entry, so all of its items go to the
                        // grid.
                        adapter.appendProducts(response.getProductlist());
                    } else {
                        // Index 0 went to the header, so the grid gets the rest; a one-item page
                        // gives subList(1, 1), which is empty.
                        adapter.replaceProducts(response.getProductlist().subList(1, response.getProductlist().size()));
                        lastRefreshTime = refreshView.getLastRefreshTime();

                        // The empty hint follows the server total rather than how many items
                        // arrived.
                        if (response == null || response.getTotal() == 0) {
                            hintView.showHint(true, getString(R.string.net_state_hint_null));
                        } else {
                            hintView.setHintVisible(false);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }else{
                    menuLayout.setVisibility(View.GONE);
                    if (!refreshing) hintView.showHint(true, getString(R.string.net_state_hint_null));
                }
            }
            // Runs here and again in onFinished, so the refresh view is stopped even when the
            // result is null.
            updateRefreshState();
        }

        @Override
        public void onError(NetError error) {
            // Undoes the pre-increment: if page 3 fails, pageIndex goes back to 2 and the next
            // load-more requests page 3 again.
            if (refreshing) pageIndex--;
            menuLayout.setVisibility(View.GONE);
            updateRefreshState();
            hintView.showHint(true, getString(R.string.net_state_hint_error));
        }

        @Override
        public void onFinished() {
            updateRefreshState();
        }

        /**
         * Load-more stays open only while the server total is larger than the number of works
         * held here (the first prize and the grid products).
         */
        private void updateRefreshState() {
            if (refreshing) {
                // Example: total 21 with 20 grid items gives 21 <= 21, so load-more closes.
                if (response.getTotal() <= products.size() + 1) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.stopLoadMore();
                }
            } else {
                // A refresh always ends the pull animation before load-more is reopened or closed.
                refreshView.stopRefresh();
                if (response == null || response.getTotal() <= products.size() + 1) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.setLoadComplete(false);
                }
            }
        }
    }


    private void bindViews() {

        bonusText = (TextView) findViewById(R.id.tv_bonus_vc_first_rec_opus_myriad_composition);
        titleText = (TextView) findViewById(R.id.tv_vc_myriad_composition_title);

        pageViewText = (TextView) findViewById(R.id.tv_pageviewcount_vc_myriad_composition);
        favoriteText = (TextView) findViewById(R.id.tv_favoritecount_vc_myriad_composition);
        commentText = (TextView) findViewById(R.id.tv_commentcount_vc_myriad_composition);

        authorHead = (ImageView) findViewById(R.id.iv_first_rec_author_head_myriad_opus);
        authorNameText = (TextView) findViewById(R.id.tv_first_rec_author_name_myriad_opus);
        contestNameText = (TextView) findViewById(R.id.tv_compitition_name_vc_myriad_composition);
        groupNameText = (TextView) findViewById(R.id.tv_compitition_groupname_vc_myriad_composition);

        rankText = (TextView) findViewById(R.id.tv_rank_vc_myriad_composition);

        descText = (TextView) findViewById(R.id.tv_desc_myriad_composition);
    }

    /**
     * Fills the header card from firstProduct. A field is overwritten only when its value is not
     * blank, so a blank value leaves the earlier text in place. Numeric fields are turned into
     * text with + "" before the check, so the check sees the number's text.
     */
    private void bindFirstProduct() {
        if (!StringUtils.isBlank(firstProduct.getIconurl())) {
            // Loaded through xUtils, showing the placeholder drawable until the image arrives.
            x.image().bind(coverImage, firstProduct.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_default_placeholder_myriad).build());
        }
        if (!StringUtils.isBlank(firstProduct.getBonus() + "")) {
            bonusText.setText(firstProduct.getBonus() + "");
        }
        if (!StringUtils.isBlank(firstProduct.getTitle())) {
            titleText.setText(firstProduct.getTitle());
        }
        if (!StringUtils.isBlank(firstProduct.getPageviewcount() + "")) {
            pageViewText.setText(firstProduct.getPageviewcount() + "");
        }
        if (!StringUtils.isBlank(firstProduct.getFavoritecount() + "")) {
            favoriteText.setText(firstProduct.getFavoritecount() + "");
        }
        if (!StringUtils.isBlank(firstProduct.getCommentcount() + "")) {
            commentText.setText(firstProduct.getCommentcount() + "");
        }


        if (!StringUtils.isBlank(firstProduct.getUsericonurl())) {
            // The author avatar is drawn circular, with the default head picture as placeholder.
            x.image().bind(authorHead, firstProduct.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
        }
        if (!StringUtils.isBlank(firstProduct.getUsername())) {
            authorNameText.setText(firstProduct.getUsername());
        }
        if (!StringUtils.isBlank(firstProduct.getContestname())) {
            contestNameText.setText(firstProduct.getContestname());
        }
        if (!StringUtils.isBlank(firstProduct.getGroupname())) {
            groupNameText.setText(firstProduct.getGroupname());
        }
        if (!StringUtils.isBlank(firstProduct.getRank() + "")) {
            rankText.getPaint().setTypeface(Typeface.SANS_SERIF);
        }
        // Set without a blank check, so a rank of 1 always shows as "第1名".
        rankText.setText("第"+firstProduct.getRank()+"名");
        if (!StringUtils.isBlank(firstProduct.getDesc())) {
            descText.setText(firstProduct.getDesc());
        }
    }
}
