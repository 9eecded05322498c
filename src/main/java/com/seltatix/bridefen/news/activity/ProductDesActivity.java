/*
 * Shows one product's detail page. The product passed in the intent is reloaded from the server
 * through the pull-to-refresh view. Each successful load replaces the product field and then
 * updates the top view, the comment view and the right-hand title, requests the collect state and
 * sends a statistics report. Menu bar callbacks handle commenting, sharing, the code popup and
 * collecting. Collecting needs the collect state that is fetched after a load, and each add or
 * delete response flips that stored state and the local ProductDao copy. The download service
 * connection is handed to the top view once it connects and is unbound on destroy.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.dao.ProductDao;
import com.seltatix.bridefen.news.down.DownloadService;
import com.seltatix.bridefen.news.down.DownloadServiceConnection;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.CheckCollectStateResponse;
import com.seltatix.bridefen.news.model.response.CollectCommitResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.popup.CommentPopup2;
import com.seltatix.bridefen.news.popup.PopupShare;
import com.seltatix.bridefen.news.popup.TwoCodePopup;
import com.seltatix.bridefen.news.request.CheckCollectStateExecutor;
import com.seltatix.bridefen.news.request.FavoriteAddRequest;
import com.seltatix.bridefen.news.request.FavoriteDeleteRequest;
import com.seltatix.bridefen.news.request.ProductInfoExecutor;
import com.seltatix.bridefen.news.reader.BookLauncher;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.theme.StatisticsReporter;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.news.view.megagame.ProductDesCommentView;
import com.seltatix.bridefen.news.view.megagame.ProductDesMenuView;
import com.seltatix.bridefen.news.view.megagame.ProductDesTopView;
import com.seltatix.bridefen.util.CountdownTimer;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.MyScrollView;
import com.seltatix.bridefen.widget.WaitingDialog;

/**
 * 作品说明Activity
 */
