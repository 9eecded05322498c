/*
 * Puts photos the user picks into reader page views. It launches the picker activity, uploads
 * local images, copies each uploaded file into the work directory and switches the view's image to
 * the returned URL. setPhotoView sets the target view for the instance methods, which reach it
 * through ViewBoundsListener; the static methods take a PageControl directly. The picker starts
 * with request code 100 for a new photo and 101 for a replacement. Upload callbacks share one
 * waiting dialog per request, dismissed on success, error or finish.
 */
package com.seltatix.bridefen.reader.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.news.request.UploadImageExecutor;
import com.seltatix.bridefen.news.model.Image;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.reader.act.PicReplaceActivity;
import com.seltatix.bridefen.reader.ReaderPaths;
import com.seltatix.bridefen.reader.crop.CropHelper;
import com.seltatix.bridefen.reader.crop.CropRequest;
import com.seltatix.bridefen.reader.display.ViewPagerManager;
import com.seltatix.bridefen.reader.loader.BitmapUtils;
import com.seltatix.bridefen.reader.style.PageControl;
import com.seltatix.bridefen.reader.style.ViewBoundsListener;
import com.seltatix.bridefen.reader.util.StringUtils;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.io.File;

import org.xutils.common.util.FileUtil;

/**
 * 照片填充者
 * */
public class PhotoReplacer {

	/**
	 * Target of the instance methods, and it must be set before they are called. setPhotoPath and
	 * uploadAndShow cast it to ViewBoundsListener without checking.
	 */
	private View photoView;
	public void setPhotoView(View photoView) {
		this.photoView = photoView;
	}

	/**
	 * 上传并显示照片
	 * */
	public void uploadPhoto(Activity activity, String photoPath) {
		// Only views that implement ViewBoundsListener are uploaded to; any other view is ignored
		// without a message.
		if (photoView instanceof ViewBoundsListener) {
			uploadAndShow(activity, photoPath);
		}
	}

	/**
	 * 填充指定照片控件的照片
	 * */
	public void setPhotoPath(Activity activity, String photoPath) {
		((ViewBoundsListener) photoView).replaceImage(photoPath, null);
	}
	
	/**
	 * 填充指定页的照片
	 * */
	public static void setPhotoOnPage(Context context, String photoPath, final PageControl pageControl) {
		// No local path is passed, only the given photo path.
		pageControl.replaceImage(photoPath, null);
	}
	
