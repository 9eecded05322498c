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
import com.seltatix.bridefen.news.model.Digest;

import org.xutils.x;

import java.util.List;

/**
 * 相关资讯列表: icon, title and source of each related digest. The list is kept by reference.
 */
public class DigestRelatedAdapter extends BaseAdapter {
	private Context context;
	private List<Digest> digests;

	public DigestRelatedAdapter(Context context, List<Digest> digests) {
		super();
		this.context = context;
		this.digests = digests;
	}

	@Override
	public int getCount() {
		return digests == null ? 0 : digests.size();
	}

	@Override
	public Object getItem(int position) {
		return digests == null ? null : digests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelatedHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_digest_related, null);
			holder = new RelatedHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_digest_related_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_digest_related_title);
			holder.sourceView = (TextView) convertView.findViewById(R.id.item_digest_related_source);
			convertView.setTag(holder);
		} else {
			holder = (RelatedHolder) convertView.getTag();
		}
		holder.bind(digests.get(position));
		return convertView;
	}

	private class RelatedHolder {
		ImageView iconView;
		TextView titleView;
		TextView sourceView;

		void bind(Digest digest) {
			x.image().bind(iconView, digest.getIconurl(),
					ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
			titleView.setText(digest.getTitle());
			sourceView.setText(digest.getSourcename());
		}
	}
}
