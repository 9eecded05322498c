/*
 * Shows a message-board screen: a title bar whose left button closes it, a pull-to-refresh list
 * filled with sixteen placeholder posts, and a popup for sending a reply. initViews sets up the
 * views, builds the popup and then the list data, in that order, because the adapter is handed the
 * popup along with the reply text view. The popup's send button only shows a toast. Pull-up
 * loading is turned off.
 */
package com.seltatix.bridefen.news.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.BoardAdapter;
import com.seltatix.bridefen.news.model.BoardContent;
import com.seltatix.bridefen.news.model.BoardMoreItem;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.ArrayList;

public class MessageBoardActivity extends CommonActivity {

	private XRefreshView refreshView;
	private ListView listView;
	private TextView backMsgText;
	private BoardAdapter boardAdapter;
	private TitleBar titleBar;
	private ArrayList<BoardContent> boardContents;
	private ArrayList<BoardMoreItem> moreItems;
	private PopupWindow sendPopup;

	@Override
	public int getLayoutId() {
		// Pan mode shifts the window so the focused input stays above the keyboard, instead of
		// resizing the layout.
		super.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return R.layout.activity_message_board;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.message_board_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("留言")
				.setLeftBackground(ThemeSettings.getBackIcon());
		backMsgText = (TextView) findViewById(R.id.board_backmsg);
		listView = (ListView) findViewById(R.id.board_list);
		refreshView = (XRefreshView) findViewById(R.id.board_xrefreshview);
		// Pull-up loading is off, so the list never asks for another page; only the pull-down
		// gesture is available.
		refreshView.setPullLoadEnable(false);
		refreshView.setPinnedTime(1000);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		// Must come before initBoardData, which passes sendPopup to the adapter; swapping the two
		// calls would hand the adapter a null popup.
		initPopup();
		boardContents = new ArrayList<BoardContent>();
		initBoardData();

	}

	// Fills the list with placeholder entries
	private void initBoardData() {
		for (int i = 0; i < 16; i++) {
			// A new list is made for each post, so each post owns its own replies; after the loop
			// the field holds the last post's list.
			moreItems = new ArrayList<BoardMoreItem>();
			// Only posts 3 and 4 get replies, 13 and 5 of them; every other post is built with an
			// empty list.
			if (i == 3) {
				for (int j = 0; j < 13; j++) {
					BoardMoreItem moreItem = new BoardMoreItem();
					moreItem.setName("张三：我有一个宝贝 12/12/12");
					moreItems.add(moreItem);
				}
			}
			if (i == 4) {
				for (int j = 0; j < 5; j++) {
					BoardMoreItem moreItem = new BoardMoreItem();
					moreItem.setName("张三：我有一个宝贝 12/12/12");
					moreItems.add(moreItem);
				}
			}
			BoardContent boardContent = new BoardContent("url", "曹操:" + i,
					"刚刚1:20", "主评论染色法第四胡覅USD覅水电费", moreItems);
			boardContents.add(boardContent);
		}
		// The adapter receives backMsgText and sendPopup alongside the sixteen posts.
		boardAdapter = new BoardAdapter(this, boardContents, backMsgText,
				sendPopup);
		listView.setAdapter(boardAdapter);
	}

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void initPopup() {
		View root = LayoutInflater.from(this).inflate(
				R.layout.item_sendmsg_back, null);
		Button button = (Button) root.findViewById(R.id.btn_send);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "button is pressed",
						Toast.LENGTH_SHORT).show();
			}
		});
		// The final true makes the popup focusable, so it can take key input while it is shown.
		sendPopup = new PopupWindow(root, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		sendPopup.setTouchable(true);
		// Returning false lets every touch reach the popup's own views instead of being consumed
		// here.
		sendPopup.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// The next setBackgroundDrawable replaces this one, so the drawable from the
		// cn.sharesdk.demo resource class is the one in effect.
		sendPopup.setBackgroundDrawable(new BitmapDrawable());
		sendPopup.setBackgroundDrawable(getResources().getDrawable(
				cn.sharesdk.demo.R.drawable.abc_list_selector_disabled_holo_light));
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {

			@Override
			public void onRightClick() {

			}

			@Override
			public void onLeftClick() {
				// Back closes the screen; the right button has no action.
				finish();
			}
		});
	}

}
