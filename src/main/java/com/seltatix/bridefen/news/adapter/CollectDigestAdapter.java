/*
 * Backs the list of collected digests, where each row shows an icon, a title and a source name and
 * has an optional checkbox for multi-select. Selection mode shows or hides every checkbox. The
 * listener reports which positions are checked, and a separately set list of selected digests can
 * override that answer. Checkbox taps are reported back through the listener's select and deselect
 * methods.
 */
package com.seltatix.bridefen.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class CollectDigestAdapter extends BaseAdapter {
	
	private List<Digest> digests;
	private Context context;
	/**
	 * Applies to every row at once. Changing it through setSelectionMode rebinds all visible rows.
	 */
	private boolean selectionMode;
	private DigestSelectListener listener;
	
	public CollectDigestAdapter(Context context, List<Digest> digests, DigestSelectListener listener) {
		super();
		this.context = context;
		this.digests = digests;
		this.listener = listener;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DigestHolder holder;
		if (convertView == null) {
			holder = new DigestHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_collect_digest_listview, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DigestHolder) convertView.getTag();
		}
		// Passes the adapter-wide selection mode and the position to each row, so a recycled row
		// is fully reset on each bind.
		holder.bind(digests.get(position), this.selectionMode, position);
		return convertView;
	}
	
	/**
	 * Adds to the list passed to the constructor, so that list must be mutable. A null argument is
	 * ignored.
	 */
	public void appendDigests(List<Digest> digests) {
		if (digests != null) {
			this.digests.addAll(digests);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears and refills the list passed to the constructor rather than replacing the reference. A
	 * null argument keeps the current rows.
	 */
	public void replaceDigests(List<Digest> digests) {
		if (digests != null) {
			this.digests.clear();
			this.digests.addAll(digests);
			notifyDataSetChanged();
		}
	}
	
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		notifyDataSetChanged();
	}

	private class DigestHolder {
		
		private Digest digest;
		private ImageView imageView;
		private TextView titleView;
		private TextView authorView;
		private CheckBox checkBox;
		private boolean selectable;
		private int position;
		
		public void initView(View view) {
			imageView = (ImageView) view.findViewById(R.id.img_collect_digest_list_item);
			titleView = (TextView) view.findViewById(R.id.tv_collect_digest_list_item_title);
			authorView = (TextView) view.findViewById(R.id.tv_collect_digest_list_item_author);
			checkBox = (CheckBox) view.findViewById(R.id.cb_select_collect_digest_listview);
		}
		
		public void bind(Digest digest, boolean selectable, int position) {
			this.selectable = selectable;
			this.digest = digest;
			this.position = position;
			updateCheckState();
			if (!StringUtils.isBlank(digest.getIconurl())) {
				x.image().bind(imageView, digest.getIconurl());
			} else {
				imageView.setImageDrawable(null);
			}
			if (!StringUtils.isBlank(digest.getTitle())) {
				titleView.setText(digest.getTitle());
			} else {
				titleView.setText("");
			}
			if (!StringUtils.isBlank(digest.getSourcename())) {
				authorView.setText(digest.getSourcename());
			} else {
				authorView.setText("");
			}
		}
		
		/**
		 * Check state is decided in two steps. First the listener is asked by position. Then, if
		 * selectedDigests has been set and is not empty, the result is whether it contains this
		 * digest, using Digest.equals. With an empty list the listener's answer stands.
		 */
		private void updateCheckState() {
			if (selectable) {
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
			}
			if (listener != null) {
				checkBox.setChecked(listener.isPositionChecked(position));
			}
			if (selectedDigests != null) {
				for (int i = 0; i < selectedDigests.size(); i ++) {
					if (selectedDigests.contains(digest)) {
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
				}
			}
			// The listener is reset on every bind so it always refers to the digest bound most
			// recently. By the time onClick runs, the checkbox has already toggled, so isChecked()
			// gives the new state.
			this.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						if (checkBox.isChecked()) {
							listener.onItemSelected(digest);
						} else {
							listener.onItemDeselected(digest);
						}
					}
				}
			});
		}
		
	}
	
	/**
	 * Stays null until setSelectedDigests is called. While it is null, only the listener decides
	 * check states.
	 */
	private ArrayList<Digest> selectedDigests;
	
	public interface DigestSelectListener {
		
		public void onItemSelected(Digest digest);
		
		public void onItemDeselected(Digest digest);
		
		public boolean isPositionChecked(int position);
	}
	
	/**
	 * Stores the caller's list without notifying, so rows already on screen change only after the
	 * next rebind.
	 */
	public void setSelectedDigests(ArrayList<Digest> selectedDigests) {
		this.selectedDigests = selectedDigests;
	}

}
