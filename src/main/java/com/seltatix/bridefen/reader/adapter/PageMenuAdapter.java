/*
 * Drives a strip of page thumbnails inside a MenuPagePopup, followed by a trailing tile for adding
 * a page. Thumbnail sizes come from the strip height and the reader's design aspect ratio. Item
 * views report taps, drag start, drop and removal back through PageItemListener. The adapter
 * reorders pages when an item is dropped and forwards page moves, taps, removals and add-tile
 * clicks to the ScrollListener, while keeping currentPage in step with the visible holders.
 */
package com.seltatix.bridefen.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.ReaderConfig;
import com.seltatix.bridefen.reader.itemtouch.ItemTouchHelperAdapter;
import com.seltatix.bridefen.reader.itemtouch.ItemTouchViewHolder;
import com.seltatix.bridefen.reader.itemtouch.OnStartDragListener;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;
import com.seltatix.bridefen.reader.popup.MenuPagePopup;
import com.seltatix.bridefen.reader.style.ScrollListener;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.reader.util.LogUtils;
import com.seltatix.bridefen.reader.view.PageMenuItemView;

import java.util.List;

public class PageMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
	implements ItemTouchHelperAdapter, PageMenuItemView.PageItemListener {

	private Context context;
	private int thumbWidth, thumbHeight;
	private int cellWidth;
	private List<PageDataModel<BaseDataModel>> pages;
	/**
	 * Both are set to the same index when an item is picked up; toPosition then follows each move
	 * until the drop.
	 */
	private int fromPosition, toPosition;
    private final OnStartDragListener dragCallback;
    public ScrollListener listener;
    
	private MenuPagePopup popup;
    /**
     * Index of the highlighted page, passed to each item at bind time and pushed to visible items
     * whenever it changes.
     */
    private int currentPage = -1;
	private float scale;
	
	public PageMenuAdapter(Context context, List<PageDataModel<BaseDataModel>> pages, int height, OnStartDragListener dragListener,
			ScrollListener listener, MenuPagePopup popup, int currentPage) {
		this.context = context;
		this.pages = pages;
		this.dragCallback = dragListener;
		this.listener = listener;
		this.popup = popup;
		this.currentPage = currentPage;
		
		// The cell keeps the design aspect ratio at the strip height, thumbnails are 15 dp
		// narrower, and thumbHeight restores the ratio from that narrower width; for example, a
		// 300 px strip with a 1:2 design ratio gives a 150 px cell.
		this.cellWidth = height * ReaderConfig.designWidth / ReaderConfig.designHeight;
		this.thumbWidth = cellWidth - DisplayHelper.dpToPx(context, 15);
		this.thumbHeight = thumbWidth * ReaderConfig.designHeight / ReaderConfig.designWidth;
		this.scale = this.thumbWidth * 1.0f / ReaderConfig.designWidth;
		
		LogUtils.logDebug("PageMenuRecyclerViewAdapter", "height:thumbHeight - " + height + ":" + thumbHeight);
		LogUtils.logDebug("PageMenuRecyclerViewAdapter", "width:thumbWidth - " + cellWidth + ":" + thumbWidth);
		LogUtils.logDebug("PageMenuRecyclerViewAdapter", "scale:" + scale);
	}
	
	@Override
	public int getItemCount() {
		// One extra slot after the pages holds the add-page tile, which getItemViewType marks as
		// type 1.
		return pages.size() + 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == pages.size() ? 1 : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		
		RecyclerView.ViewHolder holder = null;
		
		if(viewType == 0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_pagemenu, parent, false);
			PageMenuItemView item = new PageMenuItemView(context, view, cellWidth, thumbWidth, thumbHeight, scale);
			holder = item;
			item.setItemListener(this);
		}else if(viewType == 1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_pagemenu_last, parent, false);
			holder = new LastPageHolder(view);
		}
		
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof PageMenuItemView) {
			((PageMenuItemView)holder).bind(position, currentPage, pages.get(position));
		}
		else if(holder instanceof LastPageHolder) {
			((LastPageHolder)holder).bindItem(position);
		}
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// During a drag only the animation and toPosition change; pages stays untouched until
		// onItemRaised applies the whole move.
		this.toPosition = toPosition;
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	@Override
	public void onItemDismiss(int position) {
		LogUtils.logDebug("PageMenuRecyclerViewAdapter", "onItemDismiss:" + position);
	}
	
	@Override
	public void onStartDrag(int position, RecyclerView.ViewHolder holder) {
		dragCallback.onStartDrag(holder);
	}

	@Override
	public void onItemClicked(int position) {
		refreshSelection(position);
		if(listener != null) {
			// A tap is reported as gotoPage with -1 as the from index.
			listener.gotoPage(-1, position);
		}
	}

	@Override
	public void onItemRemoved(final int position, View view) {
		LogUtils.logDebug("PageMenuRecyclerViewAdapter", "ItemRemoved size： " + pages.size() + " -- ItemRemoved position： " + position);
		// The item is animated out at once, and removeItem runs 500 ms later through the view's
		// message queue, after the removal animation has had time to play.
		notifyItemRemoved(position);
		
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				removeItem(position);
			}
		}, 500);
	}

	
	@Override
	public void onItemSelected(int position) {
		fromPosition = position;
		toPosition = position;
		LogUtils.logInfo("PageMenuRecyclerViewAdapter", "onItemSelected position:" + fromPosition);
	}

	@Override
	public void onItemRaised(final int position) {
		LogUtils.logInfo("PageMenuRecyclerViewAdapter", "onItemRaised position:" + toPosition);
		
		// A drop on the pick-up slot leaves pages and the listener untouched; otherwise the page
		// moves from fromPosition to toPosition, so picking up 0 and dropping at 2 turns A,B,C
		// into B,C,A.
		if(fromPosition != toPosition) {
			PageDataModel<BaseDataModel> page = pages.get(fromPosition);
			pages.remove(fromPosition);
			pages.add(toPosition, page);
			
			notifyDataSetChanged();
			
			if(listener != null) {
				listener.gotoPage(fromPosition, toPosition);
			}
		}
		
		// The dropped slot becomes the current page even when nothing moved.
		refreshSelection(toPosition);
	}

	private void refreshSelection(int position) {
		// An unchanged index needs no walk over the children.
		if(position == this.currentPage) {
			return;
		}
		
		this.currentPage = position;
		
		// Only attached children are updated here, and the loop stops at the first null child;
		// items bound later receive currentPage through onBindViewHolder.
		int count = popup.getRecyclerView().getChildCount();
		for(int i = 0; i < count; i++) {
			View view = popup.getRecyclerView().getChildAt(i);
			if(view == null) {
				return;
			}
			
			RecyclerView.ViewHolder holder = popup.getRecyclerView().getChildViewHolder(view);
			if(holder instanceof ItemTouchViewHolder) {
				((ItemTouchViewHolder)holder).onCurrentPageChanged(this.currentPage);
			}
		}
	}
	
	private void removeItem(final int position) {
		// pages is not changed here; the listener's removePage does the removal, after which the
		// whole list is rebound and the popup closes once no pages remain.
		if(listener != null) {
			listener.removePage(position);
		}
		
		notifyDataSetChanged();
		
		if(pages.size() == 0) {
			popup.dismiss();
		}
	}
	
	public class LastPageHolder extends RecyclerView.ViewHolder {

		private RelativeLayout lastPageView;
		
		public LastPageHolder(View itemView) {
			super(itemView);
			
			lastPageView = (RelativeLayout)itemView.findViewById(R.id.bottomenu_page_last_one);
            // The cast relies on the tile's parent being a LinearLayout; the tile is sized like a
            // page thumbnail.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)lastPageView.getLayoutParams();
            params.width = thumbWidth;
            params.height = thumbHeight;
		}
		
		public void bindItem(final int position) {
			lastPageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tap on the tile is forwarded to onAddPageClick.
					if(listener != null) {
						listener.onAddPageClick();
					}
				}
			});
		}
	}
}
