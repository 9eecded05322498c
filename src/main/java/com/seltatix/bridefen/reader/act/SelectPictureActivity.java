/*
 * Lets the user pick up to a template-defined number of pictures from the device albums and turn
 * them into a product. Thumbnails of one album fill the grid, and tapping one appends its path to
 * selectedPaths, which the horizontal list below shows and which is attached to an ItemTouchHelper
 * for dragging. The start button runs a chain of requests: upload the pictures and write their
 * URLs into dataModel, create the product from templateId, send the product content, then open
 * ProductEditOrFinishActivity. With nothing selected, it only creates the product and opens that
 * screen. A local broadcast can close the screen at any time.
 */
package com.seltatix.bridefen.reader.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.model.Image;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.request.CreateProductRequest;
import com.seltatix.bridefen.news.request.UploadImagesExecutor;
import com.seltatix.bridefen.news.request.UploadProductContentExecutor;
import com.seltatix.bridefen.reader.adapter.ItemSelectAdapter;
import com.seltatix.bridefen.reader.adapter.PhotoSelectAdapter;
import com.seltatix.bridefen.reader.album.Album;
import com.seltatix.bridefen.reader.album.AlbumLoader;
import com.seltatix.bridefen.reader.display.ScreenInfo;
import com.seltatix.bridefen.reader.itemtouch.OnStartDragListener;
import com.seltatix.bridefen.reader.itemtouch.SimpleItemTouchHelperCallback;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.popup.ClassifyPhotoPopup;
import com.seltatix.bridefen.reader.widget.PictureLayoutManager;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择图片
 * 
 */
