/*
 * Shows a paged list of recommended contests and opens a screen for a tapped contest that depends
 * on its stage. refresh and loadNextPage both call requestContests. Its asynchronous callback
 * either replaces or appends to the list shared with the adapter, keeps track of the last page
 * loaded, and hides the whole view when a refresh returns nothing. A caller that pages can
 * register a ContestLoadListener to learn how many contests are loaded out of the server total.
 * Calling refresh before loadNextPage keeps the page counter in step with the list.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ContestAdapter;
import com.seltatix.bridefen.news.activity.MegagameDesCollectionActivity;
import com.seltatix.bridefen.news.activity.MegagameDesResultActivity;
import com.seltatix.bridefen.news.activity.MegagameDesVoteActivity;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.RecommendContestsResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.RecommendContestsExecutor;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MggDesCollectionMoreView extends LinearLayout {

	private MyListView listView;
	private ContestAdapter adapter;
	/**
	 * Shared with the adapter. A refresh clears it and a next-page load appends to it; it is never
	 * reassigned.
	 */
	private List<Contest> contests = new ArrayList<Contest>();
	/**
	 * Holds the last non-null response; its total is read when the listener is notified.
	 */
	private RecommendContestsResponse response;
	/**
	 * Number of the last page merged into contests. It starts at 1, so the first loadNextPage asks
	 * for page 2.
	 */
	private int page = 1;
	private ContestLoadListener loadListener;

	public MggDesCollectionMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MggDesCollectionMoreView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_des_collection_more, this);
		listView = (MyListView) findViewById(R.id.view_mgg_des_collection_lv);
		adapter = new ContestAdapter(context, contests);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				intent.putExtra("contest", (Serializable) contests.get(position));
				// Stage 3 opens the collection screen and stages 4 and 5 open the vote screen.
				// Every other value, including 1, 2 or an unknown stage, opens the result screen.
				if(contests.get(position).getStage()== 3){
					intent.setClass(getContext(), MegagameDesCollectionActivity.class);
				}else if(contests.get(position).getStage() == 4 ||contests.get(position).getStage() == 5){
					intent.setClass(getContext(), MegagameDesVoteActivity.class);
				}else{
					intent.setClass(getContext(), MegagameDesResultActivity.class);
				}
				getContext().startActivity(intent);
			}
		});
	}

	public void loadNextPage() {
		// The page counter is advanced once the next page has been loaded
		requestContests(10, page + 1, true);
	}

	public void refresh() {
		// Asks for page 1 with 10 items. The counter is reset to 1 only if that page comes back
		// non-empty.
		requestContests(10, 1, false);
	}

	/**
	 * The page parameter hides the field of the same name, so the callback changes the counter
	 * through MggDesCollectionMoreView.this.page.
	 */
	private void requestContests(int pageSize, int page, final boolean isLoadNext) {

		new RecommendContestsExecutor(new RequestCallback() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					response = (RecommendContestsResponse) result;
					List<Contest> bgs = response.getContestlist();
					// A null or empty list hides the whole view on refresh; on next page the
					// listener is told the current size.
					if(bgs !=null && bgs.size()>0){
						MggDesCollectionMoreView.this.setVisibility(View.VISIBLE);
					if (isLoadNext) {
						// Example: with page at 2, loadNextPage requests page 3 and this step
						// moves the counter to 3 once contests arrive. An empty page leaves it at
						// 2, so the next attempt asks for page 3 again.
						MggDesCollectionMoreView.this.page++;
						contests.addAll(bgs);
					} else {
						if(!isLoadNext){
							MggDesCollectionMoreView.this.page = 1;
							contests.clear();
							contests.addAll(bgs);
						}
						
					}
					}else if (!isLoadNext) {
						 Logger.logDebug("MggDesCollectionMoreView", "\tMggDesCollectionMoreView.this.setVisibility(View.GONE);");
						 MggDesCollectionMoreView.this.setVisibility(View.GONE);
					 }
					// Only next-page loads reach the listener, with or without new contests; a
					// successful refresh does not call onListLoaded.
					if (isLoadNext && loadListener != null) {
						// Example: after two pages of 10 with a server total of 25, this reports
						// loadSize 20 and listTotal 25.
						loadListener.onListLoaded(isLoadNext, contests.size(), response.getTotal());
					}
					// Runs for every non-null result, including the empty case where the list is
					// unchanged.
					adapter.notifyDataSetChanged();
				}
				
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onError(NetError error) {
				
				// Unlike a successful call, a failure reaches the listener for refreshes too, with
				// both counts 0 however many contests are shown. The list, the counter and the
				// visibility stay as they were.
				if (loadListener != null) {
					loadListener.onListLoaded(isLoadNext, 0, 0);
				}
			}
		}, pageSize,  page).execute();
	}

	/**
	 * Only one listener is kept. A later call replaces the earlier one, and passing null stops
	 * notifications.
	 */
	public void setLoadORefreshFinishiListener(ContestLoadListener listener) {
		this.loadListener = listener;
	}

	/**
	 * loadSize is the number of items loaded so far; listTotal is the total the server reports.
	 */
	public interface ContestLoadListener {
		public void onListLoaded(boolean isLoadNext, int loadSize, int listTotal);
	}
}
