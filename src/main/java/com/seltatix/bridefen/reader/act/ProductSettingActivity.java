/*
 * Edits a product's title, description, cover and music, and saves, shares, copies or deletes it,
 * with one executor per server request. onCreate wires the top and edit views to this activity as
 * their LifecycleListener. initData then fetches product info, and also fetches the product
 * content when the intent carried no content model. Music, cover and editor results come back
 * through onActivityResult by request code and update imagePath or dataModel; a new music choice
 * is uploaded at once together with the whole model. Save and share both send the product info
 * through SaveCallback, and share keeps this screen open behind a preview and sets previewPending,
 * which changes what back does.
 */
package com.seltatix.bridefen.reader.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.LoginActivity;
import com.seltatix.bridefen.news.activity.MyproductsActivity;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.MusicInfo;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductContentExecutor;
import com.seltatix.bridefen.news.request.ProductInfoExecutor;
import com.seltatix.bridefen.news.request.ProductOperationExecutor;
import com.seltatix.bridefen.news.request.UpdateProductInfoExecutor;
import com.seltatix.bridefen.news.request.UploadProductContentExecutor;
import com.seltatix.bridefen.reader.control.H5ReaderHelper;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.style.LifecycleListener;
import com.seltatix.bridefen.reader.widget.ConfirmDialog;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;
import com.seltatix.vcreader.reader.lay.ProductSettingEdit;
import com.seltatix.vcreader.reader.lay.ProductSettingTop;

