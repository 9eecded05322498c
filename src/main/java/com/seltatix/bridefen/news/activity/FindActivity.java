/*
 * Shows a two-page pager, with a chosen-channel view at index 0 and a content view at index 1,
 * under a two-button tab group and a cursor view that slides beneath the checked tab. Tabs and
 * pages drive each other: checking a tab moves the pager and animates the cursor, and selecting a
 * page clicks the matching tab and calls onRefresh on that page's view. The cursor is sized from
 * the first tab after layout. Broadcasts carrying a Category under "add_channel" or
 * "remove_channel" are passed to the chosen view, and the receiver is unregistered in onDestroy.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ViewPagerAdapter;
import com.seltatix.bridefen.news.callback.RefreshListener;
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.ChosenView;
import com.seltatix.bridefen.news.view.ContentView;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.ArrayList;

/**
 * 发现模块 - 发现频道
 *
 */
public class FindActivity extends CommonActivity {
	private TitleBar titleBar;
	private RadioGroup tabGroup; //tab Group
	private View tabCursor;//游标
	/**
	 * Width of the first tab in pixels. It stays 0 until the first global layout, and the cursor's
	 * target X for page n is n * cursorWidth.
	 */
	private int cursorWidth;
	private ViewPager viewPager; //chosen 、content 页
	private ArrayList<View> pageViews;

	/**
	 * Index of the page to show, 0 or 1, set from the checked tab id.
	 */
	private int currentPage;

	@Override
	public int getLayoutId() {
		return R.layout.activity_find;
	}

	@Override
	public void initViews() {
		this.titleBar = (TitleBar) findViewById(R.id.find_title_bar);
		//隐藏右边按钮
		this.titleBar.setButtonsVisible(true, false).setTitle(getString(R.string.find)).setLeftBackground(ThemeSettings.getBackIcon());

		this.tabGroup = (RadioGroup) findViewById(R.id.find_tab_chosen_rg);
		initCursor();

		this.viewPager = (ViewPager) findViewById(R.id.find_view_pager);
		this.pageViews = new ArrayList<View>();
		// Page order matters. Index 0 must be a ChosenView because initData and
		// onBroadcastReceived cast pageViews.get(0) to it, and tab child i stands for page i.
		this.pageViews.add(new ChosenView(this));
		this.pageViews.add(new ContentView(this));
		this.viewPager.setAdapter(new ViewPagerAdapter(pageViews));

		// Sets up the receiver whose intents arrive in onBroadcastReceived and which onDestroy
		// unregisters.
		registerActionReceiver();
	}
	
	/**
	 * 初始化游标
	 */
	private void initCursor(){
		this.tabCursor = findViewById(R.id.find_tab_cursor);
		tabGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Child sizes are zero before layout, so sizing waits for this callback. The zero
				// check makes it run once; later layout passes leave the listener attached but
				// change nothing.
				if(cursorWidth == 0){
					View firstView = tabGroup.getChildAt(0);
					ViewGroup.LayoutParams params = tabCursor.getLayoutParams();
					params.width = firstView.getWidth();
					params.height = firstView.getHeight();
					cursorWidth = firstView.getWidth();
				}
			}
		});
	}

	/**
	 * Only page 0 loads at start; page 1 loads when it is first selected, through onPageSelected.
	 */
	@Override
	public void initData() {
		((RefreshListener) pageViews.get(0)).onRefresh();
	}

	@Override
	public void initListeners() {
		this.titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {

			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		this.tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			/**当前游标的X轴坐标*/
			private int lastCursorX;
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.find_tab_chosen_rb){
					currentPage = 0;
				}else if(checkedId == R.id.find_tab_content_rb){
					currentPage = 1;
				}
				viewPager.setCurrentItem(currentPage);
				
				Animation mAnimation = new TranslateAnimation(lastCursorX, currentPage * cursorWidth, 0, 0);
				mAnimation.setDuration(360);
				mAnimation.setFillAfter(true);
				tabCursor.startAnimation(mAnimation);
				
				lastCursorX = currentPage * cursorWidth;
			}
		});
		
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Clicking the radio button at the same index checks it, so the tab and cursor
				// follow a swipe. The page's data is then reloaded.
				tabGroup.getChildAt(position).performClick();
				((RefreshListener) pageViews.get(position)).onRefresh();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	@Override
	protected void onBroadcastReceived(Context context, Intent intent) {
		if(intent == null)
			return;
		// "add_channel" is checked first. "remove_channel" is read only when no add extra is
		// present.
		Category category = (Category) intent.getSerializableExtra("add_channel");
		if(category != null){
			((ChosenView) this.pageViews.get(0)).addCategory(category);
		}else{
			category = (Category) intent.getSerializableExtra("remove_channel");
			if(category != null){
				((ChosenView) this.pageViews.get(0)).removeCategory(category);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed so that destruction still completes.
		try {
			if(this.receiver != null)
				unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
	
}
