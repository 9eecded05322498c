/*
 * Lists users as rows with an avatar and a user name. A UserHolder stored on each row's tag caches
 * the avatar, name, signature and identity views. getView inflates a row only when none is
 * recycled and then binds the user.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.io.Serializable;
import java.util.List;

public class UserListAdapter extends BaseAdapter {

	private Context context;
	
	private List<User> users;

	public UserListAdapter(Context context ,List<User> users){
		this.context = context;
		this.users = users;
	}
	
	@Override
	public int getCount() {
		// Requires a non-null list; the row count is its size.
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users == null ? 0 : (Serializable) users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserHolder holder;
		if(convertView == null){
			// With a null root, the row's own layout_ attributes from the XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_find_people_list_view_tab_indicator_fragment, null);
			holder = new UserHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (UserHolder) convertView.getTag();
		}
		
		holder.bindUser(users.get(position));
		
		return convertView;
	}
	
	public class UserHolder {
		
		private View itemView;
		
		private ImageView avatar;
		
		private TextView nameText;
		
		private TextView signatureText;
		
		private TextView identifyText;
		
		/**
		 * The lookups run once per inflated row, and every later bind reuses the stored views.
		 */
		public void initView(View view){
			this.itemView = view;
			avatar = (ImageView) itemView.findViewById(R.id.item_iv_header_find_people_list_view_tab_indicator_fragment);
			nameText = (TextView) itemView.findViewById(R.id.item_tv_username_find_people_list_view_tab_indicator_fragment);
			signatureText = (TextView) itemView.findViewById(R.id.item_signature_find_people_list_view_tab_indicator_fragment);
			identifyText = (TextView) itemView.findViewById(R.id.item_tv_user_identify_find_people_list_view_tab_indicator_fragment);
		}
		
		public void bindUser(User user){
			// A name that StringUtils.isBlank rejects is shown as empty text, so a recycled row
			// never keeps the previous user's name.
			if(!StringUtils.isBlank(user.getUsername())){
				nameText.setText(user.getUsername());
			} else {
				nameText.setText("");
			}
			// Clearing the drawable when there is no URL keeps a recycled row from showing the
			// previous user's avatar. Otherwise the image loads through xUtils with circular
			// options.
			if(!StringUtils.isBlank(user.getUsericonurl())){
				x.image().bind(avatar, user.getUsericonurl(), ImageOptionsFactory.circularOptions(true).build());
			} else {
				avatar.setImageDrawable(null);
			}
		}
	}

}
