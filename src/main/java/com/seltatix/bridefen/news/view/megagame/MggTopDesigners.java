/*
 * Shows a horizontal row of designers above an advertisement image. The RecyclerView adapter is
 * built over the designers field, which setDesigners refills in place before notifying. The ad
 * passed alongside is kept in a field so that this view's own onClick can open its page when the
 * ad image is tapped. The more link opens TopDesignersActivity.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.HtmlActivity;
import com.seltatix.bridefen.news.activity.TopDesignersActivity;
import com.seltatix.bridefen.news.adapter.DesignersHeadAdapter;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.ContestAd;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.widget.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MggTopDesigners extends LinearLayout implements View.OnClickListener{

	private DesignersHeadAdapter designerAdapter;
	private RecyclerView designerList;
	private ImageView adImage;

	private ContestAd ad;
	
	private List<User> designers = new ArrayList<User>();

	public MggTopDesigners(Context context) {
		super(context);
		initView(context);
	}

	public MggTopDesigners(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_top_designers,
				this);
		findViewById(R.id.top_designers_more).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, TopDesignersActivity.class);
						context.startActivity(intent);
					}
				});

		designerList = (RecyclerView) findViewById(R.id.view_mgg_topdesigners_list);
		// Fixed size tells the RecyclerView that adapter changes don't alter its own dimensions,
		// so it can skip a full relayout on each notify.
		designerList.setHasFixedSize(true);
		WrapLinearLayoutManager layout = new WrapLinearLayoutManager(
				getContext());
		layout.setOrientation(OrientationHelper.HORIZONTAL);
		designerList.setLayoutManager(layout);
		
		
		designerAdapter = new DesignersHeadAdapter(context,designers);
		designerList.setAdapter(designerAdapter);
		
		adImage = (ImageView) findViewById(R.id.view_mgg_topdesigners_ad);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adImage.getLayoutParams();
		// The ad spans the screen width minus 20 dp at 16:9; if 20 dp is 60 px on a 1080 px
		// screen, the width is 1020 and the height 1020*9/16 = 573.
		int width = DisplayHelper.getInstance(context).getScreenWidth()-DisplayHelper.dpToPx(context, 20.0F);
		lp.height = width*9/16;
		lp.width = width;
		// The view itself is the click handler and dispatches on view id in onClick.
		adImage.setOnClickListener(this);
		
		getData();
	}
	public void getData(){
		for(int i=0;i<3;i++){
			User user = new User();
            user.setUsername("vcreader"+i);
            user.setTexpired("撒发生大幅度是"+i);
            user.setNote("阿双方的方法的施工方的鬼地方");
            user.setVccomment("水电费水电费等方式的方法郭德纲的方式安达算得上是啊");
            designers.add(user);
            designerAdapter.notifyDataSetChanged();
		}
		adImage.setBackgroundResource(R.drawable.advccx);
	}

	public void setDesigners(List<User> designers,ContestAd ad) {
		// A null or empty designer list hides the whole view, ad included, and keeps the previous
		// designers and ad.
		if (designers == null || designers.size() == 0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			if(designers!=null && designers.size()>0){
				this.designers.clear();
				this.designers.addAll(designers);
				designerAdapter.notifyDataSetChanged();
			}
			// A null ad keeps any earlier ad and image, so a later tap still uses the last ad that
			// was set.
			if(ad!=null){
				this.ad = ad;			
				x.image()
				.bind(adImage, ad.getIconurl(),
					ImageOptionsFactory.circularDrawableOptions(
								R.drawable.vc_def_bg_digest,true).build());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_mgg_topdesigners_ad:
			if(ad!=null){
				// Only ad type 0 is handled. It opens HtmlActivity with the ad's URL and name as
				// html_url and html_name. With any other type, or with no ad stored, the tap does
				// nothing.
				if(ad.getType()==0){
					Intent intent = new Intent();
					intent.putExtra("html_url", ad.getHtmlurl());
					intent.putExtra("html_name", ad.getName());
					intent.setClass(getContext(), HtmlActivity.class);
					getContext().startActivity(intent);
				}	
			}
			break;

		default:
			break;
		}		
	}
}
