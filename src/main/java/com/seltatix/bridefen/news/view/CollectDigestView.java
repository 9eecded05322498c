/*
 * Lists the user's collected digests page by page, with pull-to-refresh and automatic load-more,
 * and offers an edit mode in which digests are selected and deleted on the server in one batch. A
 * refresh resets pageIndex to 1 and loadMore increments it; each request gets its own
 * DigestListCallback flagged with its kind, and finishLoading uses the server total to decide
 * whether more pages remain. When a refresh leaves the list empty, it falls back to digests stored
 * locally by DigestDao. The selection lives in selectedDigests, is updated from adapter callbacks
 * and is mirrored in the select bar, while isValid turns edit mode on and off. A successful delete
 * drops the selected items locally and starts a new refresh.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.CollectDigestAdapter;
import com.seltatix.bridefen.news.callback.ValidateListener;
import com.seltatix.bridefen.news.dao.DigestDao;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CollectCommitResponse;
import com.seltatix.bridefen.news.model.response.CollectListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.CollectListExecutor;
import com.seltatix.bridefen.news.request.FavoriteBatchDeleteRequest;
import com.seltatix.bridefen.news.view.CollectProductListView.EditModeListener;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.SelectViewBar;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class CollectDigestView extends RelativeLayout implements CollectDigestAdapter.DigestSelectListener, ValidateListener, SelectViewBar.SelectBarListener {
	private XRefreshView refreshView;
	private HintView hintView;
	private ListView listView;
	private SelectViewBar selectBar;
	private CollectDigestAdapter adapter;
	private CollectListResponse listResponse;
	private Context context;
	/**
	 * Page number of the last request, starting at 1; a failed load-more rolls it back by one.
	 */
	private int pageIndex = 1;
	/**
	 * Handed to the adapter at construction; this class clears, refills and prunes it in place.
	 */
	private ArrayList<Digest> digests = new ArrayList<Digest>();
	private ArrayList<Digest> selectedDigests = new ArrayList<Digest>();
	EditModeListener editListener;
	private boolean editMode;
	/**
	 * An instance field that starts at 0 for each new view and is set after each successful
	 * refresh.
	 */
	private long lastRefreshTime;//上次更新时间

	public CollectDigestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_digest_list, this);
		
		refreshView = (XRefreshView) findViewById(R.id.collect_digest_list_xrefreshview);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		//设置静默时间
		refreshView.setPinnedTime(1000);
		refreshView.setMoveForHorizontal(true);
		//设置自动加载更多
		refreshView.setAutoLoadMore(true);
		//设置还有多少个数据时加载
		refreshView.setPreLoadCount(2);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		// Runs right after field initialisation, so the value restored here is always 0.
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		
		hintView = (HintView) findViewById(R.id.collect_hint_view);
		
		selectBar = (SelectViewBar) findViewById(R.id.collect_digest_selectview_bar);
		selectBar.setOnSelectBarListener(this);
		selectBar.setVisibility(View.GONE);
		
		listView = (ListView) findViewById(R.id.collect_digest_list_view);
		adapter = new CollectDigestAdapter(this.context, digests, this);
		listView.setAdapter(adapter);
		startRefresh();
		
		setListeners();
	}
	
	private void startRefresh() {
		refreshView.startRefresh();
	}
	
	private void setListeners() {
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRefresh() {
				refreshData();
				
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				loadMore();
				
			}});
		
		hintView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				refreshView.startRefresh();
			}
		});
	}

	public void refreshData() {
		pageIndex = 1;
		DigestListCallback callback = new DigestListCallback(false);
		// Refresh and loadMore send the same fixed arguments; only the page index differs.
		CollectListExecutor executor = new CollectListExecutor(callback, 0, 10, pageIndex);
		executor.execute();
		
		// A refresh during edit mode tells the listener that edit mode has ended and empties the
		// local list.
		if (editListener != null && editMode) {
			editListener.onEditModeChanged(false);
			digests.clear();
		}
	}
	
	public void loadMore() {
		pageIndex ++;
		DigestListCallback callback = new DigestListCallback(true);
		CollectListExecutor executor = new CollectListExecutor(callback, 0, 10, pageIndex);
		executor.execute();
		// Marks loading as not complete so the footer can trigger further load-more calls.
		refreshView.setLoadComplete(false);
	}

	@Override
	public void onSelectAll() {
		selectedDigests.clear();
		// Copies every loaded digest into the selection; with 12 digests loaded, the bar is
		// updated with 12 and 12.
		for (int i = 0; i < digests.size(); i++) {
			selectedDigests.add(digests.get(i));
		}
		adapter.notifyDataSetChanged();
		selectBar.updateState(digests.size(), selectedDigests.size());
	}
	
	@Override
	public void onCancelSelectAll() {
		selectedDigests.clear();
		adapter.notifyDataSetChanged();
		selectBar.updateState(digests.size(), selectedDigests.size());
	}
	
	@Override
	public void onDelete(int delCount) {
		// Without a connection the delete is skipped and no message is shown.
		boolean isConnected = NetworkUtil.isConnected(context);
		if(isConnected) {
			deleteByTypesAndIds(getSelectTypes(), getSelectIds());
		}
	}
	
	/**
	 * Emits one "0;" per selected digest, matching getSelectIds by position: digests with ids 5
	 * and 9 give "0;0;" and "5;9;", each with a trailing separator.
	 */
	private String getSelectTypes() {
		StringBuffer sb = new StringBuffer();
		if(selectedDigests != null) {
			for(int i=0; i<selectedDigests.size(); i++) {
				sb.append("0;");
			}
		}
		return sb.toString();
	}

	private String getSelectIds() {
		StringBuffer sb = new StringBuffer();
		if(selectedDigests != null) {
			for(int i=0; i<selectedDigests.size(); i++) {
				sb.append(selectedDigests.get(i).getId()+";");
			}
		}
		return sb.toString();
	}

	@Override
	public void onPrepare() {
		// Preparing always leaves edit mode.
		isValid(false);
	}
	
	@Override
	public boolean isValid(boolean isEditMode) {
		editMode = isEditMode;
		adapter.setSelectionMode(editMode);
		if (isEditMode) {
			if (digests == null || digests.size() == 0) {
				return false;
			} else {
				selectBar.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams) refreshView.getLayoutParams()).bottomMargin = DisplayHelper.dpToPx(context, 45.0F);
				return true;
			}
		} else {
			selectedDigests.clear();
			selectBar.reset();
			selectBar.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) refreshView.getLayoutParams()).bottomMargin = 0;
			return false;
		}
	}
	
	/**
	 * One instance per request; loadMore chooses between appending and replacing, and picks the
	 * branch finishLoading takes.
	 */
	class DigestListCallback implements RequestCallback {
		boolean loadMore;
		
		public DigestListCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}
		
		@Override
		public void onStart() {
			// The loading hint appears only for a refresh of an empty list, never for load-more.
			if((digests == null || digests.size() == 0)&&loadMore==false){
				hintView.showHint(true, getContext().getString(R.string.net_state_hint_loading));
			}
		}

		@Override
		public void onSuccess(Object object) {
			hintView.setHintVisible(false);
			if(object != null) {
				listResponse = (CollectListResponse) object;
				if(listResponse.getDigestlist() != null) {
					if(loadMore) {
						adapter.appendDigests(listResponse.getDigestlist());
					} else {
						adapter.replaceDigests(listResponse.getDigestlist());
						// The refresh time is saved only after a successful refresh that replaced
						// the list.
						lastRefreshTime = refreshView.getLastRefreshTime();
					}
				}
			}
			finishLoading(false);
		}

		@Override
		public void onError(NetError error) {
			ToastUtils.show(error.getResponseError());
			if(loadMore){
				// Undoes the increment in loadMore, so the next load-more asks for the same page
				// again.
				pageIndex--;
			}
			finishLoading(true);
			
		}

		@Override
		public void onFinished() {
			finishLoading(false);
			
		}
		
		/**
		 * Called from onSuccess or onError, or from onFinished when neither has run, so it runs once per request.
		 * It compares the server total with the loaded count: a total of 25 with 20 loaded keeps
		 * loading enabled, while a total of 20 marks loading complete.
		 */
		private void finishLoading(boolean isError) {
			// Example: a total of 25 with 20 loaded keeps load-more open, while a total of 20 with
			// 20 loaded marks it complete.
			if(loadMore){
				if(listResponse!=null){
					if(listResponse.getTotal()<=digests.size()){
						refreshView.setLoadComplete(true);
					}else{
						refreshView.stopLoadMore();
					}
				}
			}else{
				refreshView.stopRefresh();
				if(listResponse!=null&&listResponse.getTotal()>digests.size()){
					refreshView.setLoadComplete(false);
				}else{
					refreshView.setLoadComplete(true);
				}
			}
			// && binds tighter than ||, so this reads as (response present and list non-empty) or
			// loadMore; a load-more never reaches the local fallback.
			if(listResponse!=null&&digests.size()!=0||loadMore){
				hintView.setHintVisible(false);
			}else{
				// fall back to the locally stored digests
				refreshView.setLoadComplete(true);
				// The local list replaces whatever was shown, and load-more stays disabled while
				// local data is displayed.
				digests.clear();
				List<Digest> list = DigestDao.getAllDigests(context);
				if(list!=null){
					digests.addAll(list);
				}
				adapter.notifyDataSetChanged();
				if(digests==null||digests.size()==0){
					// isError is true only when called from onError, which separates the error
					// hint from the empty-collection hint.
					if(isError){
						hintView.showHint(true, context.getString(R.string.net_state_hint_error));
					}else{
						hintView.showHint(true, context.getString(R.string.net_state_hint_content_collect_null));
					}
				}
			}
			refreshView.stopRefresh();
		}
	}
	
	@Override
	public void onItemSelected(Digest digest) {
		// No duplicate check; the bar counts each call.
		selectedDigests.add(digest);
		selectBar.updateState(digests.size(), selectedDigests.size());
		
	}

	@Override
	public void onItemDeselected(Digest digest) {
		// Removes only the first selected entry with a matching id.
		for (int i = 0; i < selectedDigests.size(); i++) {
			if (selectedDigests.get(i).getId() == digest.getId()) {
				selectedDigests.remove(i);
				break;
			}
		}
		selectBar.updateState(digests.size(), selectedDigests.size());
	}

	@Override
	public boolean isPositionChecked(int position) {
		// Each call also pushes the current selection to the adapter.
		adapter.setSelectedDigests(selectedDigests);
		if(selectedDigests==null&&selectedDigests.size()==0){
			return false;
		}
		if(digests.get(position)==null){
			return false;
		}
		// Linear scan by id, so each check costs time in proportion to the number of selected
		// digests.
		for(int i=0;i<selectedDigests.size();i++){
			if(selectedDigests.get(i).getId() == digests.get(position).getId()){
				return true;
			}
		}
		return false;
	}
	
	private void deleteByTypesAndIds(String types, String ids) {
		RequestCallback callback = new DeleteCallback();
		FavoriteBatchDeleteRequest request = new FavoriteBatchDeleteRequest(callback, types, ids);
		request.execute();
	}

	/**
	 * Shows a waiting dialog from start until a response or error arrives.
	 */
	class DeleteCallback implements RequestCallback {
		private WaitingDialog dlg;
		private CollectCommitResponse commitResponse;
	
		@Override
		public void onStart() {
			dlg = new WaitingDialog(context, "正在删除...");
			dlg.show();
		}
	
		@Override
		public void onSuccess(Object object) {
			if(object != null) {
				commitResponse = (CollectCommitResponse) object;
				// Only result 0 counts as success. The selected digests are then dropped from the
				// local list before refreshView.startRefresh() runs.
				if(commitResponse.getResult() == 0) {
					ToastUtils.show("删除成功!");
					removeSelectedDigests();
				}
				if (dlg != null) {
					dlg.dismiss();
				}
				// Any non-null response reloads the list from the server, including a result other
				// than 0, which keeps the display in line with the server.
				refreshView.startRefresh();
				hintView.showHint(true, context.getString(R.string.net_state_hint_loading));
			}
		}
	
		@Override
		public void onError(NetError error) {
			ToastUtils.show(error.getResponseError());
			if (dlg != null) {
				dlg.dismiss();
			}
		}
	
		@Override
		public void onFinished() {
			
		}
	}
	
	/**
	 * contains and remove go by Digest.equals, not by id as the selection methods do, so a
	 * selected digest is removed only if it equals an entry in the list.
	 */
	private void removeSelectedDigests() {
		for (int i = 0; i < selectedDigests.size(); i++) {
			if(digests.contains(selectedDigests.get(i))){
				digests.remove(selectedDigests.get(i));
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnSetEdit(EditModeListener editListener) {
		this.editListener = editListener;
	}
}
