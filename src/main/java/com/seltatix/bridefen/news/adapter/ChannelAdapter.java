/*
 * Backs a list of news channels in which each row shows the channel name and a toggle icon for
 * subscribing or unsubscribing. A row's subscribed state is kept as a Boolean tag on its icon,
 * taken from the caller's selectedChannels list whenever the row is bound. Tapping the icon sends
 * an add or delete request with the category id. On success the icon and the shared
 * selectedChannels list are updated, and a local broadcast with action "broadcast_action" carries
 * the changed Category under "add_channel" or "remove_channel". A waiting dialog is shown while a
 * request runs and dismissed on success, finish or error.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.CategorySubAddExecutor;
import com.seltatix.bridefen.news.request.CategorySubDeleteExecutor;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.Iterator;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {
	
	private Context context;
	private List<Category> categories;
	/**
	 * The caller's own list, not a copy. The subscribe and unsubscribe success callbacks add to it
	 * and remove from it, so the caller sees every change, and later binds read it to decide which
	 * icon to show.
	 */
	private List<Category> selectedChannels;
	
	public ChannelAdapter(Context context, List<Category> categories, List<Category> selectedChannels) {
		super();
		this.context = context;
		this.categories = categories;
		this.selectedChannels = selectedChannels;
	}
	
	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories == null ? null : categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelItemHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated without a parent. The holder is stored as the view's tag so a recycled row
			// reuses its looked-up child views instead of calling findViewById again.
			convertView = inflater.inflate(R.layout.item_channel, null);
			holder = new ChannelItemHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.item_channel_name);
			holder.selectView = (ImageView) convertView.findViewById(R.id.item_channel_sel);
			convertView.setTag(holder);
		} else {
			holder = (ChannelItemHolder) convertView.getTag();
		}
		holder.bind(categories.get(position));
		return convertView;
	}
	
	public class ChannelItemHolder {

		public TextView nameView;
		public ImageView selectView;
		
		public void bind(final Category category) {
			
			nameView.setText(category.getName());
			
			// 默认为未选中
			selectView.setTag(false);
			selectView.setBackgroundResource(R.drawable.add_normal);
			// The tag and background were just reset to unselected because a recycled row may
			// still hold the previous category's state. The linear scan matches on
			// getCategoryid(), and the first match switches the row to selected.
			if (selectedChannels != null && selectedChannels.size() > 0) {
				for (int i = 0; i < selectedChannels.size(); i ++) {
					if (selectedChannels.get(i).getCategoryid() == category.getCategoryid()) {
						selectView.setTag(true);
						selectView.setBackgroundResource(R.drawable.add_selected);
						break;
					}
				}
			}
			
			// The click reads the tag when the tap happens, not when the row was bound. After a
			// success callback flips the tag, the next tap on the same row runs the opposite
			// request.
			selectView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ((Boolean) v.getTag()) {
						unsubscribe(category);
					} else {
						subscribe(category);
					}
				}
			});
		}
		
		/**
		 * Builds the add request for the category's id and starts it. The callback turns the icon
		 * to selected only in onSuccess, so a failed request leaves the row unselected and shows
		 * the error text in a toast.
		 */
		public void subscribe(final Category category) {
			if (category != null) {
				CategorySubAddExecutor executor = new CategorySubAddExecutor(new RequestCallback() {
					
					WaitingDialog waitingDialog;
					
					@Override
					public void onStart() {
						waitingDialog = new WaitingDialog(context, context.getResources().getString(R.string.waiting_dialog_hint_sub));
						waitingDialog.show();
					}
					
					@Override
					public void onSuccess(Object obj) {
						selectView.setBackgroundResource(R.drawable.add_selected);
						selectView.setTag(true);
						// Updating the shared list keeps the selected state after the row is
						// scrolled away and bound again. The broadcast lets other screens pick up
						// the new channel.
						selectedChannels.add(category);
						Intent intent = new Intent("broadcast_action");
						intent.putExtra("add_channel", category);
						LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
						localBroadcastManager.sendBroadcast(intent);
						if (waitingDialog != null)
							waitingDialog.dismiss();
					}
					
					@Override
					public void onFinished() {
						if (waitingDialog != null)
							waitingDialog.dismiss();
					}
					
					@Override
					public void onError(NetError error) {
						ToastUtils.show(error.getResponseError());
						if (waitingDialog != null)
							waitingDialog.dismiss();
					}
				}, category.getCategoryid() + "");
				executor.execute();
			}
		}
		
		/**
		 * Builds the delete request for the category's id. The visible state changes only inside
		 * onSuccess, and only when the category is actually in selectedChannels.
		 */
		public void unsubscribe(final Category category) {
			CategorySubDeleteExecutor executor = new CategorySubDeleteExecutor(new RequestCallback() {
				WaitingDialog waitingDialog;
				@Override
				public void onStart() {
					waitingDialog = new WaitingDialog(context, context.getResources().getString(R.string.waiting_dialog_hint_sub_delete));
					waitingDialog.show();
				}
				
				@Override
				public void onSuccess(Object obj) {
					// Removal goes through the iterator, which is the only way to remove from a
					// List while iterating it without a ConcurrentModificationException. Only the
					// first entry with a matching id is removed, and only that match resets the
					// icon and sends the "remove_channel" broadcast. If no entry matches, the icon
					// keeps its selected state.
					Iterator<Category> iterator = selectedChannels.iterator();
					while(iterator.hasNext()) {
						Category channel = iterator.next();
						if (channel.getCategoryid() == category.getCategoryid()) {
							selectView.setBackgroundResource(R.drawable.add_normal);
							selectView.setTag(false);
							iterator.remove();
							Intent intent = new Intent("broadcast_action");
							intent.putExtra("remove_channel", category);
							LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
							localBroadcastManager.sendBroadcast(intent);
							break;
						}
					}
					if (waitingDialog != null)
						waitingDialog.dismiss();
				}
				
				@Override
				public void onFinished() {
					if (waitingDialog != null)
						waitingDialog.dismiss();
				}

				@Override
				public void onError(NetError error) {
					ToastUtils.show(error.getResponseError());
					if (waitingDialog != null)
						waitingDialog.dismiss();
				}
			}, category.getCategoryid() + "");
			executor.execute();
		}
	}
}
