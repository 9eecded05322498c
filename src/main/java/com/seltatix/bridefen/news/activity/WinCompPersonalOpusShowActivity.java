/*
 * Shows personal showcase works on one screen: a grid of categories fetched once at start, three
 * property tabs, and a paged grid of products loaded ten at a time through a pull-to-load view.
 * Each filter change updates the shared fields categoryId, filterType, selectedCategoryIndex and
 * propertyType, then calls refreshProductGrid. That starts a refresh, so refreshList sends a new
 * page-one request built from those fields. OpusListCallback feeds results into products and the
 * product adapter, and decides whether more pages remain by comparing the response total with
 * products.size(). A floating bar appears once the product grid scrolls up past the category area;
 * it opens a popup that reports choices back through the CategoryListener methods.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.PersonOpusCategoryAdapter;
import com.seltatix.bridefen.news.adapter.PersonalOpusAdapter;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.PersonOpusShowCategory;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.PersonalShowOpusListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.PersonalShowCategoryExecutor;
import com.seltatix.bridefen.news.request.PersonalShowOpusListExecutor;
import com.seltatix.bridefen.news.popup.OpusShowPopup;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.widget.MyGridView;
import com.seltatix.bridefen.widget.MyScrollView;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class WinCompPersonalOpusShowActivity extends CommonActivity implements OpusShowPopup.CategoryListener {
    private TitleBar titleBar;
    private Context context;
    private LinearLayout floatingWindow;         //浮在上方的小Layout，下拉滑动出现
    private XRefreshView refreshView;
    private HintView hintView;
    private MyScrollView scrollView;             //activity 的scrollView
    private MyGridView categoryGridView;         //属性列表的GridView
    private MyGridView productGridView;          //属性的详细项目GridView
    private TextView floatingTitle;              //上方提示属性作品集的title
    private PersonOpusCategoryAdapter categoryAdapter;  //属性的Adapter
    private PersonalOpusAdapter productAdapter;         //作品列表的Adapter
    /**
     * Recreated on each floating-bar click from the current filter state, with this activity set
     * as its listener.
     */
    private OpusShowPopup popup;

    //推荐按钮和3个属性按钮
    private TextView recommendButton, allPropertyButton, htmlPropertyButton, dmmPropertyButton;

    //活动数据
    private PersonalShowOpusListResponse response;                                 //获取到的数据
    /**
     * Replaced as a whole when the category request succeeds, so listeners that read it later see
     * the loaded list; the adapter is handed the new list separately.
     */
    private List<PersonOpusShowCategory> categories = new ArrayList<PersonOpusShowCategory>();       //所获取的属性目录
    /**
     * Passed to the product adapter in initData; successful loads append to it, and finishLoading
     * compares its size with the response total.
     */
    private List<Product> products = new ArrayList<Product>();                             //存放所获取的Product的数组

    /**
     * Starts at 1. refreshList resets it, loadMore raises it before sending, and a failed
     * load-more lowers it back so a retry asks for the same page.
     */
    private int pageNumber = 1 ;                     //当前页码
    /**
     * Copied from the refresh view after each successful refresh.
     */
    private long lastRefreshTime;                    //上一次更新时间

    /**
     * Stays null until a category is chosen, and resetRecommendTab sets it back to null; otherwise
     * it holds the chosen category's id as text.
     */
    private String categoryId = null;              //以何种方式过滤获取产品列表的必要参数
    private int selectedCategoryIndex = -1;        //防止用户点击过的栏目；-1表示没点过，0-n表示点过几
    /**
     * Only 0 and 2 are ever assigned in this class, and both are handed to the popup.
     */
    private int filterType = 0;                    /*   属性列表的分类规则   0：推荐栏目的分类规则，2：某个分类的栏目规则列表*/
    private int propertyType = 0;                    /*   属性列表的分类规则   0：全部属性，1：HTML属性，2：DMM属性  */


    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_composition_show;
    }

    @Override
    public void initViews() {
        // Kept as a field so the anonymous listeners and OpusListCallback can reach resources and
        // build the popup.
        context = this;
        titleBar = (TitleBar)findViewById(R.id.personal_opus_titlebar);
        titleBar.setTitle("个人秀场").setButtonsVisible(true, false)
                .setLeftBackground(ThemeSettings.getBackIcon());         //back按钮
        floatingWindow = (LinearLayout) findViewById(R.id.ll_floating_window_personal_opus_show);
        // Alpha 166 of 255 makes the floating bar about 65% opaque over the list.
        floatingWindow.getBackground().setAlpha(166);
        floatingTitle = (TextView) findViewById(R.id.tv_floating_window_person_opus_show);
        scrollView = (MyScrollView) findViewById(R.id.my_scrollview_personal_opus_show);
        refreshView = (XRefreshView) findViewById(R.id.xrefreshview__activity_personal_opus_show);
        refreshView.setPullRefreshEnable(false);    //禁止下拉刷新
        refreshView.setPullLoadEnable(false);       //禁止上拉刷新,等待上拉加载更多
        refreshView.setPinnedTime(1000);            //下拉刷新框框里面的文字展示时间
        refreshView.setAutoLoadMore(true);          //自动加载更多
        refreshView.setPreLoadCount(1);             //预加载行数
        refreshView.setMoveForHorizontal(true);     //允许Horizontal移动
        refreshView.setPinnedContent(false);        //当手指离开屏幕，下拉刷新框消失
        // lastRefreshTime is still 0 here, since nothing has loaded yet.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        categoryGridView = (MyGridView) findViewById(R.id.mygridview_person_opus_show_activity);
        productGridView = (MyGridView) findViewById(R.id.product_mygridview_person_opus_show_activity);
        hintView = (HintView) findViewById(R.id.activity_person_opus_show_list_hint_view);
        recommendButton = (TextView) findViewById(R.id.tv_all_recommend_person_opus_show);    //推荐搜索
        allPropertyButton = (TextView) findViewById(R.id.tv_opus_all_property_category_opus_show_activity);  //属性的3个选项
        htmlPropertyButton = (TextView) findViewById(R.id.tv_opus_html_property_category_opus_show_activity);
        dmmPropertyButton = (TextView) findViewById(R.id.tv_opus_dmm_property_category_opus_show_activity);
    }

    @Override
    public void initData() {
        // Both adapters are bound to the field lists here; loadCategories later swaps in the
        // loaded category list through setCategories.
        categoryAdapter = new PersonOpusCategoryAdapter(context,categories);
        categoryGridView.setAdapter(categoryAdapter);
        productAdapter = new PersonalOpusAdapter(context, products);
        productGridView.setAdapter(productAdapter);
        // Starting the refresh makes the refresh listener call refreshList, so the first product
        // request is sent whatever the network state; only the category request is skipped when no
        // network is available.
        refreshView.startRefresh();
        if(NetworkUtil.isNetworkAvailable(getApplicationContext()))
            loadCategories();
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
                refreshList();
            }

            @Override
            public void onLoadMore(boolean b) {
                loadMore();
            }
        });

        final int[] location1 = new int[2];//productGridView实时的y值，改变
        final int[] location2 = new int[2];//scrollView的y定值
        final int[] location3 = new int[2];//categoryGridView的y定值
        // Each scroll event shows or hides the floating bar according to where the product grid
        // now sits on screen.
        scrollView.setOnScrollListener(new MyScrollView.ScrollYListener() {
            @Override
            public void onScrollY(int scrollY) {
                productGridView.getLocationOnScreen(location1);
                scrollView.getLocationOnScreen(location2);
                categoryGridView.getLocationOnScreen(location3);
                // The threshold is the product grid's offset below the category grid minus 35 px.
                // For example, with getY values 600 and 200, the bar shows once the grid's screen
                // top rises above y 365 and hides below it; at exactly 365 it keeps its current
                // state.
                if (location1[1] < productGridView.getY() - categoryGridView.getY() - 35.0) {
                    //显示title
                    floatingWindow.setVisibility(View.VISIBLE);
                }
                if (location1[1] > productGridView.getY() - categoryGridView.getY() - 35.0) {
                    //隐藏title
                    floatingWindow.setVisibility(View.GONE);
                }
            }
        });

        floatingWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出菜单
                popup = new OpusShowPopup(context, WinCompPersonalOpusShowActivity.this.getLayoutInflater(),categories,filterType,selectedCategoryIndex,propertyType);
                popup.setListener(WinCompPersonalOpusShowActivity.this);
                popup.setCategories(categories);
                popup.showAsDropDown(titleBar);
            }
        });

        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint retries by starting a refresh, which reloads page one.
                refreshView.startRefresh();
            }
        });

        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes categories directly, which holds because the adapter was
                // given the same list.
                selectedCategoryIndex = position;
                floatingTitle.setText(categories.get(position).getName());
                filterType = 2;
                // Appending an empty string turns the id into the String that the list request
                // takes.
                categoryId = categories.get(position).getPersonshowcategoryid() + "";
                refreshProductGrid();
                highlightCategory(position);
            }
        });

        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllCategories();
            }
        });

        allPropertyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // propertyType must be set before applyAllTab, because the refresh it starts reads
                // this field when building the request.
                propertyType = 0;
                applyAllTab();
            }
        });

        htmlPropertyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyType = 1;
                applyHtmlTab();
            }
        });

        dmmPropertyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyType = 2;
                applyDmmTab();
            }
        });
    }

    public void refreshList(){
        // A refresh always asks for page 1 with 10 items, filtered by categoryId and propertyType
        // as they stand at this moment.
        pageNumber = 1;
        new PersonalShowOpusListExecutor(new OpusListCallback(false), categoryId, 10, pageNumber, propertyType).execute();
    }

    public void loadMore(){
        // Incremented before the request; OpusListCallback.onError undoes it if the request fails.
        pageNumber++;
        new PersonalShowOpusListExecutor(new OpusListCallback(true), categoryId, 10, pageNumber, propertyType).execute();
    }

    /**
     * Runs only from initData. On success the field list is replaced and pushed to the adapter; a
     * null result or an error leaves the current list in place.
     */
    private void loadCategories() {
        new PersonalShowCategoryExecutor(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                if(data != null){
                    // The result is cast without a check, so the executor must deliver a List of
                    // PersonOpusShowCategory.
                    categories = (List<PersonOpusShowCategory>) data;
                    categoryAdapter.setCategories(categories);
                    categoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(NetError error) {

            }
        }).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /*Tab的3个选项*/
    private void applyDmmTab(){
        // Each of the three tab methods gives the chosen button the filled background and view_bg
        // text color, gives the other two the plain style, sets the bar title, and then reloads
        // the grid.
        allPropertyButton.setTextColor( context.getResources().getColor(R.color.text_title_color_day));
        allPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
        htmlPropertyButton.setTextColor( context.getResources().getColor(R.color.text_title_color_day));
        htmlPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
        dmmPropertyButton.setTextColor( context.getResources().getColor(R.color.view_bg_color_day));
        dmmPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_btn_bg_day);
        floatingTitle.setText("DMM属性作品");
        refreshProductGrid();
    }

    private void applyHtmlTab(){
        allPropertyButton.setTextColor( context.getResources().getColor(R.color.text_title_color_day));
        allPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
        htmlPropertyButton.setTextColor( context.getResources().getColor(R.color.view_bg_color_day));
        htmlPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_btn_bg_day);
        dmmPropertyButton.setTextColor( context.getResources().getColor(R.color.text_title_color_day));
        dmmPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
        floatingTitle.setText("HTML属性作品");
        refreshProductGrid();
    }

    private void applyAllTab(){
        allPropertyButton.setTextColor( context.getResources().getColor(R.color.view_bg_color_day));
        allPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_btn_bg_day);
        htmlPropertyButton.setTextColor( context.getResources().getColor(R.color.text_title_color_day));
        htmlPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
        dmmPropertyButton.setTextColor( context.getResources().getColor(R.color.text_title_color_day));
        dmmPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
        floatingTitle.setText("全部属性作品");
        refreshProductGrid();
    }

    /*重新加载作品列表*/
    private void refreshProductGrid(){
        // startRefresh leads to refreshList, which reads the filter fields, so every caller sets
        // those fields before getting here.
        refreshView.startRefresh();
        // Redraws the grid with the current products right away, before the new page arrives.
        productAdapter.notifyDataSetChanged();
    }

    private void resetRecommendTab(){
        // Clearing categoryId drops the category filter from the next request, and selected
        // position -1 tells the adapter to mark no category.
        filterType = 0;
        categoryId = null;

        recommendButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_btn_bg_day);
        recommendButton.setTextColor(context.getResources().getColor(R.color.view_bg_color_day));
        categoryAdapter.setSelectedPosition(-1);
        categoryAdapter.notifyDataSetChanged();
        refreshProductGrid();
    }

    private void highlightCategory(int position){
        // Sets filterType again for callers such as onCategoryPicked that do not set it
        // themselves.
        filterType = 2;
        categoryAdapter.setSelectedPosition(position);
        categoryAdapter.notifyDataSetChanged();

        recommendButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
        recommendButton.setTextColor(context.getResources().getColor(R.color.text_title_color_day));
        refreshProductGrid();
    }

    private void selectAllCategories(){
        // Shared by the recommend button and the popup's recommend choice; index -1 records that
        // no category is chosen.
        floatingTitle.setText("全部分类");
        selectedCategoryIndex = -1;
        resetRecommendTab();
    }

    @Override
    public void onCategoryPicked(PersonOpusShowCategory category, int categoryIndex) {
        //回到头部滑到顶部
        scrollView.smoothScrollTo(0,0);
        floatingTitle.setText(category.getName());
        selectedCategoryIndex = categoryIndex;
        // Reads the id from this activity's list by index, so categoryIndex must be valid for
        // categories, the list the popup was built from.
        categoryId = categories.get(categoryIndex).getPersonshowcategoryid() +"";
        highlightCategory(categoryIndex);
    }

    @Override
    public void onRecommendClicked() {
        scrollView.smoothScrollTo(0,0);
        selectAllCategories();
    }

    @Override
    public void onAllClicked() {
        propertyType = 0;
        //回到头部滑到顶部
        scrollView.smoothScrollTo(0,0);
        applyAllTab();
        // Repeats the title applyAllTab has just set.
        floatingTitle.setText("全部属性作品");
    }

    @Override
    public void onHtmlClicked() {
        propertyType = 1;
        scrollView.smoothScrollTo(0,0);
        applyHtmlTab();
        // Replaces the title set by applyHtmlTab, so choosing HTML from the popup shows this text
        // instead.
        floatingTitle.setText("HTML5属性作品");
    }

    @Override
    public void onDmmClicked() {
        propertyType = 2;
        scrollView.smoothScrollTo(0,0);
        applyDmmTab();
        floatingTitle.setText("DMM属性作品");
    }


    /**
     * One instance per request. loadMore tells whether the result extends the list or replaces the
     * first page, which changes hint handling and how the refresh view is stopped.
     */
    class OpusListCallback implements RequestCallback{
        boolean loadMore;
        public OpusListCallback(boolean loadMore){
            this.loadMore = loadMore;
        }
        @Override
        public void onStart() {
            // The loading hint shows only on a refresh while nothing has been loaded yet.
            if((products == null || products.size() == 0) && !loadMore)
                hintView.showHint(true, getString(R.string.net_state_hint_loading));
        }

        @Override
        public void onSuccess(Object data) {
            if(data != null){
                response = (PersonalShowOpusListResponse)data;
                // products grows on every success, whether refresh or load-more, and the adapter
                // receives the same page through addProducts or replaceProducts.
                products.addAll(response.getProductlist());
                if(loadMore)
                    productAdapter.addProducts(response.getProductlist());
                else{
                    productAdapter.replaceProducts(response.getProductlist());
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    // A total of 0 on a refresh shows the empty hint; any other total hides it.
                    if(response == null || response.getTotal() == 0)
                        hintView.showHint(true, getString(R.string.net_state_hint_null));
                    else
                        hintView.setHintVisible(false);
                }
            }
            finishLoading(false);
        }

        @Override
        public void onFinished() {
            // onSuccess, onFinished and onError each call finishLoading, so the end state is set
            // from whichever of them runs.
            finishLoading(false);
        }

        @Override
        public void onError(NetError error) {
            // Undo the page increment from loadMore so that the next load-more requests the failed
            // page again.
            if(loadMore)
                pageNumber--;
            finishLoading(true);
        }

        /**
         * Sets the refresh view's end state, then the hint. Example: with a total of 25 and
         * products.size() 20, more remains to load; after another page of 10 the size is 30, and
         * since 25 <= 30 loading is marked complete.
         */
        private void finishLoading(boolean error){
            if(loadMore){
                if(response.getTotal() <= products.size())
                    refreshView.setLoadComplete(true);
                else
                    refreshView.stopLoadMore();
            }else{
                // A refresh always stops the refresh animation, then marks loading complete when
                // there is no response or the total is already covered by products.
                refreshView.stopRefresh();
                if(response == null || response.getTotal() <= products.size())
                    refreshView.setLoadComplete(true);
                else
                    refreshView.setLoadComplete(false);
            }

            // On a refresh with nothing loaded, the hint shows the error text after onError and
            // the empty-list text otherwise; in every other case it is hidden.
            if((response == null || products.size() == 0) && !loadMore){
                if(error)
                    hintView.showHint(true, getString(R.string.net_state_hint_error));
                else
                    hintView.showHint(true, getString(R.string.net_state_hint_opus_show_null));
            }else{
                hintView.setHintVisible(false);
            }
        }

    }

}
