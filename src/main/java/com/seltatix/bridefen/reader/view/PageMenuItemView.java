package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.display.SinglePageManager;
import com.seltatix.bridefen.reader.itemtouch.ItemTouchViewHolder;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;

/**
 * One page thumbnail in the page menu: the page drawn at thumbnail scale (not editable), its number
 * and a delete button. A tap goes to the page, a long press starts dragging it.
 */
public class PageMenuItemView extends RecyclerView.ViewHolder implements ItemTouchViewHolder,
		View.OnClickListener, View.OnLongClickListener {

	private Context context;
	private FrameLayout thumbFrame;
	private View coverView;
	private TextView indexText;
	private ImageView deleteButton;
	private int thumbWidth, thumbHeight;
	private float scale;
	private int boundPosition = RecyclerView.NO_POSITION;
	private PageItemListener listener;

	public PageMenuItemView(Context context, View itemView, int cellWidth, int thumbWidth, int thumbHeight, float scale) {
		super(itemView);
		this.context = context;
		this.thumbWidth = thumbWidth;
		this.thumbHeight = thumbHeight;
		this.scale = scale;
		itemView.setLayoutParams(new RecyclerView.LayoutParams(cellWidth, RecyclerView.LayoutParams.MATCH_PARENT));
		thumbFrame = (FrameLayout) itemView.findViewById(R.id.item_pagemenu_thumb);
		coverView = itemView.findViewById(R.id.item_pagemenu_cover);
		indexText = (TextView) itemView.findViewById(R.id.item_pagemenu_index);
		deleteButton = (ImageView) itemView.findViewById(R.id.item_pagemenu_delete);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbFrame.getLayoutParams();
		params.width = thumbWidth;
		params.height = thumbHeight;
		thumbFrame.setLayoutParams(params);
		coverView.setOnClickListener(this);
		coverView.setOnLongClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	public void setItemListener(PageItemListener listener) {
		this.listener = listener;
	}

	public void bind(int position, int currentPage, PageDataModel<BaseDataModel> page) {
		// The cover view stays on top of the page so that taps reach this holder.
		thumbFrame.removeViews(0, thumbFrame.getChildCount() - 1);
		SinglePageManager<BaseDataModel> pageView = new SinglePageManager<BaseDataModel>(context, scale, false);
		pageView.setCanBorder(false);
		pageView.onPageLoaded(position, page, null);
		thumbFrame.addView(pageView, 0, new FrameLayout.LayoutParams(thumbWidth, thumbHeight));
		boundPosition = position;
		indexText.setText(String.valueOf(position + 1));
		onCurrentPageChanged(currentPage);
	}

	@Override
	public void onCurrentPageChanged(int currentPage) {
		int position = getAdapterPosition() != RecyclerView.NO_POSITION ? getAdapterPosition() : boundPosition;
		boolean current = position == currentPage;
		thumbFrame.setBackgroundColor(current ? Color.RED : Color.TRANSPARENT);
		indexText.setTextColor(current ? Color.RED : Color.WHITE);
	}

	@Override
	public void onItemSelected() {
		itemView.setScaleX(1.1f);
		itemView.setScaleY(1.1f);
		if (listener != null) {
			listener.onItemSelected(getAdapterPosition());
		}
	}

	@Override
	public void onItemClear() {
		itemView.setScaleX(1.0f);
		itemView.setScaleY(1.0f);
		if (listener != null) {
			listener.onItemRaised(getAdapterPosition());
		}
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		int position = getAdapterPosition();
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		// Both a tap and a delete first make the page current; delete then removes it.
		listener.onItemClicked(position);
		if (v == deleteButton) {
			listener.onItemRemoved(position, itemView);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
			listener.onStartDrag(getAdapterPosition(), this);
			return true;
		}
		return false;
	}

	public interface PageItemListener {
		void onStartDrag(int position, RecyclerView.ViewHolder holder);

		void onItemClicked(int position);

		void onItemRemoved(int position, View view);

		void onItemSelected(int position);

		void onItemRaised(int position);
	}
}
