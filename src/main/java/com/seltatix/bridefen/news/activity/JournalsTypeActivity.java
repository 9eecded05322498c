/*
 * Shows a grid of journal categories passed in by the launching Intent, and opens
 * JournalsTypeListActivity for the tapped one. initViews builds the grid with an empty adapter,
 * and initData fills the adapter from the Intent's parcelable list. A tap forwards the chosen
 * JournalClassify to the next screen, which takes the category id and title from it.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.JournalClassifyGridAdapter;
import com.seltatix.bridefen.news.model.JournalClassify;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.List;

public class JournalsTypeActivity extends CommonActivity {

    private TitleBar titleBar;
    private GridView gridView;

    private List<JournalClassify> classifies;
    private JournalClassifyGridAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_journals_type;
    }

    @Override
    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.journals_type_title_bar);
        titleBar.setButtonsVisible(true, false)
        .setTitle("分类").setLeftBackground(ThemeSettings.getBackIcon());
        gridView = (GridView) findViewById(R.id.journals_type_gv);
        adapter = new JournalClassifyGridAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The same list is kept in classifies, so the click handler indexes the items the adapter
        // was given.
        classifies = getIntent().getParcelableArrayListExtra("JournalClassifys");
        adapter.setClassifies(classifies);
    }

    @Override
    public void initListeners() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions at or past the list size start nothing.
                if (position < classifies.size()){
                    Intent intent = new Intent(JournalsTypeActivity.this,JournalsTypeListActivity.class);
                    // The cast selects the Parcelable overload of putExtra.
                    // JournalsTypeListActivity reads the item back with getParcelableExtra under
                    // the same key.
                    intent.putExtra("JournalClassify",(Parcelable) classifies.get(position));
                    startActivity(intent);
                }

            }
        });
    }

}