public class ProductSettingActivity extends FragmentActivity implements LifecycleListener {
	private ProductSettingTop topView;
	private ProductSettingEdit editView;
	/**
	 * productType defaults to 1 when the intent has no "type". finishMode is the intent's isFinish
	 * value, or 0 if absent; when it is 1, leaving after a save opens MyproductsActivity instead
	 * of setting result 1315.
	 */
	private int productType, finishMode;
	private ImageView backButton;
	private TextView saveButton, shareButton;
	private String productId;
	/**
	 * Cover URL sent with every save; it stays null until a non-blank URL comes back from cover
	 * replacement.
	 */
	private String imagePath;
	/**
	 * Set once a share save succeeds and the preview opens. Back then leaves the same way a plain
	 * save does, but without the finish broadcast.
	 */
	private boolean previewPending;
	/**
	 * Product content, taken from the intent or loaded by loadProductData. Editor results (560)
	 * replace it, and a music change edits it in place.
	 */
	private H5DataModel<BaseDataModel> dataModel;
	private String productTitle;
	private LocalBroadcastManager broadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_setting);
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.product_setting_back);
		saveButton = (TextView) findViewById(R.id.product_save);
		shareButton = (TextView) findViewById(R.id.product_scan_share);
		topView = (ProductSettingTop) findViewById(R.id.product_setting_top);
		editView = (ProductSettingEdit) findViewById(R.id.product_setting_edit);
		// Both views report user actions through this activity's LifecycleListener methods below.
		topView.setOnIntentToMusicLibrary(this);
		editView.setOnProductActionListener(this);
	}

	private void initData() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		Intent intent = getIntent();
		productType = intent.getIntExtra("type", 1);
		finishMode = intent.getIntExtra("isFinish", 0);
		productId = intent.getStringExtra("ProductID");
		previewPending = false;
		dataModel = (H5DataModel<BaseDataModel>) intent.getSerializableExtra("H5DataModel");
		editView.setProduct(productId, productType);
		// Info and content are requested independently, and each reply fills its own part of the
		// screen in whichever order they arrive.
		loadProduct();
		if (dataModel == null) {
			loadProductData(false);
		} else {
			topView.setMusicName(dataModel.getMusic().getName());
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: after a share save with finishMode 1, MyproductsActivity opens and this
				// screen finishes. With finishMode 0, result 1315 is set instead. With no share
				// yet, the screen simply finishes and sets no result.
				if (previewPending) {
					if (finishMode == 1) {
						Intent intent = new Intent();
						intent.setClass(ProductSettingActivity.this, MyproductsActivity.class);
						startActivity(intent);
						finish();
					} else {
						ProductSettingActivity.this.setResult(1315);
						finish();
					}
				} else {
					finish();
				}
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title and description are read from topView at click time, and imagePath is null
				// unless a cover was chosen.
				UpdateProductInfoExecutor executor = new UpdateProductInfoExecutor(new SaveCallback(false), productId, productType, topView.getTitle(), topView.getDesc(), imagePath);
				executor.execute();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the same request as save; SaveCallback(true) opens the preview instead of
				// finishing.
				UpdateProductInfoExecutor executor = new UpdateProductInfoExecutor(new SaveCallback(true), productId, productType, topView.getTitle(), topView.getDesc(), imagePath);
				executor.execute();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is matched with its own result code. The music branch writes into
		// dataModel only once it is loaded and holds music; uploadMusic checks it for null too.
		if (requestCode == 562 && resultCode == 562) {// 音乐
			MusicInfo music = (MusicInfo) data.getSerializableExtra("musicInfo");
			// No music comes back when none was chosen or the choice was cleared.
			if (music == null) {
				return;
			}
			topView.setMusicName(music.getTitle());
			if (dataModel != null && dataModel.getMusic() != null) {
				dataModel.getMusic().setSource(music.getMusicurl());
				dataModel.getMusic().setName(music.getTitle());
			}
			uploadMusic();
		} else if (requestCode == 563 && 101 == resultCode) {// 修改封面
			Bundle extras = data.getExtras();
			String imageUrl = extras.getString("url");
			if (!StringUtils.isBlank(imageUrl)) {
				imagePath = imageUrl;
			}
			editView.setImageView(imageUrl);
		} else if (requestCode == 560 && resultCode == 560) {
			// An editor result replaces the whole model, so a later music upload sends the edited
			// content.
			dataModel = (H5DataModel<BaseDataModel>) data.getSerializableExtra("H5DataModel");
		}
	}

	@Override
	public void onIntentToMusicLibrary() {
		Intent intent = new Intent();
		intent.setClass(this, MusicLibraryActivity.class);
		// onActivityResult matches the reply only when both the request code and the result code
		// are 562.
		startActivityForResult(intent, 562);
	}

	@Override
	public void onIntentToReplaceCover() {
		Intent intent = new Intent();
		intent.setClass(this, SinglePicReplaceActivity.class);
		startActivityForResult(intent, 563);
	}

	@Override
	public void onEditProduct() {
		// Without login, only the login screen opens, and the edit request is not resumed
		// afterwards.
		if (AccountManager.isLoggedIn()) {
			if (dataModel != null) {
				H5ReaderHelper.createWork(this, productId, productType, dataModel, productTitle, true);
			} else {
				// No content yet: fetch it first, and the callback opens the editor because
				// openEditor is true.
				loadProductData(true);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onDeleteProduct() {
		final ConfirmDialog cd = new ConfirmDialog(this);
		cd.setMessage("是否删除当前作品，删除后不可恢复");
		cd.setConfirmListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onConfirm() {
				// The delete request is sent only from the confirm callback. On success it returns
				// 1314, finishes, and broadcasts the finish action, so ProductEditOrFinishActivity
				// closes as well.
				ProductOperationExecutor executor = new ProductOperationExecutor(new RequestCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Object data) {
						ProductSettingActivity.this.setResult(1314);
						finish();
						Intent intent = new Intent("product_setting_broadcast_intent_finish");
						broadcastManager.sendBroadcast(intent);
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onError(NetError error) {
						ToastUtils.show(error.getResponseError());
					}
				}, productId, productType, "delete");
				executor.execute();
			}
		});
	}

	@Override
	public void onCopyProduct() {
		// The copy request is sent at once with no confirmation. The dialog appears only after
		// success: its confirm button returns 1315 and closes this screen and
		// ProductEditOrFinishActivity, while cancel leaves the user here.
		ProductOperationExecutor executor = new ProductOperationExecutor(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object data) {
				final ConfirmDialog cd = new ConfirmDialog(ProductSettingActivity.this);
				cd.setMessage("作品复制成功");
				cd.setConfirmText("立即查看");
				cd.setCancelText("我知道了");
				cd.setConfirmListener(new ConfirmDialog.ConfirmListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onConfirm() {
						ProductSettingActivity.this.setResult(1315);
						finish();
						Intent intent = new Intent("product_setting_broadcast_intent_finish");
						broadcastManager.sendBroadcast(intent);
					}
				});
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
			}
		}, productId, productType, "copy");
		executor.execute();
	}

	private void loadProductData(final boolean openEditor) {
		ProductContentExecutor executor = new ProductContentExecutor(new RequestCallback() {
			// Each call to loadProductData builds a new callback, so the check in onStart matters
			// only if onStart runs twice on the same callback.
			WaitingDialog loadingDialog;

			@Override
			public void onStart() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = new WaitingDialog(ProductSettingActivity.this, "作品加载...");
				// With the back key disabled, the user cannot close the loading dialog with back
				// while content loads.
				loadingDialog.setBackKeyEnabled(false);
				loadingDialog.show();
			}

			@Override
			public void onSuccess(Object data) {
				// A null result makes dataModel null, and createWork then receives null when
				// openEditor is set.
				dataModel = (H5DataModel<BaseDataModel>) data;
				if (dataModel != null && dataModel.getMusic() != null) {
					topView.setMusicName(dataModel.getMusic().getName());
				}
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (openEditor) {
					H5ReaderHelper.createWork(ProductSettingActivity.this, productId, productType, dataModel, productTitle, true);
				}
			}

			@Override
			public void onFinished() {
				// The dialog is dismissed in success, finish and error alike, so it closes
				// whichever of them the executor calls.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

		}, productId, productType);
		executor.execute();
	}

	private void uploadMusic() {
		// With no model loaded, the new music name shows in topView but nothing is uploaded.
		if (dataModel != null) {
			UploadProductContentExecutor executor = new UploadProductContentExecutor(new RequestCallback() {
				WaitingDialog loadingDialog;

				@Override
				public void onStart() {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					loadingDialog = new WaitingDialog(ProductSettingActivity.this, "上传音乐中...");
					loadingDialog.show();
				}

				@Override
				public void onSuccess(Object data) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}

				@Override
				public void onFinished() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}

				@Override
				public void onError(NetError error) {
					ToastUtils.show(error.getResponseError());
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}

			}, productType, productId, dataModel);
			executor.execute();
		}
	}

	/**
	 * Shared by save and share; preview chooses between opening PreviewAndSaveActivity and leaving
	 * the screen.
	 */
	public class SaveCallback implements RequestCallback {
		WaitingDialog loadingDialog;
		public boolean preview;

		public SaveCallback(boolean isPreview) {
			preview = isPreview;
		}

		@Override
		public void onStart() {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = new WaitingDialog(ProductSettingActivity.this, "上传数据中...");
			loadingDialog.show();
		}

		@Override
		public void onSuccess(Object data) {
			if (preview) {
				Intent intent = new Intent();
				// The preview screen receives the id under "productId", not the "ProductID" key
				// used elsewhere.
				intent.putExtra("productId", productId);
				// Set before the preview starts, so back afterwards takes the save-style exit.
				previewPending = true;
				intent.setClass(ProductSettingActivity.this, PreviewAndSaveActivity.class);
				startActivity(intent);
			} else {
				if (finishMode == 1) {
					Intent intent = new Intent();
					intent.setClass(ProductSettingActivity.this, MyproductsActivity.class);
					startActivity(intent);
					finish();
				} else {
					ProductSettingActivity.this.setResult(1315);
					finish();
				}
				// Broadcast for both finishMode values after finish is requested, so
				// ProductEditOrFinishActivity closes too.
				Intent intent = new Intent("product_setting_broadcast_intent_finish");
				broadcastManager.sendBroadcast(intent);
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// Shown on both paths, after the dialog is dismissed.
			ToastUtils.show("保存成功");
		}

		@Override
		public void onError(NetError error) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			ToastUtils.show(error.getResponseError());

		}

		@Override
		public void onFinished() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Sends the product's actual type, where ProductEditOrFinishActivity always sends 1.
	 */
	private void loadProduct() {
		ProductInfoExecutor executor = new ProductInfoExecutor(new RequestCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					Product pro = (Product) data;
					productTitle = pro.getTitle();
					// The cover shown comes from the server, but imagePath stays null here, so a
					// save without a new cover sends null for it.
					editView.setImageView(pro.getIconurl());
					topView.setTexts(pro.getTitle(), pro.getDesc());
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
			}
		}, StringUtils.parseInt(productId), productType);
		executor.execute();
	}
}
