/*
 * Bottom action bar with comment, comments, collect and share buttons. Each click is forwarded to
 * the single MenuBarListener set through setOnMenuBarOfDes and dropped while none is set;
 * setCollectIcon and setCommentNum update the collect icon and the comment count badge.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

public class MenuBar extends LinearLayout {
	private View commentView;
	private View commentsView;
    private TextView commentCountText;
	private ImageView collectIcon;
	private View shareView;
	
	private MenuBarListener listener;
	
	public MenuBar(Context context) {
		super(context);
		initView(context);
	}
	
	public MenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_menu_bar, this);
		
		commentView = findViewById(R.id.menu_bar_comment);
		commentView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onCommentClicked();
				}
			}
		});
		commentsView = findViewById(R.id.menu_bar_comments);
		commentsView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onCommentsClicked();
				}
			}
		});
		collectIcon = (ImageView) findViewById(R.id.menu_bar_collect);
		collectIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onCollectClicked();
				}
			}
		});
		shareView = findViewById(R.id.menu_bar_share);
		shareView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onShareClicked();
				}
			}
		});
		commentCountText = (TextView) findViewById(R.id.menu_bar_comments_num);
		// INVISIBLE rather than GONE keeps the badge's space, so showing a count later does not
		// shift the layout.
		commentCountText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setOnMenuBarOfDes(MenuBarListener listener) {
		this.listener = listener;
	}
	
	public void setCollectIcon(boolean isCollect) {
		if (isCollect) {
			collectIcon.setImageResource(R.drawable.menu_collect_click);
		} else {
			collectIcon.setImageResource(R.drawable.menu_collect);
		}
	}
	
	public void setCommentNum(int commentNum) {
		// Only zero hides the badge; any other value, negative included, is shown as text.
		if (commentNum == 0) {
			commentCountText.setVisibility(View.INVISIBLE);
		} else {
			commentCountText.setVisibility(View.VISIBLE);
			// Concatenation turns the count into text, since setText with an int would be read as
			// a string resource id.
			commentCountText.setText(commentNum + "");
		}
	}
	
	public interface MenuBarListener {
		void onCommentClicked();
		void onCommentsClicked();
		void onCollectClicked();
		void onShareClicked();
	}
}