	/**
	 * 开启替换照片的选择
	 * */
	public void startReplacePicker(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, PicReplaceActivity.class);
		// Request code 101 marks a replacement pick, as opposed to 100 in startPhotoPicker.
		activity.startActivityForResult(intent, 101);
	}
	
	/***
	 * 裁剪当前照片
	 */
	public void cropCurrentPhoto(){
		// Cropping applies only when the target view implements ViewBoundsListener.
		if(photoView instanceof ViewBoundsListener){
			// The four crop values are cast to int in order and passed to setCropRect. The stored
			// rect is then cleared.
			float[] bounds = CropHelper.getCropRect();
			((ViewBoundsListener) photoView).setCropRect((int)bounds[0], (int)bounds[1], (int)bounds[2], (int)bounds[3]);
			CropHelper.clearCropRect();
		}
	}
	
	/***
	 * 裁剪图片
	 * @param pathname 图片路径
	 * @param w 宽
	 * @param h 高
	 */
	public void cropImage(Activity activity,String pathname,int w,int h){
		/*截图存储地址*/
		Uri imgUri = Uri.fromFile(new File(ReaderPaths.getScreenshotDir(), "/Screenshot_1.jpg"));
		CropRequest.of(Uri.parse("file://"+pathname), imgUri)
		.withDefaults()
		.start(activity);
	}
	
	/**
	 * 开启照片的选择
	 * */
	public void startPhotoPicker(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, PicReplaceActivity.class);
		// Request code 100 marks a pick for a new photo.
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * 上传并显示该图片
	 * */
	public void uploadAndShow(final Activity activity, final String oldPath) {
		String photoUrl = oldPath;
		String photoPath = oldPath;
		// An http URL is already on the server, so the view gets it as both URL and path and no
		// upload is made.
		if (StringUtils.isHttpUrl(photoUrl)) {
			((ViewBoundsListener) photoView).replaceImage(photoUrl, photoPath);
		} else {
			// The last path segment of the local file is sent with the upload as its hash.
			String hash = StringUtils.getLastPathSegment(photoUrl);
			UploadImageExecutor executor = new UploadImageExecutor(
					new RequestCallback() {

						WaitingDialog dialog;
						
						@Override
						public void onStart() {
							dialog = new WaitingDialog(activity, "正在上传...");
							dialog.show();
						}
						
						@Override
						public void onSuccess(Object result) {
							// The upload is copied into the work directory under the returned
							// URL's file name. The view then shows the remote URL, with the local
							// copy's path.
							String savedPath = saveUploadedImage((Image) result, oldPath);
							((ViewBoundsListener) photoView).replaceImage(((Image)result).getUrl(), savedPath);
							ToastUtils.show("上传成功");
							if (dialog != null)
								dialog.dismiss();
						}
						
						@Override
						public void onFinished() {
							if (dialog != null)
								dialog.dismiss();
						}
						
						@Override
						public void onError(NetError error) {
							ToastUtils.show("上传失败");
							ToastUtils.show(error.getResponseError());
							if (dialog != null)
								dialog.dismiss();
						}
					}, photoPath, hash);
			
			executor.execute();
		}
	}

	/**
	 * 上传并插入该图片到当前页面
	 * */
	public void uploadAndInsert(final Activity activity, final String imagePath, final ViewPagerManager<BaseDataModel> viewPagerManager) {
		String photoUrl = imagePath;
		// Only local paths are uploaded. An http URL does nothing here, unlike in uploadAndShow.
		if (!StringUtils.isHttpUrl(photoUrl)) {
			
			String hash = StringUtils.getLastPathSegment(photoUrl);
			UploadImageExecutor executor = new UploadImageExecutor(
					new RequestCallback() {

						WaitingDialog dialog;
						
						@Override
						public void onStart() {
							dialog = new WaitingDialog(activity, "正在上传...");
							dialog.show();
						}
						
						@Override
						public void onSuccess(Object result) {
							// A null result neither adds an image nor dismisses the dialog here;
							// onFinished dismisses it.
							if (result != null) {
								Image image = (Image) result;
								String url = image.getUrl();
								// The size is read from the file of the same name in the image
								// directory, not from the picked path.
								String fileName = StringUtils.getFileNameFromUrl(imagePath);
								String cachedPath = ReaderPaths.getImageDir() + fileName;
								int[] photoSize = BitmapUtils.getImageSize(cachedPath);
								viewPagerManager.addImageToCurrentPage(url, photoSize[0], photoSize[1]);
								ToastUtils.show("上传成功");
								if (dialog != null)
									dialog.dismiss();
							}
						}
						
						@Override
						public void onFinished() {
							if (dialog != null)
								dialog.dismiss();
						}
						
						@Override
						public void onError(NetError error) {
							ToastUtils.show("上传失败");
							if (dialog != null)
								dialog.dismiss();
						}
					}, imagePath, hash);
			
			executor.execute();
		}
	}

	/**
	 * 上传图片并填充到页面上
	 * */
	public static void uploadToPage(final Context context, final String oldPath, final PageControl pageControl) {
		// No http check is made here, so oldPath is always uploaded, with its last path segment as
		// the hash.
		String hash = StringUtils.getLastPathSegment(oldPath);
		UploadImageExecutor executor = new UploadImageExecutor(
				new RequestCallback() {

					WaitingDialog dialog;
					
					@Override
					public void onStart() {
						dialog = new WaitingDialog(context, "正在上传...");
						dialog.show();
					}
					
					@Override
					public void onSuccess(Object result) {
						// The copied file's path goes to the page together with the remote URL,
						// the same as in uploadAndShow.
						String savedPath = saveUploadedImage((Image) result, oldPath);
						pageControl.replaceImage(((Image)result).getUrl(), savedPath);
						ToastUtils.show("上传成功");
						if (dialog != null)
							dialog.dismiss();
					}
					
					@Override
					public void onFinished() {
						if (dialog != null)
							dialog.dismiss();
					}
					
					@Override
					public void onError(NetError error) {
						ToastUtils.show("上传失败");
						if (dialog != null)
							dialog.dismiss();
					}
				}, oldPath, hash);
		
		executor.execute();
	}
	
	/**
	 * @param image 服务器返回的图片资源信息
	 * @param oldPath SD卡图片目录
	 * @return savedPath 作品目录
	 * */
	public static String saveUploadedImage(Image image, String oldPath) {
		// The new file takes the uploaded URL's file name and goes in the work directory. The
		// source is the file with oldPath's name in the image directory, not oldPath itself. Paths
		// are joined by plain string concatenation, so both directories must end with a separator.
		String fileName = StringUtils.getFileNameFromUrl(image.getUrl());
		String savedPath = H5ReaderHelper.getUserWorkDir() + fileName;
		String oldFileName = StringUtils.getFileNameFromUrl(oldPath);
		String sourcePath = ReaderPaths.getImageDir() + oldFileName;
		FileUtil.copy(sourcePath, savedPath);
		return savedPath;
	}
}
