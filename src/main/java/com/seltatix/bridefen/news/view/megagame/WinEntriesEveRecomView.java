/*
 * Builds the daily-recommendation block of the winning-entries screen. It inflates a layout, sizes
 * a square cover image from the screen width, fills a small grid with sample entries and wires two
 * taps to other screens. initViews runs from every constructor, and it calls loadData and
 * bindListeners only after the views and the grid adapter exist. setProductData is the public
 * entry point: it stores the product that the cover tap later forwards and copies that product's
 * non-blank fields into the text and image views.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ProductShowAdapter;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.activity.RecommendMagameListActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 获奖作品展示模块---每日一推展示模块
 */
public class WinEntriesEveRecomView extends LinearLayout {
    private ImageView coverImage;
    private ImageView iconImage;
    private TextView titleText;
    private TextView scanCountText, collectCountText, commentCountText;
    private ImageView authorAvatar;
    private TextView authorNameText, descText, periodText, groupText, rankText;
    private TextView recommendLabel;
    private TextView moreText;
    private GridView gridView;
    private ProductShowAdapter adapter;
    /**
     * Backing list handed to ProductShowAdapter; fillSampleEntries appends to it and then notifies
     * the adapter.
     */
    private List<Product> products = new ArrayList<Product>();
    /**
     * itemSize is the cover's width and height in pixels, computed once in initViews.
     */
    private int itemSize, gridItemSize;
    /**
     * Product sent by the cover tap; it stays null until setProductData is called.
     */
    private Product product;

    public WinEntriesEveRecomView(Context context) {
        super(context);
        initViews(context);
    }

