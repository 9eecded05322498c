/*
 * Shows in-progress downloads held in a SparseArray from DownloadService.getDownloadInfos, with
 * the selection stored as task IDs. The map's keys are used as task IDs when deleting, while rows
 * are addressed by position through valueAt. Rows forward check, pause, resume and finish events
 * by ID. This view passes pause and resume to the service, and when a download finishes it reloads
 * the map and drops that ID from the selection. Deleting pauses each selected task and removes its
 * files and entry, then refreshes the select bar and hint, and notifies the change listener if the
 * map is left empty. setDownloadingService must be called before any selection or delete event,
 * since those dereference the map.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.DownLoadingAdapter;
import com.seltatix.bridefen.news.down.DownloadService;
import com.seltatix.bridefen.news.down.DownloadInfo;
import com.seltatix.bridefen.news.down.TaskActionListener;
import com.seltatix.bridefen.news.callback.LoginStateListener;
import com.seltatix.bridefen.news.model.TaskInfo;
import com.seltatix.bridefen.widget.SelectViewBar;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.ArrayList;

public class DownLoadingView extends LinearLayout implements LoginStateListener,DownLoadingItem.ItemActionListener,SelectViewBar.SelectBarListener{

	private DownLoadingAdapter adapter;
	private SelectViewBar selectBar;
	private HintView hintView;
	/**
	 * Keyed by task ID; null until setDownloadingService, and replaced whenever a download
	 * finishes.
	 */
	private SparseArray<DownloadInfo> downloadingTasks;
	/**
	 * Boxed IDs in check order; duplicates are possible, and onUnchecked removes one matching
	 * entry.
	 */
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	private DownloadService downloadService;
	private TaskActionListener changeListener;
	
	public DownLoadingView(Context context) {
		super(context);
		init(context);
	}
	
	public DownLoadingView(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}

	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.view_downloading, this);
		selectBar = (SelectViewBar) findViewById(R.id.view_downloading_select_bar);
		selectBar.setOnSelectBarListener(this);
		selectBar.setVisibility(GONE);
		ListView listView = (ListView) findViewById(R.id.item_downloading_lv);
		// downloadingTasks is still null at this point; setDownloadingService supplies the map
		// later.
		adapter = new DownLoadingAdapter(downloadingTasks,this);
		listView.setAdapter(adapter);
		hintView = (HintView) findViewById(R.id.item_downloading_hint_view);

	}
	
	public void setDownloadChangedListener(TaskActionListener listener){
		this.changeListener = listener;
	}

	public void setDownloadingService(DownloadService downloadService){
		this.downloadService = downloadService;
		downloadingTasks = downloadService.getDownloadInfos();
		adapter.setTasks(downloadingTasks);
		adapter.notifyDataSetChanged();
		updateHint();		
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
			if(downloadingTasks == null || downloadingTasks.size() == 0){
				canEdit = false;
			}else{
				canEdit = true;
				selectBar.setVisibility(VISIBLE);
			}
		}else{
			selectedIds.clear();
			selectBar.reset();
			selectBar.setVisibility(GONE);
		}
		return canEdit;
	}

	@Override
	public void onChecked(int taskId) {
		selectedIds.add(taskId);
		selectBar.updateState(downloadingTasks.size(), selectedIds.size());
	}

	@Override
	public void onUnchecked(int taskId) {
		for(int i=0;i<selectedIds.size();i++){
			// The Integer is unboxed for ==, so IDs compare by value; remove(i) takes the int
			// overload and removes by index.
			if(selectedIds.get(i)==taskId){
				selectedIds.remove(i);
				break;
			}
		}
		selectBar.updateState(downloadingTasks.size(), selectedIds.size());	
	}

	@Override
	public boolean isPositionSelected(int position) {
		boolean selected = false;
		// An empty selection returns false without touching the map.
		if(selectedIds != null && selectedIds.size() != 0){
			// The position is turned into the stored task ID through valueAt before matching.
			DownloadInfo info = downloadingTasks.valueAt(position);
			if(info!=null){
				int id = info.getTaskInfo().getTaskID();
				for(int i=0;i<selectedIds.size();i++){
					if(selectedIds.get(i)==id){
						selected=true;
						break;
					}	
			     }	
			}	
		}
		return selected;
	}

	@Override
	public void onSelectAll() {
		selectedIds.clear();
		// IDs are read in the map's key order, which is the same order rows reach through valueAt.
		for(int i = 0; i < downloadingTasks.size(); i ++){
			selectedIds.add(downloadingTasks.valueAt(i).getTaskInfo().getTaskID());
		}
		adapter.notifyDataSetChanged();
		selectBar.updateState(downloadingTasks.size(), selectedIds.size());
	}

	@Override
	public void onCancelSelectAll() {
		selectedIds.clear();
		adapter.notifyDataSetChanged();
		selectBar.updateState(downloadingTasks.size(), selectedIds.size());

	}

	@Override
	public void onDelete(int taskId) {
		// taskId is ignored; every selected ID is deleted.
		new DeleteDownloadingTask().execute();
	}
	
	class DeleteDownloadingTask extends AsyncTask<String, Void, Integer>{
		
		WaitingDialog progressDialog;
		@Override
		protected Integer doInBackground(String... params) {
			// There is no background work here, because deletion has already run in onPreExecute.
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			onDeleted(result);
		}
		
		protected void onPreExecute(){
			progressDialog = new WaitingDialog(getContext(), "正在删除...");
			progressDialog.setBackKeyEnabled(false);
			progressDialog.show();
			// The service removes from the same map that the list reads, so this runs on the UI thread.
			deleteTasks();
		}
		
		protected Integer deleteTasks(String... values){
			if(downloadingTasks != null && downloadingTasks.size() > 0){
				for(int i = 0; i < selectedIds.size(); i ++){
					// get looks the entry up by task ID and returns null for an ID that is not in
					// the map.
					DownloadInfo down = downloadingTasks.get(selectedIds.get(i));
					TaskInfo info = down.getTaskInfo();
					if(info !=null)
					{
						// The task is paused before its files are deleted, and removeTask then
						// drops it from the service.
						downloadService.pauseTask(info.getTaskID());
						downloadService.deleteTaskFiles(getContext(), info);
						downloadService.removeTask(selectedIds.get(i));
						Integer key = selectedIds.get(i);
						// SparseArray.remove has no effect if the service has already removed this
						// key.
						downloadingTasks.remove(key);
					 }
				}
			}
			adapter.setTasks(downloadingTasks);
			System.out.println("删除后大小:"+downloadingTasks.size());
			// Cleared here, before onDeleted runs, so the select bar reports zero selected.
			selectedIds.clear();
			return null;
		}
		
		protected void onDeleted(Integer result){
			ToastUtils.show("删除成功!");
			adapter.notifyDataSetChanged();
			selectBar.updateState(downloadingTasks.size(), selectedIds.size());
			progressDialog.dismiss();
			updateHint();	
			// The change listener is told only when the delete left the map empty.
			if(downloadingTasks == null || downloadingTasks.size() == 0){
				selectBar.setVisibility(GONE);
				if(changeListener != null){
					changeListener.onTaskChanged();
				}
			}
		}
	}
	
	@Override
	public void onPause(int taskId) {
		// Requests are dropped while no service is set.
		if(downloadService!=null){
			downloadService.pauseTask(taskId);
		}
	}

	@Override
	public void onResume(int taskId) {
		if(downloadService != null){
			downloadService.resumeTask(taskId);
		}
	}

	@Override
	public void onDownloadFinished(int taskId) {
		if(changeListener!=null){
			// The listener is told before the map is reloaded. onUnchecked then drops the finished
			// ID from the selection and updates the select bar counts with the new map size.
			changeListener.onTaskRemoved();
		}
		downloadingTasks = downloadService.getDownloadInfos();
		adapter.setTasks(downloadingTasks);
		onUnchecked(taskId);
		adapter.notifyDataSetChanged();
		updateHint();
	}
	
	private void updateHint(){
		if(downloadingTasks == null || downloadingTasks.size() == 0){
			hintView.showHint(true, getContext().getString(R.string.down_state_hint_downloading_null));
		}else{
			hintView.setHintVisible(false);
		}
	}
}
