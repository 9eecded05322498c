/*
 * A category selector: the first tap fetches the contest's product groups with
 * ContestProductGroupsRequest, later taps reuse the cached list, and each shown list appears in a
 * SortPopup dropdown under the title. The popup reports the picked group through OnSortItemClick,
 * which writes its name into the title and forwards the group to the listener set with
 * setOnWorksSortListener. The arrow rotates to -180 degrees while the popup is open and back to 0
 * when it is dismissed. setContestid must be called before the first tap, because the fetch reads
 * contestId at that moment.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Contestproductgroups;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.popup.SortPopup;
import com.seltatix.bridefen.news.request.ContestProductGroupsRequest;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BtnCategoriesView extends RelativeLayout implements SortPopup.SortListener{

	private Context context;
	private TextView titleView;
	private ImageView arrowView;
	private Animation expandAnim;
	private Animation collapseAnim;
	private int contestId;
	private final int animDuration = 250;
	/**
	 * Cached groups from the first successful fetch; while it is null a tap fetches instead of
	 * opening the popup.
	 */
	private List<Contestproductgroups> groups;
	private SortPopup.SortListener sortListener;
	/**
	 * Set while a group request is in flight, so taps before the response arrives do not start a
	 * second fetch.
	 */
	private boolean loading;
	
	public BtnCategoriesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public BtnCategoriesView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_btn_categories_view, this);
		titleView = (TextView) findViewById(R.id.mgg_des_works_classify_name);
		arrowView = (ImageView) findViewById(R.id.mgg_des_works_classify_arrow);
		
		// Both rotations pivot on the arrow's centre (0.5, 0.5 relative to itself), and fillAfter
		// keeps the end angle, so the arrow stays flipped after expandAnim until collapseAnim
		// turns it back.
		expandAnim = new  RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		expandAnim.setDuration(animDuration);
		expandAnim.setFillAfter(true);
		collapseAnim = new  RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		collapseAnim.setDuration(animDuration);
		collapseAnim.setFillAfter(true);
		
		setupClickListener();
	}
	
	public void setContestid(int contestid){
		this.contestId = contestid;
	}
	
	private void setupClickListener(){
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap fetches when nothing is cached and no request is pending, shows the popup
				// when groups are cached, and does nothing while a fetch is still running.
				if(!loading && groups == null){
					Logger.logDebug("OnClickListener", "OnClickListener");
					loadGroups(contestId);
				}else if(groups != null){
					showCategoryPopup(groups);
				}
			}
		});
	}
	
	@Override
	public void OnSortItemClick(Contestproductgroups group) {
		// The chosen name becomes the title, which showCategoryPopup later uses to leave the
		// current choice out of the list.
		titleView.setText(group.getName());
		Logger.logDebug("OnClickListener",group.getName());
		if(sortListener != null) sortListener.OnSortItemClick(group);
	}
	

	private void loadGroups(int contestid){
		loading = true;
		new ContestProductGroupsRequest(new RequestCallback(){

			@Override
			public void onStart() {
				loading = true;
			}

			@Override
			public void onSuccess(Object response) { 
				// The response becomes the cache and the popup opens at once, so the first tap
				// both loads and shows the list; a null response leaves groups null, so the next
				// tap fetches again.
				groups = (List<Contestproductgroups>) response;
				if(groups!=null){
					setVisibility(View.VISIBLE);
					showCategoryPopup(groups);
				}
				loading = false;
			}
			
			@Override
			public void onError(NetError error) {
				// onError and onFinished both clear the flag, so after a failed request the next
				// tap can retry.
				loading = false;
			}
			
			@Override
			public void onFinished() {
				loading = false;
			}
		},contestid).execute();
	}

	private void showCategoryPopup(List<Contestproductgroups> groups){
		expandArrow();
		// Puts an entry named "全部" with group id 0 at the head of the cached list unless the first
		// entry already has that name, so repeated popups add it only once.
		if(this.groups == null || this.groups.isEmpty() || !this.groups.get(0).getName().equals("全部")){
			Contestproductgroups allCatogory = new Contestproductgroups();
			allCatogory.setName("全部");
			allCatogory.setGroupid(0);
			this.groups.add(0,allCatogory);
		}
		// Leaves out the group whose name equals the current title; for example, groups [全部, A, B]
		// with title A give a popup of [全部, B].
		String titleName=titleView.getText().toString();
		List<Contestproductgroups> newGroups=new ArrayList<Contestproductgroups>();
		for(int i=0;i<groups.size();i++){
			if(!groups.get(i).getName().equals(titleName)){
				newGroups.add(groups.get(i));
			}
		}
		setVisibility(View.VISIBLE);
		// A new popup is built on every show; its dismiss listener rotates the arrow back, pairing
		// with the expandArrow call at the start of this method.
		SortPopup popup = new SortPopup(context, LayoutInflater.from(context));
		
		popup.setGroups(newGroups);
		popup.setListener(this);
		popup.showAsDropDown(findViewById(R.id.mgg_des_works_classify_name));
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				collapseArrow();
			}
		});
	}
	
	/**
	 * Both arrow methods clear any running rotation before starting the other one, so quick open
	 * and close steps start from a defined state.
	 */
	public void collapseArrow(){
		arrowView.clearAnimation();
		arrowView.startAnimation(collapseAnim);
	}

	public void expandArrow() {
		arrowView.clearAnimation();
		arrowView.startAnimation(expandAnim);
	}
	
	public void setOnWorksSortListener(SortPopup.SortListener listener){
		this.sortListener = listener;
	}
	
}
