/*
 * Shows a selectable list of TaskInfo entries read from a DownloadService and deletes the chosen
 * ones. setDownloadedService must run first, because it loads the list that every selection
 * callback dereferences; until then the adapter holds null. validate(true) turns on edit mode and
 * shows the select bar only when the list has entries. Row checks arrive through onChecked and
 * onUnchecked, and the select bar drives select-all, cancel and delete. Deleting removes files on
 * a background thread, then updates the list, the selection, the hint and the change listener on
 * the UI thread.
 */
package com.seltatix.bridefen.news.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.DownLoadAdapter;
import com.seltatix.bridefen.news.down.DownloadService;
import com.seltatix.bridefen.news.down.TaskActionListener;
import com.seltatix.bridefen.news.callback.LoginStateListener;
import com.seltatix.bridefen.news.model.TaskInfo;
import com.seltatix.bridefen.widget.SelectViewBar;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownLoadView extends RelativeLayout implements LoginStateListener,DownLoadItem.CheckListener,SelectViewBar.SelectBarListener{

	private DownLoadAdapter adapter;
	private SelectViewBar selectBar;
	private ListView listView;
	private HintView hintView;
	/**
	 * Replaced from the service by setDownloadedService and refresh; null until one of them runs.
	 */
	private List<TaskInfo> downloadedTasks;
	/**
	 * Selection held as TaskInfo objects; its size and the list's size are passed together to
	 * selectBar.updateState after each change.
	 */
	private List<TaskInfo> selectedTasks = new ArrayList<TaskInfo>();
	private Context context;
	private DownloadService downloadService;
	private TaskActionListener changeListener;
	
	public DownLoadView(Context context) {
		super(context);
		init(context);
	}

	public DownLoadView(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}

	
	private void init(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_download, this);
		selectBar = (SelectViewBar) findViewById(R.id.view_download_select_bar);
		selectBar.setOnSelectBarListener(this);
		selectBar.setVisibility(GONE);
		listView = (ListView) findViewById(R.id.view_download_lv);
		// downloadedTasks is still null at this point, so the adapter starts with no list until
		// setDownloadedService or refresh passes one.
		adapter = new DownLoadAdapter(downloadedTasks,this);
		listView.setAdapter(adapter);
		hintView = (HintView) findViewById(R.id.item_download_hint_view);
	}
	
	public void setDownloadedService(DownloadService downloadService){
		this.downloadService = downloadService;
		downloadedTasks = this.downloadService.getTaskInfos();
		adapter.setTasks(downloadedTasks);
		adapter.notifyDataSetChanged();
		updateHint();
	}
	
	public void setDownloadChangedListener(TaskActionListener listener){
		this.changeListener = listener;
	}
	
	@Override
	public void onComplete() {
		validate(false);
	}

	@Override
	public boolean validate(boolean edit) {
		boolean canEdit = false;
		adapter.setEditMode(edit);
		adapter.notifyDataSetChanged();
		if(edit){
			if(downloadedTasks == null || downloadedTasks.size() == 0){
				canEdit = false;
			}else{
				canEdit = true;
				selectBar.setVisibility(VISIBLE);
			}
		}else{
			selectedTasks.clear();
			selectBar.reset();
			selectBar.setVisibility(GONE);
		}
		return canEdit;
	}

	@Override
	public void onChecked(TaskInfo info) {
		// A List allows duplicates, so a task checked twice counts twice, and remove in
		// onUnchecked drops only one equal entry.
		selectedTasks.add(info);
		selectBar.updateState(downloadedTasks.size(), selectedTasks.size());
	}

	@Override
	public void onUnchecked(TaskInfo info) {
		selectedTasks.remove(info);
		selectBar.updateState(downloadedTasks.size(), selectedTasks.size());
	}

	@Override
	public boolean isPositionSelected(int position) {
		// Throws if position is outside downloadedTasks; contains matches entries with
		// TaskInfo.equals.
		return selectedTasks.contains(downloadedTasks.get(position));
	}

	@Override
	public Activity getActivity() {
		// The cast throws ClassCastException unless the view was created with an Activity as its
		// context.
		return (Activity) context;
	}

	@Override
	public void onSelectAll() {
		selectedTasks.clear();
		for(int i = 0; i < downloadedTasks.size(); i ++){
			selectedTasks.add(downloadedTasks.get(i));
		}
		adapter.notifyDataSetChanged();
		selectBar.updateState(downloadedTasks.size(), selectedTasks.size());
	}

	@Override
	public void onCancelSelectAll() {
		selectedTasks.clear();
		adapter.notifyDataSetChanged();
		selectBar.updateState(downloadedTasks.size(), selectedTasks.size());
	}

	@Override
	public void onDelete(int taskId) {
		// taskId is not used; the task deletes every entry in selectedTasks.
		new DeleteDownloadedTask().execute();
	}
	
	class DeleteDownloadedTask extends AsyncTask<String, Void, Integer>{

		WaitingDialog progressDialog;
		@Override
		protected Integer doInBackground(String... params) {
			return deleteTasks(params);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			onDeleted(result);
		}
		
		protected void onPreExecute(){
			progressDialog = new WaitingDialog(getContext(), "正在删除...");
			progressDialog.setBackKeyEnabled(false);
			progressDialog.show();
		}
	
		/**
		 * Deletes the files of each selected task. Runs on the background thread and returns
		 * null; the list the adapter shows is changed only in onDeleted, on the UI thread.
		 */
		protected Integer deleteTasks(String... values){
			// 先删除文件
			Iterator<TaskInfo> iterator = new ArrayList<TaskInfo>(downloadedTasks).iterator();
			while(iterator.hasNext()){
				TaskInfo info = iterator.next();
				for(int i = 0; i < selectedTasks.size(); i ++){
					// The test does not depend on i, so the first pass decides, and break keeps
					// deleteTaskFiles to one call per selected task.
					if(selectedTasks.contains(info)){
						downloadService.deleteTaskFiles(getContext(), info);
						break;
					}
				}
			}
			return null;
		}
		
		
		protected void onDeleted(Integer result){
			// Emptied here so the select bar count shown below is zero.
			downloadedTasks.removeAll(selectedTasks);
			selectedTasks.clear();
			progressDialog.dismiss();
			ToastUtils.show("删除成功!");
			adapter.notifyDataSetChanged();
			selectBar.updateState(downloadedTasks.size(), selectedTasks.size());
			updateHint();
			if(downloadedTasks == null || downloadedTasks.size() == 0){
				selectBar.setVisibility(GONE);
				// The listener is told only when the delete has emptied the list; a partial delete
				// does not call it.
				if(changeListener != null){
					changeListener.onTaskChanged();
				}
			}
		}
	}

	public void refresh() {
		// Without a service, the current list is kept and only the adapter and hint are refreshed.
		if(downloadService != null){
			downloadedTasks = downloadService.getTaskInfos();
		}
		if(downloadedTasks != null){
			Logger.logWarn("DownLoadView", "Downloaded size:" + downloadedTasks.size());
		}
		adapter.setTasks(downloadedTasks);
		adapter.notifyDataSetChanged();
		updateHint();
	}
	
	private void updateHint(){
		// A null list and an empty one both show the empty-state text.
		if(downloadedTasks == null || downloadedTasks.size() == 0){
			hintView.showHint(true, getContext().getString(R.string.down_state_hint_downloaded_null));
		}else{
			hintView.setHintVisible(false);
		}
	}
}
