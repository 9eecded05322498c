/*
 * Base for content fragments that build their screen in a fixed order. onCreateView inflates the
 * view, looks up its children, attaches listeners and then loads data.
 */
package com.seltatix.bridefen.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.bridefen.news.base.BaseFragment;

/**
 * @Title BaseContentFragment
 */
public abstract class BaseContentFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createView(inflater, container, savedInstanceState);
		initView(view);
		bindListeners();
		// Data loading comes last, so a subclass can start a refresh here and its already-bound
		// refresh listener receives the callback.
		loadData();
		return view;
	}

	public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void initView(View view);

	public abstract void bindListeners();

	public abstract void loadData();

}
