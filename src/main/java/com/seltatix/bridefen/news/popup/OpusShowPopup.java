/*
 * Lets the user pick a category of works from a grid, a recommend tab, or one of three property
 * filter tabs. The constructor configures the full-width window and builds the grid adapter over
 * the given categories with the starting index. It then sets the starting highlight: mode 2
 * highlights the grid item at cateIndex and mode 0 the recommend tab, while filterType 1, 2 or 0
 * highlights the html, dmm or all tab. A tap restyles its group, reports to the CategoryListener
 * and closes the popup. The exit path waits 50 ms, starts the exit animations on both views and
 * then dismisses.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.PersonOpusPopupCategoryAdapter;
import com.seltatix.bridefen.news.model.PersonOpusShowCategory;

import java.util.ArrayList;
import java.util.List;

public class OpusShowPopup extends PopupWindow {

	private View contentView;
	private TextView allRecommendButton;
	private GridView gridView;
	private TextView allPropertyButton;
	private TextView htmlPropertyButton;
	private TextView dmmPropertyButton;
	private RelativeLayout contentLayout;
	private Context context;
	private LayoutInflater inflater;
	private PersonOpusPopupCategoryAdapter adapter;

	private List<String> labels = new ArrayList<String>();
	/**
	 * Grid taps read their item from this list. It starts as the constructor's categories and
	 * setCategories replaces it.
	 */
	private List<PersonOpusShowCategory> categories = new ArrayList<PersonOpusShowCategory>();
	/**
	 * Kept apart from categories: the first adapter is built from this list, while setCategories
	 * replaces only categories.
	 */
	private List<PersonOpusShowCategory> initialCategories;
	private String selectedTag = null;
	/**
	 * Index of the highlighted grid item. The constructor replaces the -3 default with cateIndex,
	 * grid taps update it, and each new adapter is given it as its starting selection.
	 */
	private int selectedIndex = -3;
	/**
	 * Only 2 and 0 change the starting highlight; any other value leaves the grid and the
	 * recommend tab as the adapter and layout set them.
	 */
	private int mode = 0;
	/**
	 * The constructor reads 1 as html, 2 as dmm and 0 as all; any other value leaves the tabs as
	 * inflated.
	 */
	private int filterType = 0;

	/**
	 * 点击事件监听
	 */
	private CategoryListener listener;

	/**
	 * 设置按下事件监听
	 */
	public void setListener(CategoryListener listener) {
		this.listener = listener;
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface CategoryListener {
		/**
		 * 获取标签回调
		 */
		public void onCategoryPicked(PersonOpusShowCategory category, int categoryIndex);

		public void onRecommendClicked();

		public void onAllClicked();

		public void onHtmlClicked();

		public void onDmmClicked();
	}

	@SuppressLint("InflateParams")
	public OpusShowPopup(Context context, LayoutInflater inflater, List<PersonOpusShowCategory> categories, int mode, int cateIndex, int filterType) {
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.initialCategories = categories;
		this.categories = categories;
		this.mode = mode;
		this.selectedIndex = cateIndex;
		this.filterType = filterType;
		// 设置弹出窗体的View
		View view = inflater.inflate(R.layout.popup_personal_opus_show, null);
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty ColorDrawable is transparent, so only the layout's own drawing shows behind the
		// window content.
		this.setBackgroundDrawable(new ColorDrawable());
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		// The keyboard stays hidden when the window opens, and the window resizes if the keyboard
		// appears.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 初始化控件
		initViews(view, context);
		// Runs after initViews because both branches use the adapter and the recommend button that
		// it creates.
		if (mode == 2) {
			selectCategoryItem(cateIndex);
		} else if (mode == 0) {
			resetRecommendTab();
		}
		if (filterType == 1) {
			selectHtmlTab();
		} else if (filterType == 2) {
			selectDmmTab();
		} else if (filterType == 0) {
			selectAllTab();
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 * @param context
	 */
	private void initViews(View view, Context context) {
		contentView = view.findViewById(R.id.opus_show_view);
		contentLayout = (RelativeLayout) view.findViewById(R.id.rl_person_show_content);
		// Zero width and height select the full-width, wrap-content, bottom-aligned branch of
		// applyLayoutParams.
		int width = 0;
		int height = 0;
		applyLayoutParams(view, width, height, false);

		allRecommendButton = (TextView) view.findViewById(R.id.tv_all_recommend_pop_person_opus_show);
		gridView = (GridView) view.findViewById(R.id.gridview_popup_popup_person_opus_show);
		allPropertyButton = (TextView) view.findViewById(R.id.tv_popup_opus_all_property_category_opus_show_activity);
		htmlPropertyButton = (TextView) view.findViewById(R.id.tv_popup_opus_html_property_category_opus_show_activity);
		dmmPropertyButton = (TextView) view.findViewById(R.id.tv_popup_opus_dmm_property_category_opus_show_activity);

		// Built from initialCategories with selectedIndex as the starting highlight, while grid
		// taps read from categories.
		adapter = new PersonOpusPopupCategoryAdapter(this.context, this.initialCategories, this.selectedIndex);
		gridView.setAdapter(adapter);
		
		// 入场动画
		Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_popup_person_show_menu_in);
		// The inner panel and the outer view each run their own entry animation.
		contentLayout.startAnimation(animIn);
		
		Animation animIn0 = AnimationUtils.loadAnimation(this.context, R.anim.anim_popup_menu_in);
		contentView.startAnimation(animIn0);

		bindListeners();
	}

	/**
	 * Wires the outer view, the dismiss listener, the grid and the four tab buttons. Each click
	 * handler closes the popup, either directly with dismiss or after the 50 ms delay.
	 */
	private void bindListeners() {
		// The outside contentView for exit animation
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 创建计时器
				CountDownTimer timer = new CountDownTimer(50, 50) {
					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						// Exit Animation
						Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.anim_popup_person_show_menu_out);
						contentLayout.startAnimation(outAnim);
						
						// Exit Animation
						Animation outAnim0 = AnimationUtils.loadAnimation(context, R.anim.anim_popup_menu_out);
						contentView.startAnimation(outAnim0);

						dismiss();
					}
				};

				// Uses the same delay as dismissWithAnimation: one 50 ms countdown, then onFinish
				// starts both exit animations and dismisses.
				timer.start();
			}
		});

		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Exit Animation
				dismissWithAnimation();

			}
		});

		/**
		 * Item selected
		 */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// With no listener set, a grid tap does nothing: the index is not stored and the
				// popup stays open.
				if (listener != null) {
					selectedIndex = position;
					// position is used both as the index into categories and as the categoryIndex
					// passed to the listener.
					listener.onCategoryPicked(categories.get(position), position);
					// Highlights the tapped item and gives the recommend tab its unselected style.
					selectCategoryItem(position);
					dismiss();
				}

			}
		});

		// >>recommend btn
		allRecommendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onRecommendClicked();
				}
				// The recommend tab is restyled and the grid highlight cleared even when no
				// listener is set.
				resetRecommendTab();
				dismissWithAnimation();
			}
		});

		// >>all btn
		allPropertyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAllTab();
				filterType = 0;
				if (listener != null) {
					listener.onAllClicked();
				}
				dismissWithAnimation();
			}
		});
		// >>html btn
		htmlPropertyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterType = 2;
				selectHtmlTab();
				if (listener != null) {
					listener.onHtmlClicked();
				}
				dismissWithAnimation();
			}
		});
		// >>dmm btn
		dmmPropertyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterType = 1;
				selectDmmTab();
				if (listener != null) {
					listener.onDmmClicked();
				}
				dismissWithAnimation();
			}
		});
	}

	/**
	 * Replaces the list that grid taps read from and rebuilds the adapter with the current
	 * selectedIndex, so a previously tapped position stays highlighted in the new list. It relies
	 * on gridView, which the constructor creates.
	 */
	public void setCategories(List<PersonOpusShowCategory> categories) {
		this.categories = categories;
		// 加载到Adapter
		this.adapter = new PersonOpusPopupCategoryAdapter(context, this.categories, this.selectedIndex);
		gridView.setAdapter(adapter);
	}
	
	/**
	 * Starts a single 50 ms countdown; onTick does nothing, and onFinish runs the exit animations
	 * on both views and then dismisses.
	 */
	private void dismissWithAnimation(){
		// 创建计时器
		CountDownTimer timer = new CountDownTimer(50, 50) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// Exit Animation
				Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.anim_popup_person_show_menu_out);
				contentLayout.startAnimation(outAnim);
				
				// Exit Animation
				Animation outAnim0 = AnimationUtils.loadAnimation(context, R.anim.anim_popup_menu_out);
				contentView.startAnimation(outAnim0);

				dismiss();
			}
		};

		timer.start();
	}

	/**
	 * 选中下方DMM标签tab style
	 */
	private void selectDmmTab() {
		// The selected button gets the view background colour as text on the filled drawable, and
		// the other two get the title colour on the edit drawable.
		allPropertyButton.setTextColor(context.getResources().getColor(R.color.text_title_color_day));
		allPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
		htmlPropertyButton.setTextColor(context.getResources().getColor(R.color.text_title_color_day));
		htmlPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
		dmmPropertyButton.setTextColor(context.getResources().getColor(R.color.view_bg_color_day));
		dmmPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_btn_bg_day);
	}

	private void selectHtmlTab() {
		// The same swap as selectDmmTab, with the html button as the selected one.
		allPropertyButton.setTextColor(context.getResources().getColor(R.color.text_title_color_day));
		allPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
		htmlPropertyButton.setTextColor(context.getResources().getColor(R.color.view_bg_color_day));
		htmlPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_btn_bg_day);
		dmmPropertyButton.setTextColor(context.getResources().getColor(R.color.text_title_color_day));
		dmmPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
	}

	private void selectAllTab() {
		// The same swap again, with the all button as the selected one.
		allPropertyButton.setTextColor(context.getResources().getColor(R.color.view_bg_color_day));
		allPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_btn_bg_day);
		htmlPropertyButton.setTextColor(context.getResources().getColor(R.color.text_title_color_day));
		htmlPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
		dmmPropertyButton.setTextColor(context.getResources().getColor(R.color.text_title_color_day));
		dmmPropertyButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
	}

	/**
	 * 重置头部“热门推荐”style
	 */
	private void resetRecommendTab() {
		// A selection of -1 matches no grid position, so no item is highlighted, and
		// notifyDataSetChanged redraws the grid. The recommend tab gets its selected style.
		selectedTag = null;
		allRecommendButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_btn_bg_day);
		allRecommendButton.setTextColor(context.getResources().getColor(R.color.view_bg_color_day));
		adapter.setSelectedPosition(-1);
		adapter.notifyDataSetChanged();
	}

	private void selectCategoryItem(int position) {
		// The inverse of resetRecommendTab: the highlight moves to the grid item and the recommend
		// tab gets its unselected style.
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();

		allRecommendButton.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
		allRecommendButton.setTextColor(context.getResources().getColor(R.color.text_title_color_day));
	}

	/**
	 * 生成LayoutParams（不设置到视图上），设置焦点并拦截内容区第一个子View的点击
	 * 
	 * @param target
	 * @param width
	 * @param height
	 * @param centered
	 */
	private void applyLayoutParams(View target, int width, int height, boolean centered) {
		// Centered mode keeps the given width, and otherwise the width is full. A height of 0
		// means wrap content, so (0, 0, false) yields MATCH_PARENT by WRAP_CONTENT aligned to the
		// parent's bottom.
		RelativeLayout.LayoutParams params;

		if (centered) {
			if (height == 0) {
				params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			} else {
				params = new RelativeLayout.LayoutParams(width, height);
			}
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else {
			if (height == 0) {
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			} else {
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			}
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}

		target.setFocusable(true);

		// An empty listener makes the first child clickable, so taps on it are consumed there and
		// do not trigger a click on its parent.
		if (contentLayout.getChildCount() > 0) {
			contentLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

}
