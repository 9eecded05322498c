/*
 * Shows the progress of a product's offline download and registers itself as the download
 * service's callback for that product. On construction it either reattaches to a task the service
 * already holds, reports completion at once if TaskDao marks the task finished, or queues a new
 * task built from the product. Service callbacks then update the progress bar and text, and a
 * finished download notifies the optional CompletionListener. The manage button opens
 * DownLoadManagerActivity and closes the popup with the animation.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.DownLoadManagerActivity;
import com.seltatix.bridefen.news.base.BasePopupWindow;
import com.seltatix.bridefen.news.dao.TaskDao;
import com.seltatix.bridefen.news.down.DownloadInfo;
import com.seltatix.bridefen.news.down.DownloadListener;
import com.seltatix.bridefen.news.down.DownloadServiceConnection;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.TaskInfo;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.ToastUtils;

import java.io.File;

/**
 * 作品下载进度
 */
public class DownloadProgressPopup extends BasePopupWindow implements DownloadListener {

	/** 作品下载进度 */
	private ProgressBar progressBar;
	/** 下载进度提示 */
	private TextView progressText;
	/**下载管理*/
	private TextView manageText;

	/** 对话框内容 */
	private LinearLayout contentLayout;

	/** 作品对象 */
	private Product product;

	/** 下载服务管理 */
	private DownloadServiceConnection downloadManager;

	/**作品下载完成监听*/
	private CompletionListener listener;
	
	/**
	 * 构造函数
	 */
	public DownloadProgressPopup(Context context, LayoutInflater layoutInflater,
			Product product, DownloadServiceConnection downloadManager) {
		super(context, layoutInflater);
		this.product = product;
		this.downloadManager = downloadManager;
		// Runs after the product and service fields are set; because it can call updateProgress or
		// onFileSuccess, the views assigned in setupView must already exist.
		startDownload();
	}

	@SuppressLint("InflateParams")
	@Override
	public void setupView(View view, Context context) {

		// The content is inflated here and handed to showView with 0, 0 and false, so its size is
		// left to the base class.
		contentLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.poppup_downloadprogress, null);
		progressBar = (ProgressBar)contentLayout.findViewById(R.id.load_works_progress);
		progressText = (TextView)contentLayout.findViewById(R.id.works_load_num);
		manageText = (TextView)contentLayout.findViewById(R.id.works_loadManage);


		super.showView(contentLayout, 0, 0, false);
		bindManageButton();
	}
	
	/**开始下载*/
	private void startDownload(){
		// The service keeps one DownloadInfo per product id; a null map is treated the same as a
		// missing entry.
		SparseArray<DownloadInfo> downloadInfos = downloadManager.service.getDownloadInfos();
		DownloadInfo downloadInfo = null;
		if (downloadInfos != null) {
			downloadInfo = downloadInfos.get(product.getProductid());
			if (downloadInfo != null) {
				// An existing task shows its saved length and progress at once, without waiting
				// for the next callback.
				updateProgress(downloadInfo.getTaskInfo().getFileLength(), downloadInfo.getTaskInfo().getProgress());
				// Redirects the existing task's callbacks to this popup, so a reopened popup keeps
				// receiving updates.
				downloadInfo.setCallback(this);
				return;
			}
		}
		// A task recorded as finished is reported as finished straight away, with a null file, and
		// no new task is queued.
		if (TaskDao.isTaskFinished(mContext, product.getProductid())) {
			onFileSuccess(null);
		}else {
			TaskInfo taskInfo = new TaskInfo();
			taskInfo.setTaskID(product.getProductid());
			taskInfo.setName(product.getTitle());
			taskInfo.setUserName(product.getUsername());
			taskInfo.setIconUrl(product.getIconurl());
			taskInfo.setProducttype(product.getType());

			Logger.logDebug("PopupDownLoadprogress", "id==="+product.getProductid()+"+++type==="+product.getType());
			// Assumes addTask stores the new info under the product id, since the next line reads
			// it back and sets the callback on it without a null check.
			downloadManager.service.addTask(taskInfo);
			downloadManager.service.getDownloadInfos().get(product.getProductid()).setCallback(this);

			ToastUtils.show("已加入下载队列");
		}
		
	}
	

	/** 绑定下载管理按钮*/
	private void bindManageButton(){
		manageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, DownLoadManagerActivity.class);
				mContext.startActivity(intent);
				// Closes with the base-class animation after the manager screen has been started.
				closePopup();
			}
		});
	}
	

	/** 关闭菜单 */
	private void closePopup() {
		super.dismissWithAnimation();
	}
	
	@Override
	public void onStart() {
		// Called by the service when the task begins, before any size is known.
		progressText.setText("初始化数据，准备下载...");
	}

	@Override
	public void onProgress(long fileLength, long progress, boolean isDownloading) {
		updateProgress(fileLength, progress);
	}

	@Override
	public void onFileSuccess(File file) {
		// Reached both from the download service and from the finished-task path above, where file
		// is null.
		progressText.setText("作品已离线");
		// The bar is hidden rather than set to 100, leaving only the finished text.
		progressBar.setVisibility(View.GONE);
		// A completion reported from the constructor's finished-task path happens before
		// setListener can be called, so the listener is not told about it.
		if (listener != null) {
			listener.onCompleted(); //下载完成监听
		}
	}

	@Override
	public void onStopped() {
		progressText.setText("已取消离线");
	}


	@Override
	public void onFailure(String strMsg) {
		progressText.setText("离线失败");
	}
	
	public void setListener(CompletionListener listener) {
		this.listener = listener;
	}

	// 根据下载进度更新页面
	private void updateProgress(long fileLength, long progress) {
		// Skips the update while the length is 0 or unknown, which also avoids a division by zero.
		if (fileLength > 0) {
			// Multiplies before dividing in long arithmetic so the result is not truncated to 0:
			// 2,621,440 of 5,242,880 bytes gives 262,144,000 / 5,242,880 = 50.
			int currentProgress = (int) (100 * progress / fileLength);
			progressBar.setProgress(currentProgress);
			// The size is whole megabytes by integer division, so a 1.5 MB file shows as 1M.
			progressText.setText("正在下载 " + String.valueOf(currentProgress) + "%(文件大小："+fileLength/1024/1024 + "M)");
		}
	}
	
	/**
	 * Set through setListener; called from onFileSuccess whenever a listener is present.
	 */
	public interface CompletionListener {
		/**完成*/
		public void onCompleted();
	}
	
}
