/*
 * Shows a reorderable grid of photo paths whose order is edited in place by drag and swipe
 * callbacks from an item touch helper. A long press on a photo starts a drag through
 * OnStartDragListener, each move swaps two paths, and a dismiss removes one path. Each holder
 * loads its image at 90 dp square and reports taps on its select badge with the path and position
 * it was last bound to.
 */
package com.seltatix.bridefen.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.reader.itemtouch.ItemTouchHelperAdapter;
import com.seltatix.bridefen.reader.itemtouch.ItemTouchViewHolder;
import com.seltatix.bridefen.reader.itemtouch.OnStartDragListener;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.xutils.x;

public class PhotoSelectAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {  
	
    /**
     * The caller's own list, edited in place by moves and dismissals.
     */
    private ArrayList<String> paths;
	private Context context = null;  
    private LayoutInflater inflater = null;  
    private OnPhotoClickListener clickListener;
    
    private final OnStartDragListener dragCallback;

    public PhotoSelectAdapter(Context context, ArrayList<String> photos, OnStartDragListener dragListener)  
    {  
        this.context = context;  
        inflater = LayoutInflater.from(context);  
        this.paths = photos;  
        this.dragCallback = dragListener;
    } 
    
    @Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// A swap carries the item correctly when each call moves it by one slot; a drag from 0 to
		// 2 reported as 0 to 1 and then 1 to 2 gives A,B,C, then B,A,C, then B,C,A.
		Collections.swap(paths, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	@Override
	public void onItemDismiss(int position) {
		// Only the removed row is animated; the rows after it keep their old stored positions
		// until they are rebound.
		paths.remove(position);
		notifyItemRemoved(position);
	}
	
	@Override
	public int getItemCount() {
		return paths == null ? 0 : paths.size();
	}
	
	@Override   
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {//编排Item  
		bindHolder((PhotoViewHolder)holder,position); 
	} 
	
	public void bindHolder(final PhotoViewHolder holder, int position) {
		holder.bind(paths.get(position), position);
		
		// The listener is replaced on every bind so that it starts a drag for this holder;
		// returning false leaves the long press unconsumed.
		holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				dragCallback.onStartDrag(holder);
				return false;
			}
		});
	}
    
    @Override   
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {//生成Item  
    	return createHolder(viewGroup, i); 
    }
    
    public PhotoViewHolder createHolder(ViewGroup viewGroup, int i) {
    	View v = inflater.inflate(R.layout.item_select_music_photo_recyclerview, viewGroup, false); 
    	PhotoViewHolder holder = new PhotoViewHolder(v);
    	// The click listener is copied into the holder when the holder is created, so
    	// setOnPhotoClickListener must run before the first holders are made.
    	holder.setClickListener(clickListener);
    	return holder;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener clickListener) {
    	this.clickListener = clickListener;
    }
    
	public interface OnPhotoClickListener {
		void onPhotoClick(String key, int pos);
	}  
    
    class PhotoViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {  
		
		private ImageView photoView;
		
		//是否选中的视图  
        private ImageView selectView;
        
        private View rootView;
        
        private OnPhotoClickListener clickListener;
        
        /**
         * The path and position from the last bind; after a drag they are stale until the list is
         * rebound.
         */
        private String path;
        private int position;
        
        public PhotoViewHolder(View itemView) {  
            super(itemView);  
            
            initView(itemView);
        }
        
        public void setClickListener(OnPhotoClickListener clickListener) {
        	this.clickListener = clickListener;
        }
        
        private void initView(View bindView) {
        	rootView = bindView;
        	rootView.setBackgroundColor(Color.TRANSPARENT);
        	
        	photoView = (ImageView) bindView.findViewById(R.id.item_select_img_recycle);
        	selectView=(ImageView)bindView.findViewById(R.id.cb_select_native_pic_click_recycle);
        	
        	selectView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(clickListener != null) {
						clickListener.onPhotoClick(path, position);
					}
				}
			});
        }
        public void bind(String path, int position) {
        	this.path = path;
        	this.position = position;
        	
            x.image().bind(photoView, path, ImageOptionsFactory.sizedOptions(
					DisplayHelper.dpToPx(context, 90),
					DisplayHelper.dpToPx(context, 90)).build());
        }

		@Override
		public void onItemSelected() {
			// Enlarges the picked-up item by 5 percent while it is held.
			rootView.setScaleX(1.05f);
			rootView.setScaleY(1.05f);
		}

		@Override
		public void onItemClear() {
			rootView.setScaleX(1f);
			rootView.setScaleY(1f);
			
			// Rebinding every holder after a drag refreshes the stored positions that select taps
			// report.
			notifyDataSetChanged();
		}

		@Override
		public void onCurrentPageChanged(int currentPage) {
			
		}  
    }  
}