public class ProductDesActivity extends CommonActivity implements
		DownloadServiceConnection.ConnectionListener,TwoCodePopup.TwoCodeActionListener,
		ProductDesCommentView.CommentCountListener,ProductDesMenuView.ProductDesMenuListener
		{

	private XRefreshView refreshView; // 可滚动的视图

	private MyScrollView scrollView; // 自定义的ScrollView
	private ProductDesCommentView commentView;

	private RelativeLayout titleBarLayout; // 标题布局
	private TextView rightTitleText; // 标题上的右标题
	private TextView titleNameText; // 作品名称标题
	private ImageView backButton; // 标题的返回箭头按钮
	private HintView hintView;

	private ProductDesMenuView menuView;

	private Product product; // 作品对象
	/**
	 * Stays null until the first successful load, and the product request's onStart uses that to
	 * decide whether to hide the page behind the loading hint.
	 */
	private Product loadedProduct; // 载入的作品,初始化为null

	/**
	 * Last favorite state reported by the server. It is null until the check request succeeds, and
	 * while it is null a collect click does nothing.
	 */
	private CheckCollectStateResponse collectState;

	private long autoRefreshTime;

	private ProductDesTopView topView;

	private DownloadServiceConnection downloadConnection;


	@Override
	public int getLayoutId() {
		return R.layout.activity_product_des;
	}

	@Override
	public void initViews() {
		refreshView = (XRefreshView) findViewById(R.id.product_des_xrefreshview);
		refreshView.setPullRefreshEnable(true);
		// Load-more is off and its callback is empty, so only pull-to-refresh reloads the product.
		refreshView.setPullLoadEnable(false);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(true);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(autoRefreshTime);

		topView = (ProductDesTopView) findViewById(R.id.product_des_top);
		commentView = (ProductDesCommentView) findViewById(R.id.product_des_comment);
		commentView.setProductDesCommentListener(this);

		menuView = (ProductDesMenuView) findViewById(R.id.product_des_menu);
		menuView.setOnProductMenuBarOfDes(this);

		scrollView = (MyScrollView) findViewById(R.id.product_des_MyScrollView);

		titleBarLayout = (RelativeLayout) findViewById(R.id.product_des_title_bar);
		rightTitleText = (TextView) findViewById(R.id.product_des_title_bar_right);
		titleNameText = (TextView) findViewById(R.id.product_des_title_bar_name);
		backButton = (ImageView) findViewById(R.id.product_des_title_bar_back);
		
		hintView = (HintView) findViewById(R.id.view_productDes_hint_view);
	}

	@Override
	public void initData() {
		// The intent product only supplies the id and type for the first request, and the loaded
		// copy replaces it afterwards. If the extra is missing, no load is started.
		this.product = (Product) getIntent().getSerializableExtra("product");
		if (this.product != null) {
		// startRefresh triggers onRefresh, which calls loadProduct with this product's id and
		// type.
		refreshView.startRefresh();

		}
		downloadConnection = new DownloadServiceConnection(this);
		// BIND_AUTO_CREATE creates the service if needed, and onConnected later passes this
		// connection to the top view.
		bindService(new Intent(this, DownloadService.class),downloadConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void initListeners() {
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				// Reads the current product field, which after the first load is the server copy,
				// so every refresh reloads the same id and type.
				loadProduct(product.getProductid(), product.getType());
			}

			@Override
			public void onLoadMore(boolean isSlidingToLast) {
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		scrollView
				.setMyOnScrollListener(new MyScrollView.ScrollDeltaListener() {

					@Override
					public void onScrolled(int scrollY, int oldScrollY) {

						// Maps scroll offset to title-bar opacity as scrollY/360 plus 0.1. For
						// example, 0 gives 0.1, 180 gives 0.6, and from 324 onward the value is at
						// least 1.0.
						float alpha = (float) (scrollY / 360.0);
						alpha = alpha + 0.1F;
						updateTitleBar(alpha);

					}
				});
		
		// When the top view reports a finished collect-to-vote action, a full refresh reloads the
		// product and its collect state.
		topView.setCollectToVoteListener(new ProductDesTopView.CollectToVoteListener() {
			
			@Override
			public void onCollectComplete() {
				refreshView.startRefresh();
				
			}
		});
		
		// Tapping the loading or error hint retries through the same refresh path.
		hintView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				refreshView.startRefresh();

			}
		});
	}

	/**
	 * 更新标题
	 * 
	 * @param alpha
	 */
	private void updateTitleBar(float alpha) {
		// The title is re-read from product on every scroll event, so it follows the latest loaded
		// product.
		titleNameText.setText(product.getTitle());
		// There are three bands. Up to 0.3 (scrollY up to 72) the drawable background is fully
		// opaque. Between 0.3 and 1 a solid color is shown with the given alpha. At 1 or more only
		// the alpha is reset to 1, keeping whichever background was last set.
		if (alpha <= 0.3) {
			titleBarLayout.setBackgroundResource(R.drawable.titlebar_bg);
			titleBarLayout.setAlpha(1);
		} else if (alpha > 0.3 && alpha < 1) {
			titleBarLayout.setBackgroundColor(Color.parseColor("#BA78FE"));
			titleBarLayout.setAlpha(alpha);
		} else {
			titleBarLayout.setAlpha(1);
		}
	}

	/**
	 * 更新标题右标题显示
	 */
	private void updateRightTitle() {
		// Only type 3 shows a right title: stages 4 and 5 show the rank and stage 6 shows the
		// award name. Any other stage leaves the previous text as it was, and every other type
		// clears it.
		if (product.getType() == 3) {
			if ((product.getStage() == 4)
					|| (product.getStage() == 5)) {
				// 显示当前排名
				rightTitleText.setText("当前第" + product.getRank() + "名");
			} else if (product.getStage() == 6) {
				// 显示奖项名称
				rightTitleText.setText(product.getAwardname());
			}

		} else {
			rightTitleText.setText("");
		}
	}

	/**
	 * 点击了评论
	 */
	@Override
	public void onCommentsClick() {
	    // The popup receives the current product, and after a comment is published the inline
	    // comment list reloads.
	    CommentPopup2 popup = new CommentPopup2(this,getLayoutInflater(),this.product);
	    	    
	    popup.setListener(new CommentPopup2.PublishListener(){	        
	        @Override
	        public void onPublished() {	            	            
	            commentView.loadComments();
	        }    
	    });
	    
	    popup.showAtLocation((View) findViewById(R.id.product_des_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onCommentButtonClick() {
		Intent intent = new Intent();
		intent.putExtra("mProduct", product);
		intent.setClass(getApplicationContext(), ProductCommentsActivity.class);
		// The answer arrives in onActivityResult, which checks only the result code and not this
		// request code.
		this.startActivityForResult(intent, 1312);
	}

	@Override
	public void onCollectClick() {
		// When the user is not logged in, LoginActivity opens and the collect action is not
		// repeated afterwards.
		if(AccountManager.isLoggedIn()){
			toggleCollect(product);
		}else {
			Intent intent2 = new Intent();
			intent2.setClass(ProductDesActivity.this, LoginActivity.class);
			startActivity(intent2);
		}
	}

	@Override
	public void onShareClick() {

	    PopupShare popup = new PopupShare(this, getLayoutInflater());
	   	    
	    popup.setShareProduct(product,1,null);
	    
	    popup.showAtLocation((View) findViewById(R.id.product_des_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 13);

	}

	@Override
	public void onCodeClick() {
		
		TwoCodePopup twoCodePopup = new TwoCodePopup(this, getLayoutInflater());
		
		twoCodePopup.showAtLocation((View) findViewById(R.id.product_des_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 13);
		// The listener is attached after the popup is shown, and onAction in this class is empty.
		twoCodePopup.setListener(this);
		
		

	}

	/**
	 * 载入作品完毕时回调该方法
	 */
	private void onProductLoaded() {
		
		// Runs after product has been replaced, so the collect-state request, the right title and
		// the statistics report all use the server copy.
		loadCollectState();
				
		updateRightTitle();

		StatisticsReporter.reportStatistics(3, product.getContestid());
	}

	/**
	 * 载入收藏状态
	 */
	private void loadCollectState() {
		// The product id is sent as a string, and the answer is handled by CheckStateCallback.
		new CheckCollectStateExecutor(new CheckStateCallback(), product.getType(), StringUtils.intToString(product.getProductid())).execute();
	}

	/**
	 * 加载作品信息
	 * 
	 * @param productid
	 * @param productType
	 */
	private void loadProduct(int productid, int productType) {
		
		// A non-null result replaces the field and updates every subview, while a null result
		// shows the empty hint. Both success and error reset the scroll and stop the refresh
		// animation.
		new ProductInfoExecutor(new RequestCallback() {
			
			@Override
			public void onSuccess(Object result) {
				if(result != null){					
					loadedProduct = (Product) result;
					product = loadedProduct;				
					onProductLoaded();
					
					// bindProduct gives the comment view the refresh view before loadComments
					// runs.
					topView.setProduct(product);
					commentView.bindProduct(product, refreshView);
					commentView.loadComments();	
					// The hint hides and the page appears only for a non-null result. An error
					// leaves the page visibility as it was.
					hintView.setHintVisible(false);
					scrollView.setVisibility(View.VISIBLE);
				}else {
					hintView.showHint(true, getString(R.string.net_state_hint_null));
				}		
				resetScrollPosition();				
				finishRefresh();
			}
			

			@Override
			public void onStart() {
				// The page is hidden behind the loading hint only before the first successful
				// load, so later refreshes keep the old content visible.
				if(loadedProduct == null){
					hintView.showHint(true, getString(R.string.net_state_hint_loading));
					scrollView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFinished() {
				resetScrollPosition();
			}
			
			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());					
				hintView.showHint(true,getString(R.string.net_state_hint_error));
				resetScrollPosition();		
				finishRefresh();
			}

			public void finishRefresh(){
			    refreshView.stopRefresh();
			}
			
		}, productid, productType).execute();				
	}

	/**
	 * 收藏动作
	 * 
	 * @param product
	 */
	private void toggleCollect(Product product) {
		// favorited 0 sends an add request, 1 sends a delete request, and any other value sends
		// nothing.
		if (collectState != null) {
			Logger.logDebug("ProductDesActivity", "+++++goToCollect+++" + collectState.getFavorited());
			if(collectState.getFavorited() == 0){
				//还没收藏，发请求收藏
				new FavoriteAddRequest(new CollectCallback(), this.product.getType(), StringUtils.intToString(product.getProductid())).execute();
			}else if(collectState.getFavorited() == 1){
				//已收藏，取消收藏
				new FavoriteDeleteRequest(new CollectCallback(), this.product.getType(), StringUtils.intToString(product.getProductid())).execute();
			}
		}
	}

	/**
	 * 检测收藏状态回调
	 */
	class CheckStateCallback implements RequestCallback {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object result) {

			if (result != null) {
				// The state is stored even when favorited is neither 0 nor 1, and in that case the
				// icon keeps its current look.
				collectState = (CheckCollectStateResponse) result;
				if(collectState.getFavorited() == 1){
					menuView.setCollectIcon(true);
				}else if(collectState.getFavorited() == 0) {
					menuView.setCollectIcon(false);
				}
			}

		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onError(NetError error) {

			ToastUtils.show(error.getResponseError());
		}
	}

	/**
	 * 收藏回调
	 */
	class CollectCallback implements RequestCallback {

		/**
		 * A new CollectCallback is created for each request, so each request owns its own waiting
		 * dialog.
		 */
		private WaitingDialog loadingDialog;
		private CollectCommitResponse response;

		@Override
		public void onStart() {

			loadingDialog = new WaitingDialog(ProductDesActivity.this, "正在请求...");
			loadingDialog.show();
		}

		@Override
		public void onSuccess(Object result) {
			if(result != null){
				response = (CollectCommitResponse) result;
				// Result 1 turns the icon on and saves the product locally. Result 0 turns it off
				// and deletes the local copy by id.
				if(response.getResult() == 1){
					ToastUtils.show("已收藏");
					menuView.setCollectIcon(true);
					ProductDao.saveProduct(getApplicationContext(), product);
				}else if(response.getResult() == 0){
					ToastUtils.show("已取消收藏");
					menuView.setCollectIcon(false);
					ProductDao.deleteProduct(getApplicationContext(), product.getProductid());
				}
				// Writing the server result back into the stored state makes the next collect
				// click send the opposite request.
				collectState.setFavorited(response.getResult());
				if(loadingDialog != null){
					loadingDialog.dismiss();
				}
			}

		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onError(NetError error) {
			// One specific response code shows a toast and opens the login screen. Any other code
			// shows the server's error text, and the dialog is dismissed in both cases.
			if(StringUtils.parseInt(error.getResponseCode()) == 10001011){
				ToastUtils.show("身份已过期，请重新登陆");
				Intent intent2 = new Intent();
				intent2.setClass(ProductDesActivity.this, LoginActivity.class);
				startActivity(intent2);
			}else {
				ToastUtils.show(error.getResponseError());
			}
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}

		}

	}

	@Override
	public void onAction(int index) {
	}

	@Override
	public void onConnected() {
		topView.setDownServiceCon(downloadConnection);
	}



	@Override
	protected void onResume() {
		super.onResume();
		BookLauncher.addServiceTask(null);
		// Redraws the download icon each time the page comes back to the foreground.
		topView.refreshDownloadIcon();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CountdownTimer.stop();
		// The connection is created in initData just before binding. Exceptions from unbinding are
		// swallowed so destruction continues.
		if (downloadConnection != null) {
			try {
				unbindService(downloadConnection);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCommentCountChanged(int count) {
		menuView.setMenuCommentsNm(count);		
	}
	
	private void resetScrollPosition(){
		// post defers the scroll to the view's message queue, so it runs after the newly bound
		// content has been laid out.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.requestFocus();
				scrollView.scrollTo(0,0);
			}
		});
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data){
	 super.onActivityResult(requestCode, resultCode, data);
	 // Switches on the result code, not the request code. For 121212, data must be non-null with
	 // extras, and the comments reload only when "comment_change" equals "refresh_num".
	 switch(resultCode){
	 case 121212:
	  if(StringUtils.isEqual(data.getExtras().getString("comment_change"), "refresh_num")){
	   //刷新评论数
	   commentView.loadComments();
	  } 
      break;
	 default:
      break;
	 }
	}

}