public class SelectPictureActivity extends FragmentActivity implements PhotoSelectAdapter.OnPhotoClickListener,
		OnStartDragListener, ClassifyPhotoPopup.ClassifyItemListener {

	private ImageView backButton;
	private LinearLayout foldersButton;
	private ImageView foldersArrow;

	private GridView pictureGrid;
	private LinearLayout selectedContainer;
	private RecyclerView selectedList;
	private TextView selectedCountText, maxCountText;
	private TextView startButton;

	private ClassifyPhotoPopup folderPopup;

	/**
	 * Set to this activity in onCreate and used for the adapter, the popup and toasts.
	 */
	private Context context;
	private MBroadcastReceiver receiver;
	private WaitingDialog progressDialog;

	private AlbumLoader pictureQuery;
	private ItemSelectAdapter folderAdapter;

	private ItemTouchHelper touchHelper;
	private PhotoSelectAdapter selectedAdapter;

	private String templateId;
	private H5DataModel<BaseDataModel> dataModel;
	/**
	 * Ordered paths of the chosen pictures, handed by reference to selectedAdapter, so each change
	 * here must be followed by an adapter notify call; set to null in onDestroy.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Overwritten in initData by the model's replace-image count, so 12 only holds until then.
	 */
	private int maxSelect = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_select_picture);
		ScreenInfo.initScreenSize(getApplicationContext());
		initViews();
		// initData needs folderAdapter and maxCountText from initViews, so these two calls must
		// keep this order.
		initData();
		initListeners();
	}

	private void initViews() {
		backButton = (ImageView) this.findViewById(R.id.select_picture_back);
		foldersButton = (LinearLayout) this.findViewById(R.id.select_picture_floders);
		pictureGrid = (GridView) this.findViewById(R.id.select_picture_gv);
		folderAdapter = new ItemSelectAdapter();
		// The grid shows the pictures of one album at a time; setGroup swaps which album it reads
		// from.
		pictureGrid.setAdapter(folderAdapter);

		selectedContainer = (LinearLayout) this.findViewById(R.id.ll_recyclerview_music_photo);
		selectedList = (RecyclerView) this.findViewById(R.id.select_music_pic_recyler_view);
		selectedList.setHasFixedSize(true);
		PictureLayoutManager layoutManager = new PictureLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		selectedList.setLayoutManager(layoutManager);
		// The activity is passed here as the OnStartDragListener, and on the next line also as the
		// click listener.
		selectedAdapter = new PhotoSelectAdapter(context, selectedPaths, this);
		selectedAdapter.setOnPhotoClickListener(this);
		selectedList.setAdapter(selectedAdapter);
		SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(selectedAdapter);
		touchHelper = new ItemTouchHelper(callback);
		// Drag requests from the adapter come back through onStartDrag, which hands them to this
		// helper.
		touchHelper.attachToRecyclerView(selectedList);

		selectedCountText = (TextView) this.findViewById(R.id.tv_selected_num);
		maxCountText = (TextView) this.findViewById(R.id.tv_select_max_num);

		startButton = (TextView) this.findViewById(R.id.btn_start_create_music_photo);

		foldersArrow = (ImageView) this.findViewById(R.id.select_picture_floders_down);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		registerFinishReceiver();
		Intent intent = getIntent();
		templateId = intent.getStringExtra("templateId");
		// The starting intent must carry H5DataModel, since its replace-image count is read at
		// once and the model is later filled with uploaded URLs and sent with the product.
		dataModel = (H5DataModel<BaseDataModel>) intent.getSerializableExtra("H5DataModel");
		maxSelect = dataModel.getReplaceImgViewSize();
		pictureQuery = new AlbumLoader(getContentResolver(), false);

		folderAdapter.setGroup(pictureQuery.allAlbum);
		// e.g. a replace-image count of 5 shows the range 0-5.
		maxCountText.setText("你可以选择0-" + maxSelect + "张");

	}

	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		foldersButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("RtlHardcoded")
			public void onClick(View v) {
				// A new popup is built on every tap and kept in folderPopup so OnClassifyItemClick
				// can dismiss it; the arrow points up while it is open and is reset on dismiss.
				folderPopup = new ClassifyPhotoPopup(context, false);
				folderPopup.showAsDropDown(foldersButton, 0, 0);
				folderPopup.setListener(SelectPictureActivity.this);
				foldersArrow.setImageResource(R.drawable.photo_btn_up);

				folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// 相册下来按钮颜色
						foldersArrow.setImageResource(R.drawable.music_photo_down);
					}
				});
			}
		});

		pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on cells whose thumbnail has not finished loading are ignored.
				if (folderAdapter.isItemLoaded(view, position)) {
					selectPicture(position);
				}
			}
		});

		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With pictures chosen, the full upload chain runs; otherwise the product is
				// created from the template alone and the edit screen opens straight after.
				if (selectedPaths.size() > 0) {
					submitReplacement();
				} else {
					createProduct(false);
				}
			}
		});
	}

	/**
	 * Switches the grid to the album at that index of pictureQuery.albums; the index must be in
	 * range.
	 */
	public void OnFloderItemClick(int position) {
		folderAdapter.setGroup(pictureQuery.albums.get(position));
	}

	public void selectPicture(int position) {
		// Adds only while below the limit, e.g. with maxSelect 5 the sixth tap shows the toast
		// instead. There is no duplicate check, so the same path can be added twice.
		if (selectedPaths.size() < maxSelect) {
			String path = folderAdapter.getItemPath(position);
			selectedPaths.add(path);
			selectedAdapter.notifyDataSetChanged();
			startButton.setBackgroundColor(getResources().getColor(com.andview.refreshview.R.color.purple));
			selectedCountText.setText("已选" + selectedPaths.size() + "张");

			// Jumps to the newest item once the list holds more than three, e.g. the fourth pick
			// scrolls to index 3.
			if (selectedPaths.size() > 3) {
				selectedList.scrollToPosition(selectedPaths.size() - 1);
			}

			updateSelectedState();
		} else {
			Toast.makeText(context, "您选择的已经到了最大值", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Hides the selection bar and greys the start button when the list is empty; selectPicture
	 * sets the active colour itself.
	 */
	private void updateSelectedState() {
		if (selectedPaths.size() == 0) {
			selectedContainer.setVisibility(View.GONE);
			startButton.setBackgroundColor(getResources().getColor(R.color.context_gray_text));
		} else if (selectedPaths.size() != 0) {
			selectedContainer.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPhotoClick(String path, int position) {

		// Removes only when the position lies inside the list.
		if (position < selectedPaths.size()) {
			selectedPaths.remove(position);
		}

		updateSelectedState();
		selectedCountText.setText("已选" + selectedPaths.size() + "张");
		// notifyItemRemoved updates only the removed slot, so items after it keep their old bound
		// positions until the full refresh that the timer triggers.
		selectedAdapter.notifyItemRemoved(position);

		// 稍后再整体刷新一次列表
		new CountDownTimer(500, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {

				// The 500 ms run is shorter than the 1000 ms interval, so onTick never fires and
				// this refresh comes about half a second after the removal.
				selectedAdapter.notifyDataSetChanged();

			}
		}.start();

	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		touchHelper.startDrag(viewHolder);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnClassifyItemClick(Album album) {
		folderAdapter.setGroup(album);
		folderAdapter.notifyDataSetChanged();
		folderPopup.dismiss();
	}

	/**
	 * 上传图片并替换模板图片地址
	 */
	public void submitReplacement() {
		// Insertion order keeps the upload in selection order. Keys are the file's last path
		// segment; a name already used gets the selection index as a prefix, so each path keeps
		// its own entry.
		LinkedHashMap<String, String> map = null;
		if (selectedPaths != null) {
			map = new LinkedHashMap<String, String>();
			for (int i = 0; i < selectedPaths.size(); i++) {
				String path = selectedPaths.get(i);
				String key = com.seltatix.bridefen.reader.util.StringUtils.getLastPathSegment(path);
				// e.g. paths a/x.jpg then b/x.jpg at index 1 give the keys x.jpg and 1_x.jpg; the
				// loop repeats if the prefixed key is also taken.
				while (map.containsKey(key)) {
					key = i + "_" + key;
				}
				map.put(key, path);
			}
		}
		// onStart opens the progress dialog, which stays up through createProduct and
		// finishProduct; only an error or the final navigation hides it.
		new UploadImagesExecutor(new RequestCallback() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					@SuppressWarnings("unchecked")
					List<Image> urls = (List<Image>) result;
					// The URLs are written into dataModel before the product is created, so the
					// content that finishProduct sends carries them.
					dataModel.replaceImgViewUrl(urls);
					createProduct(true);
				}
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				hideProgress();
			}

			@Override
			public void onFinished() {

			}

		}, map).execute();
	}

	/**
	 * With toFinish true (after an upload), the product content is also sent before navigating;
	 * with false, the edit screen opens right after creation. The result is read as the new
	 * product's Integer id.
	 */
	public void createProduct(final boolean toFinish) {
		System.out.println("creadeProduct");
		new CreateProductRequest(new RequestCallback() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					final int productId = (Integer) result;
					if (toFinish) {
						finishProduct(productId);
					} else {
						Intent intent = new Intent();
						intent.putExtra("ProductID", StringUtils.intToString(productId));
						intent.putExtra("H5DataModel", dataModel);
						intent.setClass(SelectPictureActivity.this, ProductEditOrFinishActivity.class);
						startActivity(intent);
						hideProgress();
					}
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				hideProgress();
			}
		}, templateId).execute();
	}

	private void finishProduct(final int productId) {
		// Sends dataModel as the content of the created product, with the id as a string; on
		// success the edit screen opens whatever the result holds.
		new UploadProductContentExecutor(new RequestCallback() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(Object result) {
				Intent intent = new Intent();
				intent.putExtra("ProductID", StringUtils.intToString(productId));
				intent.putExtra("H5DataModel", dataModel);
				intent.setClass(SelectPictureActivity.this, ProductEditOrFinishActivity.class);
				startActivity(intent);
				hideProgress();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				hideProgress();
			}
		}, 1, StringUtils.intToString(productId), dataModel).execute();
	}

	private void showProgress() {
		// Chained requests each call onStart; a dialog is built only when none is showing, so
		// they share one.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new WaitingDialog(SelectPictureActivity.this, "创建中...");
			progressDialog.setBackKeyEnabled(false);
			progressDialog.show();
		}
	}

	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when not showing, so the next showProgress always builds a fresh dialog.
		progressDialog = null;
	}

	/**
	 * 收到通知finish注册
	 **/
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		receiver = new MBroadcastReceiver();
		// TempletListActivity listens for the same action, so one broadcast closes both screens
		// while they are alive.
		filter.addAction("product_setting_broadcast_intent_finish");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	private void onFinishBroadcast(Context context, Intent intent) {
		finish();
	}

	public class MBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onFinishBroadcast(context, intent);
		}
	}

	@Override
	protected void onDestroy() {

		selectedPaths = null;

		// Unregister failures are swallowed so that super.onDestroy still runs.
		try {
			if (receiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

}
