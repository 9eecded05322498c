/*
 * Shows the collected-works screen: a single 作品 tab holding a CollectProductListView inside a
 * ViewPager under a TabPageIndicator, with a title bar whose right button toggles edit mode. Edit
 * state flows both ways: a right-button click flips the text between 编辑 and 完成 and calls isValid
 * on the current page, while the page reports its own changes through onEditModeChanged, which
 * updates the button and echoes the state back. Every page is cast to ValidateListener, so each
 * view added in initPages must implement it.
 */
package com.seltatix.bridefen.news.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.TitledPagerAdapter;
import com.seltatix.bridefen.news.callback.ValidateListener;
import com.seltatix.bridefen.news.view.CollectProductListView;
import com.seltatix.bridefen.news.view.CollectProductListView.EditModeListener;
import com.seltatix.bridefen.widget.TitleBar2;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class CollectionActivity extends CommonActivity implements EditModeListener {
  private TabPageIndicator tabIndicator;
  private TitleBar2 titleBar;
  /**
   * Index-aligned with pages: titles.get(i) labels pages.get(i).
   */
  private List<String> titles = new ArrayList<String>();
  private List<View> pages = new ArrayList<View>();
  private ViewPager viewPager;

  private TitledPagerAdapter pagerAdapter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_collection;
  }

  @Override
  public void initViews() {
    titleBar = (TitleBar2) findViewById(R.id.collection_title_bar);
    titleBar.setButtonsVisible(true, true).setLeftBackground(R.drawable.bar_back).setRightText("编辑", false)
        .setTitle(getString(R.string.collection));
    // Must run before the adapter is built, because the adapter is constructed from the titles and
    // pages lists.
    initPages();
    viewPager = (ViewPager) findViewById(R.id.collect_viewpager);
    pagerAdapter = new TitledPagerAdapter(titles, pages);
    viewPager.setAdapter(pagerAdapter);
    tabIndicator = (TabPageIndicator) findViewById(R.id.collect_indicator);
    tabIndicator.setViewPager(viewPager);
  }

  @Override
  public void initData() {
  }

  @Override
  public void initListeners() {
    titleBar.setOnTitleBar2Listener(new TitleBar2.OnTitleBar2Listener() {

      @Override
      public void onRightClick(Boolean bEdit) {
        // bEdit true means the screen is in edit mode (button shows 完成), so this click leaves it:
        // the button goes back to 编辑 and the current page gets isValid(false).
        if (bEdit) {
          titleBar.setRightText("编辑", false);
          ((ValidateListener) pages.get(viewPager.getCurrentItem())).isValid(false);
        }
        else {
          titleBar.setRightText("完成", true);
          ((ValidateListener) pages.get(viewPager.getCurrentItem())).isValid(true);
        }

      }

      @Override
      public void onLeftClick() {
        finish();
      }
    });

    tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int arg0) {
        if (arg0 < pages.size()) {
          // When the right button's flag is set (the 完成 state), switching pages drops edit mode:
          // the button resets to 编辑 and a page is told to prepare.
          if (titleBar.getRightBtnTextTag()) {
            updateEditButton(false);
            ((ValidateListener) pages.get(Math.abs(arg0 - 1))).onPrepare();
          }
        }
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      @Override
      public void onPageScrollStateChanged(int arg0) {

      }
    });
  }

  private void initPages() {
    titles.add("作品");
    CollectProductListView CollectProductList = new CollectProductListView(this);
    CollectProductList.setOnSetEdit(this);
    pages.add(CollectProductList);
  }

  /**
   * true gives 完成 with flag true, false gives 编辑 with flag false; the flag travels with the text
   * into setRightText.
   */
  private void updateEditButton(boolean bEdit) {
    if (bEdit) {
      // 编辑模式
      titleBar.setRightText("完成", true);
    }
    else {
      titleBar.setRightText("编辑", false);
    }
  }

  @Override
  public void onEditModeChanged(boolean bEditMode) {
    updateEditButton(bEditMode);
    ((ValidateListener) pages.get(viewPager.getCurrentItem())).isValid(bEditMode);
  }

}
