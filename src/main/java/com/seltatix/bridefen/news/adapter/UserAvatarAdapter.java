/*
 * Feeds a RecyclerView with user avatars and names, sized so that five fit across the screen
 * width. onCreateViewHolder and onBindViewHolder pass their work to createHolder and bindHolder.
 * Each AvatarHolder sizes its avatar square when it is created. On bind it records its position,
 * sets the name, and shows a bundled icon, a loaded image or nothing. A user whose id is "-1" is a
 * special entry: it shows a local icon, and a click on it calls the registered
 * VisibilityListener's showFindPeopleTab.
 */
package com.seltatix.bridefen.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.callback.VisibilityListener;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.util.List;

/**
 * 头像选择列表的显示
 */
public class UserAvatarAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<User> users;
	private LayoutInflater inflater = null;
	/**
	 * The square avatar size in pixels, fixed when the adapter is constructed.
	 */
	private int itemSize, itemWidth;

	public UserAvatarAdapter(Context context, List<User> users) {
		this.context = context;
		this.users = users;
		this.inflater = LayoutInflater.from(context);
		// Worked example: on a 1080px screen where 60dp converts to 180px, each avatar is (1080 -
		// 180) / 5 = 180px square.
		itemSize = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 60.0F)) / 5;
		itemWidth = itemSize;
	}

	/**
	 * Only replaces the list reference; the RecyclerView shows the change once a notify method is
	 * called.
	 */
	public void setUsers(List<User> users) {
		this.users = users;
	}

	@Override
	public int getItemCount() {
		return users == null ? 0 : users.size();
	}
	
	public void bindHolder(AvatarHolder holder,int position){
		holder.bind(users.get(position), position);
	}

	public AvatarHolder createHolder(ViewGroup parent,int viewType){
		// The parent is passed with attachToRoot false, so the XML layout params apply and the
		// RecyclerView attaches the view itself.
		View view = inflater.inflate(R.layout.item_tab_indicator_find_recycle_view, parent, false);
		AvatarHolder holder = new AvatarHolder(view);
		return holder;
	}

	class AvatarHolder extends RecyclerView.ViewHolder {
		private ImageView avatarView;
		private TextView nameView;
		/**
		 * The position from the latest bind; the click handler uses it to look the user up in the
		 * adapter's current list.
		 */
		private int position;

		public AvatarHolder(View itemView) {
			super(itemView);
			initView(itemView);
		}

		private void initView(View view) {
			avatarView = (ImageView) view.findViewById(R.id.iv_item_tab_indicator_find_recycle_view);
			// Replacing the params with new RelativeLayout ones discards any size or rules given
			// for the avatar in XML.
			avatarView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
			nameView = (TextView) view.findViewById(R.id.tv_item_tab_indicator_find_recycle_view);
			avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 用户 id 为 "-1" 的占位项点击时通知监听者
					if(StringUtils.isEqual(users.get(position).getUserid(), "-1") && null != listener){
						listener.showFindPeopleTab();
					}
				}
			});
		}
		
		public void bind(User user,int position){
			this.position = position;
			// A blank name clears the text.
			if (!StringUtils.isBlank(user.getUsername())) {
				nameView.setText(user.getUsername());
			} else {
				nameView.setText("");
			}
			// The "-1" id shows a bundled icon instead of loading a URL; a blank URL clears
			// the image.
			if(StringUtils.isEqual(user.getUserid(), "-1")){
				avatarView.setImageResource(R.drawable.fri2x);
			}else if (!StringUtils.isBlank(user.getUsericonurl())) {
				x.image().bind(avatarView, user.getUsericonurl(),
						ImageOptionsFactory.circularOptions(true).build());
			} else {
				avatarView.setImageDrawable(null);
			}
		}
		
	}
	
	/**
	 * May stay null; the click handler checks for null before calling it.
	 */
	private VisibilityListener listener;
	public void setListener(VisibilityListener listener){
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates AvatarHolder instances.
		bindHolder((AvatarHolder)holder,position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent,viewType);
	}
}
