/*
 * Shows stored text entries as one-line rows. Each row is inflated once, with a
 * HistoryRecordHolder kept in its tag that caches the TextView, and every getView call rebinds
 * that holder to the string at the requested position.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

import java.util.List;

/**
 * 历史记录适配器
 */
public class HistoryRecordAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public HistoryRecordAdapter(Context context, List<String> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so it must be set to a non-null list before the
        // widget asks for a count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryRecordHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout_* attributes from XML; the
            // annotation above silences the lint warning for this.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_records_search_init_fragment, null);
            holder = new HistoryRecordHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryRecordHolder) convertView.getTag();
        }
        holder.bind(items.get(position));
        return convertView;
    }

    public class HistoryRecordHolder {
        /**
         * The root of the row, kept alongside its TextView.
         */
        private View itemView;
        private TextView textView;

        public void initView(View root) {
            this.itemView = root;
            textView = (TextView) root.findViewById(R.id.item_tv_history_record_search_init);
        }

        public void bind(String s) {
            textView.setText(s);
        }
    }

}
