/*
 * Lays out award categories in a RecyclerView, one image per award, with the cell size derived
 * from the screen width. Each image loads the award's icon through xUtils with circular sizing
 * options, or falls back to a default drawable when the icon URL is blank. A tap starts
 * WinningCompositionDetailActivity with the bound AwardCategory as an extra.
 */
package com.seltatix.bridefen.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.WinningCompositionDetailActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.AwardCategory;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.util.List;

public class WinningEntryAdapter extends RecyclerView.Adapter<WinningEntryAdapter.WinningEntryHolder> {
	
	private List<AwardCategory> awards;
	private Context context;
	private LayoutInflater inflater = null;
	private int itemSize;
	private int imageHeight;

	public WinningEntryAdapter(Context context, List<AwardCategory> awards) {
		super();
		this.context = context;
		this.awards = awards;
		this.inflater = LayoutInflater.from(this.context);
		DisplayHelper displayHelper = DisplayHelper.getInstance(context);
		// Integer arithmetic divides before multiplying. With a 1080px screen where 30dp is 90px:
		// (1080 - 90) / 7 = 141, then 141 × 2 = 282px.
		this.itemSize = (displayHelper.getScreenWidth() - DisplayHelper.dpToPx(context, 30.0F))/7 * 2;
		// Fifteen twenty-seconds of the item size. For 282 that is 4230 / 22 = 192px. It is passed
		// only as the height to the image loader options; the view itself stays square.
		this.imageHeight = itemSize * 15 / 22;
	}
	
	/**
	 * Swaps the list without notifying, so the caller has to call notifyDataSetChanged to show the
	 * new awards.
	 */
	public void setAwards(List<AwardCategory> awards) {
		this.awards = awards;
	}


	@Override
	public int getItemCount() {
		return awards == null ? 0 : awards.size();
	}


	@Override
	public WinningEntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}


	@Override
	public void onBindViewHolder(WinningEntryHolder holder, int position) {
		bindHolder(holder, position);
	}
	
	public WinningEntryHolder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_winning_entries_recycle_view, parent, false);
		WinningEntryHolder holder = new WinningEntryHolder(view);
		return holder;
	}
	
	public void bindHolder(WinningEntryHolder holder, int position) {
		holder.bind(awards.get(position), position);
	}
	
	class WinningEntryHolder extends RecyclerView.ViewHolder {

		private ImageView imageView;
		private int position;
		private AwardCategory award;

		public WinningEntryHolder(View itemView) {
			super(itemView);
			initView(itemView);
		}
		
		public void initView(View view) {
			this.imageView = (ImageView) view.findViewById(R.id.iv_item_opus_vc_winning_entry_recycleview);
			// The ImageView gets a square itemSize × itemSize frame, built as LinearLayout params,
			// when the holder is created rather than on each bind.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WinningEntryAdapter.this.itemSize, WinningEntryAdapter.this.itemSize);
			this.imageView.setLayoutParams(layoutParams);
			this.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Reads the holder's award field at tap time, so a recycled holder always
					// sends the award it was bound to most recently.
					intent.putExtra("award_cateory", award);
					intent.setClass(context, WinningCompositionDetailActivity.class);
					context.startActivity(intent);
				}
			});
		}
		
		public void bind(AwardCategory award, int position) {
			this.award = award;
			this.position = position;
			if (!StringUtils.isBlank(award.getIconurl())) {
				// Only a non-blank URL triggers the network load. Otherwise the default drawable
				// is set directly, which also clears any image left over from a recycled holder.
				x.image().bind(this.imageView, award.getIconurl(), ImageOptionsFactory.circularSizedOptions(WinningEntryAdapter.this.itemSize, WinningEntryAdapter.this.imageHeight, R.drawable.vc_def_award_opus_category, true).build());
			} else {
				this.imageView.setImageResource(R.drawable.vc_def_award_opus_category);
			}
		}
	}
}
