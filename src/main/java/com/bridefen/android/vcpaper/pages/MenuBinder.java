package com.bridefen.android.vcpaper.pages;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.dialog.ClearCacheDialog;
import com.bridefen.android.vcpaper.PaperReader;
import com.bridefen.android.vcpaper.ShareSettingActivity;
import com.bridefen.android.vcpaper.UserLoginActivity;
import com.bridefen.android.vcpaper.UserLogoutActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 侧滑菜单：账号（登录或注销）、分享设置、清除缓存
 */
public class MenuBinder {

	public void bind(final SlidingMenu menu, final Activity activity) {
		menu.findViewById(R.id.vc_reader_menu_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A named user goes to log out, anyone else to log in.
				boolean named = PaperReader.user != null && !TextUtils.isEmpty(PaperReader.user.getName());
				activity.startActivity(new Intent(activity, named ? UserLogoutActivity.class : UserLoginActivity.class));
				activity.overridePendingTransition(R.anim.push_left_in, 0);
			}
		});
		menu.findViewById(R.id.vc_reader_menu_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ShareSettingActivity.class));
				activity.overridePendingTransition(R.anim.push_left_in, 0);
			}
		});
		menu.findViewById(R.id.vc_reader_menu_clear_cache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClearCacheDialog(activity, android.R.style.Theme_Dialog).show();
			}
		});
	}
}
