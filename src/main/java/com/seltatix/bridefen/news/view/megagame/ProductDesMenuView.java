/*
 * Bottom menu for a product page. It inflates five tappable items plus a comment-count badge and
 * forwards every tap to one ProductDesMenuListener, dropping taps made before a listener is set.
 * The host updates the badge with setMenuCommentsNm and switches the collect icon between its
 * pressed and plain images with setCollectIcon.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

public class ProductDesMenuView extends LinearLayout {

	/**
	 * One listener serves all five items, and setting a new one replaces the old. Null is accepted
	 * because every handler checks for it.
	 */
	private ProductDesMenuListener menuListener;

	private View commentEntry;
	private View commentButton;
	private TextView commentCount;
	private ImageView collectIcon;
	private ImageView shareIcon;
	private ImageView codeIcon;

	public ProductDesMenuView(Context context) {
		super(context);
		initView(context);
	}

	public ProductDesMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_product_des_menu,
				this);
		commentEntry = findViewById(R.id.product_des_menu_comment_tv);
		commentButton = findViewById(R.id.product_des_menu_comment_btn);
		commentCount = (TextView) findViewById(R.id.product_des_menu_comment_num);
		collectIcon = (ImageView) findViewById(R.id.product_des_menu_collect);
		shareIcon = (ImageView) findViewById(R.id.product_des_menu_share);
		codeIcon = (ImageView) findViewById(R.id.product_des_menu_code);
		// The badge starts hidden and appears only once a non-zero count arrives.
		commentCount.setVisibility(View.GONE);
		bindClicks();
	}

	private void bindClicks() {
		commentEntry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (menuListener != null) {
					menuListener.onCommentsClick();
				}
			}
		});
		commentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListener != null) {
					menuListener.onCommentButtonClick();
				}
			}
		});
		collectIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListener != null) {
					menuListener.onCollectClick();
				}
			}
		});
		shareIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListener != null) {
					menuListener.onShareClick();
				}
			}
		});
		codeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListener != null) {
					menuListener.onCodeClick();
				}
			}
		});
	}

	public void setMenuCommentsNm(int count) {
		// Zero is skipped rather than hiding the badge, so 3 followed by 0 still shows "3". Any
		// non-zero value, negative included, is shown as its decimal text.
		if (count != 0) {
			commentCount.setVisibility(View.VISIBLE);
			commentCount.setText(count + "");
		}
	}

	/**
	 * true shows the menu_collect_click image and false the plain menu_collect image. The state
	 * itself is not stored here.
	 */
	public void setCollectIcon(boolean collect) {
		if (collect) {
			collectIcon.setImageResource(R.drawable.menu_collect_click);
		} else {
			collectIcon.setImageResource(R.drawable.menu_collect);
		}
	}

	public void setOnProductMenuBarOfDes(ProductDesMenuListener productDesMenuView) {
		this.menuListener = productDesMenuView;
	}

	/**
	 * Each method matches one view: onCommentsClick the comment text entry, onCommentButtonClick
	 * the comment button, and the other three the collect, share and code icons.
	 */
	public interface ProductDesMenuListener {

		public void onCommentsClick();

		public void onCommentButtonClick();

		public void onCollectClick();

		public void onShareClick();

		public void onCodeClick();
	}

}
