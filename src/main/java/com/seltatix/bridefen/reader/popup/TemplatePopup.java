/*
 * Bottom sheet showing recommended templates in a horizontal list. The templates list is handed to
 * the adapter, and the request callbacks refill it in place and then notify the adapter. A
 * successful response replaces the contents, an error appends ten local entries instead, and a
 * null result leaves the list as it was. The TemplateListener goes straight to the adapter.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Template;
import com.seltatix.bridefen.news.model.response.SingleTemplatesRecommendResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.RecommendSingleTempletExecutor;
import com.seltatix.bridefen.reader.adapter.TemplateRecyclerAdapter;
import com.seltatix.bridefen.reader.style.TemplateListener;

import java.util.ArrayList;
import java.util.List;

public class TemplatePopup extends PopupWindow {
	private RecyclerView recyclerView;
	private Context context;
	/**
	 * Never reassigned; the callbacks change its contents and then notify the adapter built from
	 * it.
	 */
	private List<Template> templates = new ArrayList<Template>();
	private TemplateRecyclerAdapter templateAdapter;
	private TemplateListener callback;

	public TemplatePopup(Context context, int height, TemplateListener callback) {
		super(context);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(height);
		setFocusable(true);
		setAnimationStyle(R.style.anim_popup_from_bottom_top);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.callback = callback;
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(createView(context, height));
	}

	@SuppressLint("InflateParams")
	private View createView(Context context, int height) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout templateLayout = (LinearLayout) layoutInflater.inflate(R.layout.bottomtemple_popup_layout, null);

		recyclerView = (RecyclerView) templateLayout.findViewById(R.id.id_templepage_recyclerview);
		// Tells the list that its own size does not depend on adapter contents, so data refreshes
		// need not resize it.
		recyclerView.setHasFixedSize(true);
		// The adapter must exist before loadTemplates runs, since both result callbacks call
		// notifyDataSetChanged on it.
		templateAdapter = new TemplateRecyclerAdapter(templates, this.context, height, callback);
		recyclerView.setAdapter(templateAdapter);
		loadTemplates();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		return templateLayout;
	}

	private void loadTemplates() {
		RecommendSingleTempletExecutor executor = new RecommendSingleTempletExecutor(new RequestCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					SingleTemplatesRecommendResponse response = (SingleTemplatesRecommendResponse) result;
					// Clearing first makes the response replace, rather than extend, what is
					// shown.
					templates.clear();
					templates.addAll(response.getTemplatelist());
					templateAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(NetError error) {
				// Nothing is cleared here, so the entries are appended to whatever the list
				// already holds.
				addSampleTemplates();
			}

			@Override
			public void onFinished() {
			}
		});
		executor.request();
	}

	/**
	 * 加载失败时添加占位模板
	 */
	private void addSampleTemplates() {
		// Adds ten identical entries, each given the same image and page values.
		for (int i = 0; i < 10; i++) {
			Template template = new Template();
			template.setImageurl("ww");
			template.setH5url("http://www.baidu.com");
			templates.add(template);
		}
		templateAdapter.notifyDataSetChanged();
	}
}
