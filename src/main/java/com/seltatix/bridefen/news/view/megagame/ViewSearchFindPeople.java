/*
 * Lists people found by a search. It inflates its layout, sets the heading, and binds a
 * UserListAdapter built around the users list. onTextChanged refills that list in place with
 * eighteen users and notifies the adapter. It skips this when the query matches the last one and
 * the list already has items.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.UserListAdapter;
import com.seltatix.bridefen.news.callback.TextListener;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: 找人搜索结果视图
 * --------------------------------------------------------------------------
 */
public class ViewSearchFindPeople extends LinearLayout implements TextListener {
    /**
     * Holds the last query that caused a load; it is null until the first onTextChanged.
     */
    private String query;
    /**
     * The adapter gets this same instance and the field is never reassigned, so the clear and add
     * calls in loadUsers change what the list shows.
     */
    private List<User> users = new ArrayList<>();
    private UserListAdapter adapter;

    public ViewSearchFindPeople(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewSearchFindPeople(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_indicator_tab_find_megagame_search, this);
        TextView tv = (TextView) this.findViewById(R.id.tv_indicator_tab_find_megagame_search);
        tv.setText("找人");
        ListView listView = (ListView) this.findViewById(R.id.listview_indicator_tab_find_megagame_search);
        if (adapter == null) {
            adapter = new UserListAdapter(context, users);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Only refills the list. Unlike the other search views, it leaves the adapter notification to
     * onTextChanged.
     */
    private void loadUsers() {
        users.clear();
        for (int i = 0; i < 18; i++) {
            User user = new User();
            user.setUsername("用户名" + (i + 1));
            user.setUsericonurl("http://diy.qqjay.com/u2/2014/1020/669aeb460a04ef52b3aaf79de1aad458.jpg");
            users.add(user);
        }
    }

    @Override
    public void onTextChanged(String query) {
        // A repeated query with a filled list does nothing. On the first call the list is empty,
        // so the else branch runs whatever isEqual returns.
        if (StringUtils.isEqual(query, this.query) && users != null && users.size() > 0) {
        } else {
            this.query = query;
            loadUsers();
            adapter.notifyDataSetChanged();
        }
    }
}
