/*
 * Lists template covers in a strip sized to a given height, followed by a trailing more tile.
 * Tapping a cover reports it to TemplateListener as loaded, records it as selectedPosition and
 * rebinds all items so that only that cover shows the selected background. Tapping the more tile
 * calls onMoreTemplatesClick.
 */
package com.seltatix.bridefen.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Template;
import com.seltatix.bridefen.reader.ReaderConfig;
import com.seltatix.bridefen.reader.style.TemplateListener;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TemplateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<Template> templates;
	private int itemWidth;
	private int itemHeight;
	private TemplateListener listener;
	/**
	 * -1 means no template has been tapped yet, so all covers start unselected.
	 */
	private int selectedPosition = -1;
	
	public TemplateRecyclerAdapter(List<Template> templates, Context context, int height, TemplateListener listener) {
		this.templates = templates;
		this.context = context;
		this.listener = listener;
		// The width keeps the design aspect ratio at the strip height less 40 dp, and the height
		// converts back, so it equals that reduced height up to integer rounding; for a 400 px
		// strip where 40 dp is 120 px and the ratio is 1:2, this gives a width of 140 and a height
		// of 280.
		this.itemWidth = (height - DisplayHelper.dpToPx(context, 40)) * ReaderConfig.designWidth / ReaderConfig.designHeight;
		this.itemHeight = itemWidth * ReaderConfig.designHeight / ReaderConfig.designWidth;
	}
	
	@Override
	public int getItemCount() {
		// The extra slot after the templates is the more tile, which getItemViewType marks as type
		// 1.
		return templates.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position == templates.size() ? 1 : 0;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof TemplateItemHolder) {
			((TemplateItemHolder)holder).bindItem(position);
		}else if(holder instanceof MoreItemHolder) {
			((MoreItemHolder)holder).bindItem(position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		
		if(viewType == 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_bottompage_recyclerview, parent, false);
			holder = new TemplateItemHolder(view);
		}else if(viewType == 1) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_bottomtemplet_moreview, parent, false);
			holder = new MoreItemHolder(view);
		}
		
		return holder;
	}
	

	public class MoreItemHolder extends RecyclerView.ViewHolder {

		private TextView moreText;
		
		public MoreItemHolder(View itemView) {
			super(itemView);
			
			moreText = (TextView)itemView.findViewById(R.id.item_templet_moreview);
			ViewGroup.LayoutParams params = moreText.getLayoutParams();
			// The more tile is 2 dp smaller than a cover in each direction.
			params.width = itemWidth - DisplayHelper.dpToPx(context, 2);
			params.height = itemHeight - DisplayHelper.dpToPx(context, 2);
		}
		
		public void bindItem(int position) {
			moreText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onMoreTemplatesClick();
					}
				}
			});
		}
		
	}
	
	public class TemplateItemHolder extends RecyclerView.ViewHolder {
		
		public ImageView coverImage;
		public RelativeLayout container;
		
		public TemplateItemHolder(View itemView) {
			super(itemView);
			
			coverImage = (ImageView)itemView.findViewById(R.id.bottomenutemplet_recyc_img);
			container = (RelativeLayout)itemView.findViewById(R.id.bottomenutemplet_recyc_linear);
			ViewGroup.LayoutParams params = container.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
		}
		
		private void bindItem(final int position) {
			ImageOptions options = ImageOptionsFactory.sizedOptionsWithDrawable(itemWidth, itemHeight, R.drawable.bg_img_zwt).build();
			x.image().bind(coverImage, templates.get(position).getImageurl(), options);
			
			// The selection state is redrawn on every bind, so a recycled holder loses any stale
			// highlight.
			if(position != selectedPosition) {
				showUnselected();
			}else {
				showSelected();
			}
			
			setClickListener(position);
		}
		
		private void setClickListener(final int position) {
			coverImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Black is set at once, and the rebind from notifyDataSetChanged then gives
					// the tapped item the selected colour.
					container.setBackgroundResource(com.andview.refreshview.R.color.black);
					if(listener != null) {
						listener.onTemplateLoaded(templates.get(position));
					}
					// Recorded after the listener call; the full refresh also clears the previous
					// selection's highlight.
					selectedPosition = position;
					notifyDataSetChanged();
				}
			});
		}
		
		private void showUnselected() {
			container.setBackgroundResource(R.color.alpha);
		}
		
		private void showSelected() {
			container.setBackgroundResource(com.andview.refreshview.R.color.purple);
		}
	}
	
}
