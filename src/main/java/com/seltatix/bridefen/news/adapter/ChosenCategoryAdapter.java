/*
 * Lists categories with an icon, name, description and an add button that toggles a subscription.
 * The adapter keeps its own list of subscribed categories, filled through setSelectedCategories,
 * and each bind compares category ids against it to pick the button's image and tag. A click sends
 * an add or delete request with the id as a string. On success the holder updates the button and
 * the local list, then sends a local broadcast with action "broadcast_action" carrying the
 * category under "add_channel" or "remove_channel".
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
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.CategorySubAddExecutor;
import com.seltatix.bridefen.news.request.CategorySubDeleteExecutor;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChosenCategoryAdapter extends BaseAdapter {

	private Context context;
	private List<Category> categories;
    /**
     * The caller's elements are copied in by setSelectedCategories, so later changes to the
     * caller's list are not seen here.
     */
    private List<Category> selectedCategories = new ArrayList<Category>();

	public ChosenCategoryAdapter(Context context, List<Category> categories) {
		super();
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int pos) {
		return categories == null ? null : categories.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos; 
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chosen_category, null);
			holder = new CategoryViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_chosen_category_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_chosen_category_name);
			holder.descText = (TextView) convertView.findViewById(R.id.item_chosen_category_des);
			holder.addButton = (ImageView) convertView.findViewById(R.id.item_chosen_category_add);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		holder.bind(categories.get(pos));
		
		return convertView;
	}

	/**
	 * Null leaves the current selection as it is, while an empty list clears it. Nothing here
	 * redraws the rows, so visible buttons keep their old state until the list binds them again.
	 */
	public void setSelectedCategories(List<Category> categories){
		if(categories == null){
			return;
		}
		selectedCategories.clear();
		if((categories==null) || (categories.size()==0)){
			return ;
		}
		selectedCategories.addAll(categories);
	}

	public class CategoryViewHolder {
		public ImageView icon;
		public TextView nameText;
		public TextView descText;
		public ImageView addButton;

		public void bind(final Category category) {
			org.xutils.x.image().bind(icon, category.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
			nameText.setText(category.getName());
			// Concatenating with "" turns whatever getDesc returns into a String, and a null
			// becomes the text "null".
			descText.setText(category.getDesc() + "");
			// the button's tag holds whether the category is already subscribed
			addButton.setTag(false);
			addButton.setBackgroundResource(R.drawable.add_normal);
			if((selectedCategories != null)){
				for(int i=0;i<selectedCategories.size();i++){	
					if(selectedCategories.get(i).getCategoryid() == category.getCategoryid()){
						addButton.setTag(true);
						addButton.setBackgroundResource(R.drawable.add_selected);
						break;
					}
				}
			}
			// The click reads the tag at click time rather than the bind-time result, so it sees
			// changes the request callbacks made after binding.
			addButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View view) {
					boolean subscribed = (Boolean) view.getTag();
					if(subscribed){
						removeCategory(category);
					}else{
						addCategory(category);
					}
				}
			});
		}

		public void addCategory(final Category category){
			// The waiting dialog is created in onStart and dismissed in onSuccess, onError and
			// onFinished, so dismiss may run twice for one request.
			new CategorySubAddExecutor(new RequestCallback() {
				
				WaitingDialog waitingDialog;
				
				@Override
				public void onStart() {
					waitingDialog = new WaitingDialog(context, context.getResources().getString(R.string.waiting_dialog_hint_sub));
					waitingDialog.show();
				}
				
				@Override
				public void onSuccess(Object result) {
					addButton.setBackgroundResource(R.drawable.add_selected);
					addButton.setTag(true);
					// The category is appended without a duplicate check.
					selectedCategories.add(category);
					Intent intent = new Intent("broadcast_action");
					intent.putExtra("add_channel", category);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					if(waitingDialog != null)
						waitingDialog.dismiss();
				}
				
				@Override
				public void onFinished() {
					if(waitingDialog != null)
						waitingDialog.dismiss();	
				}
				
				@Override
				public void onError(NetError netError) {
					// The server's error text is shown, and the button and list stay unchanged.
					ToastUtils.show(netError.getResponseError());
					if(waitingDialog != null)
						waitingDialog.dismiss();	
				}
			}, category.getCategoryid()+"").execute();	
		}

		public void removeCategory(final Category category){
			new CategorySubDeleteExecutor(new RequestCallback() {
				
				WaitingDialog waitingDialog;
				
				@Override
				public void onStart() {
					waitingDialog = new WaitingDialog(context, context.getResources().getString(R.string.waiting_dialog_hint_sub_delete));
					waitingDialog.show();
				}
				
				@Override
				public void onSuccess(Object result) {
					// Only the first entry with a matching id is removed. The broadcast goes out
					// only when one was found, so deleting a category that is not in the list
					// changes nothing locally.
					Iterator<Category> iterator = selectedCategories.iterator();
					boolean removed = false;
					while(iterator.hasNext()) {
						Category tempCategory = iterator.next();
						if(tempCategory.getCategoryid() == category.getCategoryid()){
							addButton.setBackgroundResource(R.drawable.add_normal);
							addButton.setTag(false);
							iterator.remove();
							removed = true;	
							break;
						}
					}
					if(removed){
						Intent intent = new Intent("broadcast_action");
						intent.putExtra("remove_channel", category);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					}
					if(waitingDialog != null)
						waitingDialog.dismiss();
				}
				
				@Override
				public void onFinished() {
					if(waitingDialog != null)
						waitingDialog.dismiss();	
				}
				
				@Override
				public void onError(NetError netError) {
					ToastUtils.show(netError.getResponseError());
					if(waitingDialog != null)
						waitingDialog.dismiss();	
				}
			}, category.getCategoryid()+"").execute();	
		}
	}	
}
