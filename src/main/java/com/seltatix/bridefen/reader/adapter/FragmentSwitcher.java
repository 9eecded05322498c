/*
 * Switches fragments inside one container as a RadioGroup selection changes, pairing the radio
 * button at child index i with fragments[i]. The constructor adds the first fragment and registers
 * itself as the group's listener. Each check change then pauses the current fragment, resumes or
 * adds the chosen one, shows it while hiding the rest, and notifies an optional
 * OnTabChangedListener. currentIndex is the state these steps share.
 */
package com.seltatix.bridefen.reader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

public class FragmentSwitcher implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Starts at 0, matching the fragment the constructor adds.
	 */
	private int currentIndex;
	private FragmentActivity activity;
	private List<Fragment> fragments;
	private int containerId;
	private RadioGroup radioGroup;
	private OnTabChangedListener listener;

	public FragmentSwitcher(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
		this.activity = activity;
		this.containerId = containerId;
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.add(containerId, fragments.get(0));
		transaction.commit();
		
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		for(int i = 0; i < radioGroup.getChildCount(); i++) {
			if(radioGroup.getChildAt(i).getId() == checkedId) {
				Fragment fragment = fragments.get(i);
				FragmentTransaction transaction = newTransaction(i);
				
				// This runs before showFragment updates currentIndex, so it pauses the fragment
				// being left.
				getCurrentFragment().onPause();
				// A fragment that is already added is only resumed; otherwise it is added the
				// first time it is selected.
				if(fragment.isAdded()) {
					fragment.onResume();
				}else {
					transaction.add(containerId, fragment);
				}
				
				showFragment(i);
				transaction.commit();
				
				if(listener != null) {
					listener.onTabChanged(group,checkedId, i);
				}
			}
		}
	}

	private void showFragment(int position) {
		
		// Commits a separate transaction for each fragment, leaving only the fragment at position
		// visible.
		for(int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction transaction = newTransaction(position);
			if(position == i) {
				transaction.show(fragment);
			}else {
				transaction.hide(fragment);
			}
			transaction.commit();
		}
		
		currentIndex = position;
	}
	
	@SuppressWarnings("unused")
	private FragmentTransaction newTransaction(int index) {
		return activity.getSupportFragmentManager().beginTransaction();
	}
	
	public Fragment getCurrentFragment() {
		return fragments.get(currentIndex);
	}
	
	public interface OnTabChangedListener{
		void onTabChanged(RadioGroup radioGroup, int checkedId, int index);
	}
	
	public void setOnTabChangedListener(OnTabChangedListener listener) {
		this.listener = listener;
	}
}
