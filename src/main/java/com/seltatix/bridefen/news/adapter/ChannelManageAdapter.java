package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.CategorySubSortExecutor;
import com.seltatix.bridefen.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribed categories in a DragListView: each row has a name, a check box for deleting and the
 * drag handle. DragListView moves rows through moveItem; the new order is sent to the server by
 * saveChanges.
 */
public class ChannelManageAdapter extends BaseAdapter {

	private Context context;
	private List<Category> categories;
	private List<Category> selectedCategories = new ArrayList<Category>();
	/**
	 * Row hidden while its floating copy is dragged, -1 for none.
	 */
	private int hidePosition = -1;
	/**
	 * DragListView sets this false through setCheckable when a drag starts and true when it ends;
	 * the check boxes are enabled only while it is true.
	 */
	private boolean checkable = true;
	/**
	 * Category ids in the order taken by resetSorted when a drag starts.
	 */
	private String orderBeforeDrag;
	/**
	 * Set by commitSorted when a drag changed the order; cleared once the order is saved.
	 */
	private boolean orderChanged = false;

	public ChannelManageAdapter(Context context, List<Category> categories) {
		super();
		this.context = context;
		this.categories = categories;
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
		ManageHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_channel_manage, null);
			holder = new ManageHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.item_channel_manage_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_channel_manage_check);
			convertView.setTag(holder);
		} else {
			holder = (ManageHolder) convertView.getTag();
		}
		holder.bind(categories.get(position));
		convertView.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	public void setHidePosition(int position) {
		this.hidePosition = position;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	/**
	 * Moves one category from one position to another; the rows between shift by one.
	 */
	public void moveItem(int fromPosition, int toPosition) {
		Category category = categories.remove(fromPosition);
		categories.add(toPosition, category);
	}

	/**
	 * Takes the current order as the one to compare with when the drag ends.
	 */
	public void resetSorted() {
		orderBeforeDrag = joinIds();
	}

	/**
	 * Notes whether the drag that just ended changed the order.
	 */
	public void commitSorted() {
		if (orderBeforeDrag != null && !orderBeforeDrag.equals(joinIds())) {
			orderChanged = true;
		}
	}

	/**
	 * Sends the category order to the server. With changedOnly true it is sent only if a drag
	 * changed it since the last save.
	 */
	public void saveChanges(boolean changedOnly) {
		if (changedOnly && !orderChanged) {
			return;
		}
		CategorySubSortExecutor executor = new CategorySubSortExecutor(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object object) {
				orderChanged = false;
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
			}
		}, joinIds());
		executor.execute();
	}

	public int getSelectedCount() {
		return selectedCategories.size();
	}

	/**
	 * Category ids in list order, separated by commas.
	 */
	private String joinIds() {
		StringBuilder ids = new StringBuilder();
		if (categories != null) {
			for (int i = 0; i < categories.size(); i++) {
				if (i > 0) {
					ids.append(",");
				}
				ids.append(categories.get(i).getCategoryid());
			}
		}
		return ids.toString();
	}

	private class ManageHolder {
		TextView nameView;
		CheckBox checkBox;

		void bind(final Category category) {
			nameView.setText(category.getName());
			checkBox.setChecked(selectedCategories.contains(category));
			checkBox.setEnabled(checkable);
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {
						selectedCategories.add(category);
					} else {
						selectedCategories.remove(category);
					}
				}
			});
		}
	}
}
