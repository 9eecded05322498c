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
import com.seltatix.bridefen.news.model.FansContent;

import org.xutils.x;

import java.util.ArrayList;

/**
 * Fans list: avatar, name and follow-state icon of each fan.
 */
public class FansAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FansContent> fans;

	public FansAdapter(Context context, ArrayList<FansContent> fans) {
		super();
		this.context = context;
		this.fans = fans;
	}

	@Override
	public int getCount() {
		return fans == null ? 0 : fans.size();
	}

	@Override
	public Object getItem(int position) {
		return fans == null ? null : fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FansHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fans, null);
			holder = new FansHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.item_fans_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_fans_name);
			holder.stateView = (ImageView) convertView.findViewById(R.id.item_fans_state);
			convertView.setTag(holder);
		} else {
			holder = (FansHolder) convertView.getTag();
		}
		FansContent fan = fans.get(position);
		x.image().bind(holder.headView, fan.getiMageurl(),
				ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
		holder.nameView.setText(fan.getuNametext());
		x.image().bind(holder.stateView, fan.getsTateurl());
		return convertView;
	}

	private class FansHolder {
		ImageView headView;
		TextView nameView;
		ImageView stateView;
	}
}
