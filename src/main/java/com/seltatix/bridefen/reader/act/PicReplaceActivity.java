/*
 * Hosts three image-source tabs in a single container. A RadioGroup switches them through
 * FragmentSwitcher, and the tab labels are recoloured to mark the active one. The order of the
 * fragments list defines the tab indexes the switcher reports. For that reason the list is filled
 * before the switcher is built.
 */
package com.seltatix.bridefen.reader.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.adapter.FragmentSwitcher;
import com.seltatix.bridefen.reader.tabs.ImageGridFragment;
import com.seltatix.bridefen.reader.tabs.PhotoCategoryFragment;
import com.seltatix.bridefen.reader.tabs.PhotoPickerFragment;

import java.util.ArrayList;
import java.util.List;

public class PicReplaceActivity extends FragmentActivity {

    /**
     * Indexes 0, 1 and 2 hold the picker, category and grid fragments, in that order, and
     * FragmentSwitcher receives this same list.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    private ImageView titleBackButton;
    private RadioButton nativeTab, picLibTab, mineTab;
    private FrameLayout fragmentContainer;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pic_replace);
        // The order of these calls matters: the views and the fragments list must exist before
        // initListeners hands them to the switcher.
        initViews();
        initFragments();
        initListeners();
    }

    private void initViews() {
        titleBackButton = (ImageView) findViewById(R.id.title_bar_left_replace);
        tabGroup = (RadioGroup) findViewById(R.id.tabs_rg_img_replace);
        nativeTab = (RadioButton) findViewById(R.id.tab_rb_native_replace);
        picLibTab = (RadioButton) findViewById(R.id.tab_rb_pic_lib_replace);
        mineTab = (RadioButton) findViewById(R.id.tab_rb_mine_replace);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_inflate_fragment_replace);
    }

    private void initFragments() {
        fragments.add(new PhotoPickerFragment());
        fragments.add(new PhotoCategoryFragment());
        fragments.add(new ImageGridFragment());
    }

    private void initListeners() {
        // 返回按钮事件
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The switcher is given the fragment list, the container id and the radio group, and it
        // reports each change with the checked tab's index.
        new FragmentSwitcher(this, fragments, R.id.fl_inflate_fragment_replace, tabGroup)
                .setOnTabChangedListener(new FragmentSwitcher.OnTabChangedListener() {
                    @Override
                    public void onTabChanged(RadioGroup group, int checkedId, int checkedIndex) {

                        System.out.println("Extra---- " + checkedIndex + " checked!!! ");

                        // The checked tab turns purple and the other two turn white; for example,
                        // index 1 makes picLibTab purple. Any index outside 0 to 2 leaves the
                        // colours as they were.
                        if (checkedIndex == 0) {
                            nativeTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.purple));
                            picLibTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.white));
                            mineTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.white));
                        } else if (checkedIndex == 1) {
                            nativeTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.white));
                            picLibTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.purple));
                            mineTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.white));
                        } else if (checkedIndex == 2) {
                            nativeTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.white));
                            picLibTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.white));
                            mineTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.purple));
                        }
                    }
                });
    }
}
