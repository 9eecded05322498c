/*
 * Static helpers for a work edited in the reader: they serialize its model to disk, upload it to
 * the server and pass the result back to the calling Activity. Each upload path uses an executor
 * whose callback shows a waiting dialog. On success the callback writes h5.opf into the current
 * user's work directory, then either sets result code 560 or opens the preview screen. That
 * directory is built from the signed-in user's id and the product id held statically on
 * H5ReaderActivity. Context arguments are cast to Activity, so callers must pass an Activity.
 */
package com.seltatix.bridefen.reader.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.news.request.UploadProductContentExecutor;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.reader.H5ReaderActivity;
import com.seltatix.bridefen.reader.act.EditPreviewActivity;
import com.seltatix.bridefen.reader.ReaderPaths;
import com.seltatix.bridefen.reader.style.KeyBackListener;
import com.seltatix.bridefen.reader.widget.ConfirmDialog;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.BgMusicDataModel;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 阅读器辅助类
 * */
public class H5ReaderHelper {

	/**
	 * 保存H5数据
	 * */
	public static void saveH5Data(String path, H5DataModel<BaseDataModel> h5DataModel) {
		// The whole model is written as one serialized object to h5.opf under path, and any older
		// file is deleted first so the write starts from empty.
		File file = new File(path, "h5.opf");
		if (file.exists()) {
			file.delete();
			Log.d("H5ObjectOpeartion", "exists H5 delete ...");
		}

		FileOutputStream fileOut = null;
		ObjectOutputStream objectOut = null;
		try {
			// Append is false, so the stream would truncate an existing file anyway.
			fileOut = new FileOutputStream(file, false);
			objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(h5DataModel);
			objectOut.flush();
			Log.d("H5ObjectOpeartion", "save H5 ok ...");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try, so a failure closing the object stream still lets the
			// file stream close; close errors are ignored.
			try {
				objectOut.close();
			} catch (Exception e) {
			}
			try {
				fileOut.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 保存提示
	 * */
	public static void showSaveConfirm(boolean isSavable, Context context, ConfirmDialog.ConfirmListener confirmListener){
		// When isSavable is false the activity finishes at once with no prompt. The confirm
		// listener is attached to a dialog only in the savable case.
		if (isSavable) {
			/*保存*/
			ConfirmDialog dialog = new ConfirmDialog(context);
			dialog.setMessage("是否保存已编辑内容");
			dialog.setConfirmText("保存");
			dialog.setCancelText("不保存");
			dialog.setConfirmListener(confirmListener);
		} else
			/*不保存*/
			((Activity)context).finish();
	}
	
	/**
	 * 保存作品
	 * @param isSavable 是否需要重复上传保存
	 * @param finishOnSave 是否需要返回
	 * */
	public static void saveWork(final Context context, 
			final String productId, 
			final int type, 
			boolean isSavable, 
			final boolean finishOnSave,
			final H5DataModel<BaseDataModel> h5DataModel,
			final KeyBackListener listener) {
		// isSavable chooses between uploading the model and returning it as it is. Both branches
		// put type, product id and the model into the result intent under result code 560.
		if (isSavable) {
			UploadProductContentExecutor executor = new UploadProductContentExecutor(
					new RequestCallback() {

						// A field of the anonymous callback, so onStart, onSuccess, onError and
						// onFinished all work on the same dialog.
						WaitingDialog dialog =  null;
						
						@Override
						public void onStart() {
							// A dialog left from an earlier start is dismissed before a new one is
							// made, so at most one waiting dialog is shown.
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							dialog = new WaitingDialog(context, "正在保存...");
							// The back key is disabled, so the user cannot dismiss the dialog
							// while the upload runs.
							dialog.setBackKeyEnabled(false);
							dialog.show();
						}
						
						@Override
						public void onSuccess(Object result) {
							// The local copy is written only after the server accepts the upload.
							// It goes to the directory built from the session user and
							// H5ReaderActivity.productId, not from the productId argument.
							saveH5Data(getUserWorkDir(), h5DataModel);
							ToastUtils.show("保存成功");
							Intent data = new Intent();
							data.putExtra("type", type);
							data.putExtra("ProductID", productId);
							data.putExtra("H5DataModel", h5DataModel);
							((Activity)context).setResult(560, data);
							
							// The key-back listener runs before the optional finish, and the
							// dialog is dismissed last. onFinished dismisses it again, which does
							// nothing if it is already gone.
							if (null!=listener){
								listener.onKeyBack();
							}
							if (finishOnSave){
								((Activity)context).finish();
							}
							if (dialog != null)
								dialog.dismiss();
						}
						
						@Override
						public void onError(NetError error) {
							if (dialog != null)
								dialog.dismiss();
							ToastUtils.show(error.getResponseError());
						}
						
						@Override
						public void onFinished() {
							if (dialog != null)
								dialog.dismiss();
						}
					}, type, productId, h5DataModel);
			
			executor.execute();
		} else {
			// Nothing is uploaded here: the model is returned unchanged with the same extras and
			// result code, and the activity finishes.
			ToastUtils.show("已保存为最新");
			Intent data = new Intent();
			data.putExtra("type", type);
			data.putExtra("ProductID", productId);
			data.putExtra("H5DataModel", h5DataModel);
			((Activity)context).setResult(560, data);
			((Activity)context).finish();
		}
	}

	/**
	 * Uses the same upload as saveWork but always uploads. On success it opens EditPreviewActivity
	 * with only the product id, instead of setting a result, and the calling activity stays open.
	 */
	public static void saveAndPreview(final Context context,
			final String productId, final int type, final H5DataModel<BaseDataModel> h5DataModel) {
		UploadProductContentExecutor executor = new UploadProductContentExecutor(
				new RequestCallback() {

					WaitingDialog dialog = null;
					
					@Override
					public void onStart() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						dialog = new WaitingDialog(context, "正在上传...");
						dialog.setBackKeyEnabled(false);
						dialog.show();
					}
					
					@Override
					public void onSuccess(Object result) {
						// The model is saved locally before the preview screen starts.
						H5ReaderHelper.saveH5Data(H5ReaderHelper.getUserWorkDir(), h5DataModel);
						
						ToastUtils.show("保存成功");
						Intent intent = new Intent();
						intent.putExtra("ProductID", productId);
						intent.setClass(context, EditPreviewActivity.class);
						context.startActivity(intent);
						
						if (dialog != null)
							dialog.dismiss();
					}
					
					@Override
					public void onError(NetError error) {
						ToastUtils.show(error.getResponseError());
						if (dialog != null)
							dialog.dismiss();
					}
					
					@Override
					public void onFinished() {
						if (dialog != null)
							dialog.dismiss();
					}
				}, type, productId, h5DataModel);
		
		executor.execute();
	}

	/**
	 * 创建作品
	 */
	public static void createWork(Activity activity, String productId, int productType, H5DataModel<BaseDataModel> h5DataModel, String productTitle, boolean setFlag) {
		// Creating a work requires a signed-in user with a non-blank id, because the work
		// directory is built from that user's id.
		if(Session.currentUser != null && !StringUtils.isBlank(Session.currentUser.getUserid())){
			// Here the directory is built from the productId argument, not from the static
			// H5ReaderActivity.productId that getUserWorkDir uses.
			saveH5Data(ReaderPaths.getWorkDir(Session.currentUser.getUserid(), productId), h5DataModel);
			Intent data = new Intent();
			data.putExtra("ProductID", productId);
			data.putExtra("product_type", productType);
			data.putExtra("H5DataModel", h5DataModel);
			data.putExtra("SettingFlag", setFlag);
			data.putExtra("productTitle", productTitle);
			data.setClass(activity, H5ReaderActivity.class);
			// Request code 560 is the same value that saveWork sets as its result code.
			activity.startActivityForResult(data, 560);
		}else{
			ToastUtils.show("登陆后才能创建作品");
		}
	}
	
	/*获取作品目录*/
	public static String getUserWorkDir(){
		// Requires a signed-in user, because currentUser is read with no null check. The product
		// id is the static one on H5ReaderActivity.
		return ReaderPaths.getWorkDir(Session.currentUser.getUserid(),H5ReaderActivity.productId);
	}

	/*创建空配置中的默认值*/
	public static H5DataModel<BaseDataModel> createDefaultModel(){
		// The default model has only a background music entry, set not to play.
		H5DataModel<BaseDataModel> data = new H5DataModel<>();
		BgMusicDataModel bg = new BgMusicDataModel();
		bg.setPlay(false);
		data.setMusic(bg);
		return data;
	}
}
