/*
 * Renders one download row for a DownloadInfo and keeps it current by registering itself as that
 * download's callback. bind attaches the row to a task and unhooks the previous task only if it
 * still points at this row, so a reused row stops receiving another task's events. Progress
 * callbacks recompute the percent and the MB size text. refreshState maps the task's stored state
 * to the status text and to whether the button pauses or resumes. Checkbox changes and button
 * clicks are forwarded by task ID to the ItemActionListener set through setCheckBoxListener.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.down.DownloadState;
import com.seltatix.bridefen.news.down.DownloadListener;
import com.seltatix.bridefen.news.down.DownloadInfo;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;

import java.io.File;
import java.text.DecimalFormat;

import org.xutils.x;

public class DownLoadingItem extends LinearLayout implements DownloadListener{

	private View itemView;
	private CheckBox checkBox;
	private ImageView icon;
	private TextView nameView;
	private ProgressBar progressBar;
	private TextView percentView;
	private TextView statusView;
	private TextView downButton;
	
	/**
	 * Receives every ItemActionListener callback, not only the checkbox ones; while it is null,
	 * clicks are ignored.
	 */
	private ItemActionListener listener;
	private boolean editing;
	private DownloadInfo task;
	private DownloadState state;
	/**
	 * Last formatted size text; it is set only by updateProgress and shown by refreshState in the
	 * STARTED state.
	 */
	private String sizeText;
	/**
	 * Keeps at most two decimals and drops trailing zeros, so 1.5 prints as 1.5 and 10.0 as 10.
	 */
	DecimalFormat format = new DecimalFormat("###.##");
	
	public DownLoadingItem(Context context) {
		super(context);
		init(context);
	}

	public DownLoadingItem(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}

	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.item_downloading, this);
		itemView = findViewById(R.id.item_downloading);
		checkBox = (CheckBox) findViewById(R.id.item_downloading_check_box);
		icon = (ImageView) findViewById(R.id.item_downloading_icon);
		nameView = (TextView) findViewById(R.id.item_downloading_name);
		progressBar = (ProgressBar) findViewById(R.id.item_downloading_progress);
		statusView = (TextView) findViewById(R.id.item_downloading_status);
		percentView = (TextView) findViewById(R.id.item_downloading_percent);
		downButton = (TextView) findViewById(R.id.item_downloading_down);
		bindListeners();
	}
	
	private void bindListeners(){
		checkBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					if(checkBox.isChecked()){
						listener.onChecked(task.getTaskInfo().getTaskID());
					}else{
						listener.onUnchecked(task.getTaskInfo().getTaskID());
					}
				}
			}
		});
		
		itemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In edit mode a tap anywhere on the row toggles the checkbox through
				// performClick, which also fires the checkbox listener above.
				if(editing){
					checkBox.performClick();
				}
			}
		});
		
		downButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!editing){
					if(listener != null){
						// The Boolean tag written by setDownBtn says whether this click pauses
						// (true) or resumes (false); unboxing throws if no tag was ever set.
						boolean canPause = (Boolean)downButton.getTag();
						if(canPause){
							//点击暂停
							if(listener != null && task.getTaskInfo().getTaskID() != -1){
								listener.onPause(task.getTaskInfo().getTaskID());
							}
						}else{
							//点击继续
							if(listener != null && task.getTaskInfo().getTaskID() != -1){
								listener.onResume(task.getTaskInfo().getTaskID());
							}
						}
						// Redraws from the task's stored state right after the request.
						refreshState();
					}
				}
			}
		});
	}
	
	public void bind(DownloadInfo task, boolean editing, boolean select){
		// A task without TaskInfo is skipped, and the row keeps showing its previous content.
		if(task == null || task.getTaskInfo() == null){
			return;
		}
		// The old task is unhooked only if its callback is still this row, since another row may
		// have taken it over.
		if(this.task != null && this.task != task && this.task.getCallback() == this){
			this.task.setCallback(null);
		}
		this.task = task;
		this.task.setCallback(this);
		this.editing = editing;
		
		if(editing){
			checkBox.setVisibility(VISIBLE);
		}else{
			checkBox.setVisibility(GONE);
		}
		checkBox.setChecked(select);
		
		x.image().bind(icon, this.task.getTaskInfo().getIconUrl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
	    nameView.setText(this.task.getTaskInfo().getName());
	    updateProgress(this.task.getTaskInfo().getFileLength(), this.task.getTaskInfo().getProgress());
	    refreshState();
	}
	
	private void updateProgress(long total, long progress){
		// When total is 0 or less, the bar and percent keep their old values but sizeText is still
		// rebuilt. For example, total 10485760 and progress 1572864 give percent 15 and sizeText
		// 1.5MB/10MB.
		if(total > 0){
			int percent = (int) (100 * progress / total);
			progressBar.setProgress(percent);
			percentView.setText(String.valueOf(percent) + "%");
		}
		sizeText = format.format(progress/1024.0/1024.0)+"MB"+"/"+format.format(total/1024.0/1024.0)+"MB";
	}

	private void refreshState(){
		if(task == null || task.getTaskInfo() == null){
			setDownBtn(false);
			return;
		}
		// The switch gives each listed state its own text, and any other state falls back to the
		// resume button.
		state = DownloadState.valueOf(task.getTaskInfo().getState());
		if(state != null){
			switch (state) {
			case WAITING:
				setDownBtn(true);
				statusView.setText("等待下载");
				break;
			case STARTED:
			    // task and its TaskInfo were checked non-null above, so STARTED shows the size
			    // text.
			    setDownBtn(true);
			    if(task == null || task.getTaskInfo() == null)
			    {
			    	statusView.setText("正在下载");
			    }else
			    {
			    	statusView.setText(sizeText);
			    }
				break;
			// FINISHED leaves the button text and tag as they were.
			case FINISHED:
				statusView.setText("下载完成");
				break;
			case STOPPED:
				setDownBtn(false);
				statusView.setText("暂停下载");
				break;
			case ERROR:
				setDownBtn(false);
				statusView.setText("暂停下载");
				break;
			default:
				setDownBtn(false);
				statusView.setText("暂停下载");
				break;
			}
		} else {
			setDownBtn(false);
		}
	}
	
	/**
	 * The tag records which action the next click performs; the button's click handler reads it
	 * back.
	 */
	private void setDownBtn(boolean pause){
		if(pause){
			downButton.setText("点击暂停");
			downButton.setTag(true);
		}else{
			downButton.setText("点击继续");
			downButton.setTag(false);
		}
	}
	
	@Override
	public void onStart() {
		refreshState();
	}

	@Override
	public void onProgress(long total, long current, boolean isDownloading) {
		updateProgress(total, current);
		refreshState();
	}

	@Override
	public void onFileSuccess(File file) {
		refreshState();
		if(listener != null){
			// task is the one bound most recently, and the listener receives its ID.
			listener.onDownloadFinished(task.getTaskInfo().getTaskID());
		}
	}

	@Override
	public void onFailure(String msg) {
		refreshState();
	}

	@Override
	public void onStopped() {
		// post moves the redraw onto the UI thread; the other callbacks update views directly.
		post(new Runnable() {
			
			@Override
			public void run() {
				updateProgress(task.getTaskInfo().getFileLength(), task.getTaskInfo().getProgress());
				refreshState();
			}
		});

	}

	public void setCheckBoxListener(ItemActionListener listener){
		this.listener = listener;
	}
	
	/**
	 * Callbacks from a row to the list that owns it, keyed by task ID (isPositionSelected by row
	 * position).
	 */
	public interface ItemActionListener{
		public void onChecked(int taskId);
		public void onUnchecked(int taskId);
		public boolean isPositionSelected(int position);
		public void onPause(int taskId);
		public void onResume(int taskId);
		public void onDownloadFinished(int taskId);
	}
}