    public WinEntriesEveRecomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WinEntriesEveRecomView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The CutPasteId lint check is suppressed because coverImage and iconImage are looked up by
     * the same id, so both fields hold the same ImageView.
     */
    @SuppressLint("CutPasteId")
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.view_win_entries_eve_recommend, this);
        
        coverImage = (ImageView) findViewById(R.id.iv_vc_winningentries_recommend);

        // Usable width is the screen width minus 20 dp. The division happens before the multiply,
        // in integers, so a 1080 px screen at 3x density gives 1080 − 60 = 1020, then 1020 / 5 =
        // 204, then 204 × 2 = 408 px.
        int screenWidth = DisplayHelper.getInstance(context).getScreenWidth()-DisplayHelper.dpToPx(context, 20.0F);
        itemSize = screenWidth / 5 * 2;
        gridItemSize = itemSize * 1 ;

        // The cover is forced to an itemSize by itemSize square, replacing whatever size the
        // layout file gave it.
        coverImage.setLayoutParams(new LayoutParams(itemSize, itemSize));
        
        recommendLabel = (TextView)findViewById(R.id.tv_winningentriesactivity_everyday_recommend);
        
        // Same id as coverImage, so the image bound through iconImage in setProductData appears in
        // the cover that opens the detail screen.
        iconImage =(ImageView) findViewById(R.id.iv_vc_winningentries_recommend);
        
        titleText=(TextView) findViewById(R.id.tv_vc_winningentries_recommend_title_cover);
        
        scanCountText=(TextView) findViewById(R.id.tv_scan_number_vc_winningentries_recommend);
        
        collectCountText=(TextView) findViewById(R.id.tv_collect_number_vc_winningentries_recommend);
        
        commentCountText=(TextView) findViewById(R.id.tv_comment_number_vc_winningentries_recommend);
        
        authorAvatar=(ImageView) findViewById(R.id.iv_product_header_vc_winningentries_recommend);
        
        authorNameText=(TextView) findViewById(R.id.tv_product_author_name_vc_winningentries_recommend);
        
        descText=(TextView) findViewById(R.id.tv_product_desc_vc_winningentries_recommend);
        
        periodText=(TextView) findViewById(R.id.tv_period_num_vc_winningentries_recommend);
        
        groupText=(TextView) findViewById(R.id.tv_major_group_vc_winningentries_recommend);
        
        rankText=(TextView) findViewById(R.id.tv_rank_vc_winningentries_recommend);
        
        gridView=(GridView) findViewById(R.id.product_desc_vc_winningentries_grideview);
        
        moreText=(TextView) findViewById(R.id.tv_winningentriesactivity_everyday_more);
        
        adapter =new ProductShowAdapter(getContext(),products);
        gridView.setAdapter(adapter);
        
        // Must come after the adapter is created, because fillSampleEntries calls
        // notifyDataSetChanged on it.
        loadData();
        
        // Both listeners capture the constructor's context and use it to start their activities.
        bindListeners(context);
    }
    
    private void loadData(){        
        fillSampleEntries();
        createSampleProduct();
    }

    /**
     * 绑定监听事件
     * @param context
     **/ 
    private void bindListeners(final Context context) {
        // Tapping the cover opens ProductDesActivity with jump type 4 and the current product;
        // before setProductData has run, the product extra is null.
        coverImage.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                //flag:跳转类型 4：每日一推
                int flag=4;
                intent.putExtra("flag", flag);
                intent.putExtra("product", product);
                intent.setClass(context, ProductDesActivity.class);
                context.startActivity(intent);
            }
        });
        
        // The more link opens the recommendation list screen with no extras.
        moreText.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                intent.setClass(context, RecommendMagameListActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 获取模拟的product
     */
    private Product createSampleProduct(){
        // Returns a product filled with fixed demo values: bonus, cover and avatar URLs, title,
        // author, counts 666, 777 and 888, creation date, group and description.
        Product product=new Product();
        product.setBonus(80000);
        product.setIconurl("http://img5.imgtn.bdimg.com/it/u=2080333086,1658797127&fm=21&gp=0.jpg");
        product.setUsericonurl("http://diy.qqjay.com/u2/2014/1020/669aeb460a04ef52b3aaf79de1aad458.jpg");
        product.setTitle("每日一推作品Title");
        product.setUsername("每日一推作者");
        product.setPageviewcount(666);
        product.setFavoritecount(777);
        product.setCommentcount(888);
        product.setCreatetime("2015-08-21");
        product.setGroupname("每日一推作品分类");
        product.setDesc("育英教育是华盛顿特许的公立学校,对4岁到十几岁的孩子实行中英双语教育，米歇尔奥巴马 "
        		+ "2014年3月访华前，曾到育英学校与学生们交流，学习简单的中国对话;"
        		+ "每日一推假数据");
        return product;
    }
    
    /**
     * 设置数据
     * @param product
     */
    public void setProductData(Product product){
        // Stored first, so the cover tap forwards this product even when some of the fields below
        // are skipped.
        this.product=product;
        
        // Each field is written only when its text is not blank; a skipped field keeps whatever
        // text or image the view already showed, from the layout or from an earlier call.
        if (!StringUtils.isBlank(this.product.getIconurl())) {
            // Loaded through xUtils' image manager, with vc_def_bg_digest as the placeholder
            // drawable.
            x.image().bind(iconImage, this.product.getIconurl(),ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
        }
        
        if (!StringUtils.isBlank(this.product.getTitle())) {
            titleText.setText(this.product.getTitle());
        }
        
        // Numeric counts are turned into text by appending an empty string, so a count of 666 is
        // tested and shown as "666".
        if (!StringUtils.isBlank(this.product.getPageviewcount()+"")) {
            scanCountText.setText(this.product.getPageviewcount()+"");
        }
        
        if (!StringUtils.isBlank(this.product.getFavoritecount()+"")) {
            collectCountText.setText(this.product.getFavoritecount()+"");
        }
        
        if (!StringUtils.isBlank(this.product.getCommentcount()+"")) {
            commentCountText.setText(this.product.getCommentcount()+"");
        }
        
        if (!StringUtils.isBlank(this.product.getUsericonurl())) {
            // The avatar uses circular drawable options, with default_headpic as the default
            // image.
            x.image().bind(authorAvatar,this.product.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
        }
        
        if (!StringUtils.isBlank(this.product.getUsername())) {
            authorNameText.setText(this.product.getUsername());
        }
        
        if (!StringUtils.isBlank(this.product.getDesc())) {
            descText.setText(this.product.getDesc());
        }
        
        if (!StringUtils.isBlank(this.product.getContestname())) {
            periodText.setText(this.product.getContestname());
        }
        
        if (!StringUtils.isBlank(this.product.getGroupname())) {
            groupText.setText(this.product.getGroupname());
        }
        
        if (!StringUtils.isBlank(this.product.getRank()+"")) {
            // The rank is wrapped in the Chinese ordinal pattern, so rank 3 is shown as "第3名".
            rankText.setText("第"+this.product.getRank()+"名");
        }
    }
    
    private void fillSampleEntries() {
        // Appends three entries numbered 0 to 2, all with the same avatar URL; a second call adds
        // three more instead of replacing them.
        for (int i = 0; i < 3; i++) {
            Product item = new Product();
            item.setTitle("个人秀" + i);
            item.setUsername("火影鸣人" + i);
            item.setUsericonurl("http://img.ithome.com/newsuploadfiles/2015/11/20151130_104205_838.jpg");
            products.add(item);
        }
        adapter.notifyDataSetChanged();
    }
}
