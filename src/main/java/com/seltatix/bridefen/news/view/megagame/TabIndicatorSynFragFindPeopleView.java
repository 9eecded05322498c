/*
 * Shows a horizontal, fixed-size RecyclerView of user avatars through UserAvatarAdapter. The
 * constructors inflate the layout and attach the adapter with an empty list. refresh fills eight
 * users, and when there are more than four it hands the adapter only the first four plus a
 * trailing "全部" entry with id -1. setIndicatorListener passes a VisibilityListener on to the
 * adapter.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.UserAvatarAdapter;
import com.seltatix.bridefen.news.callback.VisibilityListener;
import com.seltatix.bridefen.news.model.User;

import java.util.ArrayList;
import java.util.List;

public class TabIndicatorSynFragFindPeopleView extends RelativeLayout {

    private UserAvatarAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Given to the adapter at construction; fillUsers may swap it for a new list, which setUsers
     * then hands to the adapter.
     */
    private List<User> users=new ArrayList<>();
    private Context context;

    public TabIndicatorSynFragFindPeopleView(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }
    public TabIndicatorSynFragFindPeopleView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        initView(context);
    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tab_view_indicator_synthesis_find_people,this);
        recyclerView= (RecyclerView) findViewById(R.id.recycleview_tab_indicator_synthesis_fragment_define_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        setupAdapter();
        initListeners();
    }

    private void setupAdapter() {
       adapter=new UserAvatarAdapter(context,users);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
    }

    /**
     * The adapter is built in the constructor, so this can be called at any time after
     * construction.
     */
    public void setIndicatorListener(VisibilityListener listener){
        adapter.setListener(listener);
    }
    /**
     * Each call rebuilds the list from scratch, so repeated calls don't add more entries.
     */
    public void refresh(){
        fillUsers();
    }

    private void fillUsers() {
        users.clear();
        // Builds eight users with ids "1" to "8", names "用户名1" to "用户名8" and one shared icon url.
        for (int i = 0; i < 8; i++) {
            User  user=new User();
            user.setUserid(""+(i+1));
            user.setUsericonurl("http://pic.baike.soso.com/p/20131220/20131220154231-1052073212.jpg");
            user.setUsername("用户名"+(i+1));
            users.add(user);
        }
        if (users != null) {
            if (users.size() > 4) {
                // After this line, users is a new list holding the first four entries. The add
                // appends to that list, so the adapter receives five items: users 1–4 and
                // then "全部" with id -1.
                users = new ArrayList<>(users.subList(0,4));
                User user=new User();
                user.setUserid(-1+"");
                user.setUsername("全部");
                users.add(user);
            }
        }
        // The list is handed over before notifyDataSetChanged so the redraw uses the five-entry
        // list.
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
    }
}
