/*
 * Pages a fixed list of guide views in a ViewPager. The last page's start button records that the
 * guide has been seen and moves on to the home screen. instantiateItem adds each view and returns
 * the view itself as the page key, which isViewFromObject compares by identity. On click, the flag
 * is saved before the home activity starts and the guide activity finishes.
 */
package com.seltatix.bridefen.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.HomeActivity2;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	private List<View> views;

	private Activity activity;

	public GuidePagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(views.get(arg1));
	}

	@Override
	public int getCount() {

		// A null list yields zero pages.
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(views.get(arg1), 0);

		// Only the last page wires the button. It is found by searching the whole pager, so the
		// page holding it must already be added, as it is just above.
		if ((views.size() - 1) == arg1) {
			TextView entry = (TextView) arg0.findViewById(R.id.tv_guide2_start_experience);
			entry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The flag is written before navigating so that later launches read
					// isFirstInstall as false.
					saveFirstInstallFlag();
					startHomeActivity();
				}
			});
		}
		return views.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	private void saveFirstInstallFlag() {
		// The preferences file and the key are both named "isFirstInstall". commit writes
		// synchronously, before the activity is left.
		SharedPreferences sp = activity.getSharedPreferences("isFirstInstall", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isFirstInstall", false);
		edit.commit();
	}

	private void startHomeActivity() {
		Intent intent = new Intent();
		intent.setClass(activity, HomeActivity2.class);
		activity.startActivity(intent);
		// Finishing removes the guide from the back stack, so pressing Back from home does not
		// return to it.
		activity.finish();
	}
}
