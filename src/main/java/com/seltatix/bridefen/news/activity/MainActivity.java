/*
 * Acts as a launch screen. On open it fades the background from half to full opacity over 500 ms,
 * then runs an automatic login, then compares the stored version code with the installed one. A
 * changed code is saved and leads to the guide screen, and an unchanged one leads to the home
 * screen. Either way this activity starts the next one and then finishes. A failed login only
 * shows a toast and does not stop the version check.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.callback.LoginListener;
import com.seltatix.bridefen.news.login.AutoLoginManager;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.util.AppUtils;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.ToastUtils;

public class MainActivity extends CommonActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		showLogoAnimation();
	}

	/**
	 * The stored code defaults to 0 when nothing is saved yet, so it counts as changed unless the
	 * installed code is also 0. With stored 3 and installed 4, the value 4 is saved and the guide
	 * opens; with 4 and 4, the home screen opens.
	 */
	public void checkVersion() {
		int oldVersionCode = getSharedPreferences("oldVersionCode", Context.MODE_PRIVATE)
				.getInt("oldVersionCode", 0);
		int newVersionCode = AppUtils.getVersionCode(getApplicationContext());

		if (oldVersionCode != newVersionCode) {
			SharedPreferences.Editor editor = getSharedPreferences("oldVersionCode", Context.MODE_PRIVATE).edit();
			editor.putInt("oldVersionCode", newVersionCode);
			// commit writes synchronously, so the new code is stored before navigation finishes
			// this activity.
			editor.commit();

			navigateToGuide();
		} else {
			navigateToHome();
		}
	}

	private void showLogoAnimation() {
		ImageView logo = (ImageView) findViewById(R.id.introduce_main_logo);

		// The logo is sized to the full screen width and height taken from DisplayHelper, not to
		// its layout size.
		int width = DisplayHelper.getInstance(MyApplication.getInstance()).getScreenWidth();
		int height = DisplayHelper.getInstance(MyApplication.getInstance()).getScreenHeight();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		logo.setLayoutParams(layoutParams);

		View view = findViewById(R.id.start_activiy_bg);
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
		animation.setDuration(500);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Login starts only once the fade ends, so the screen stays up for at least 500
				// ms.
				loadStartConfig();
			}
		});
	}

	private void loadStartConfig() {
		// Both callbacks end in checkVersion, so navigation happens whether or not the automatic
		// login succeeds.
		new AutoLoginManager(true).login(new LoginListener() {

			@Override
			public void onSuccess() {
				checkVersion();
			}

			@Override
			public void onFailure(NetError error) {
				ToastUtils.show(error.getResponseError());
				checkVersion();
			}
		});
	}

	@Override
	public void initListeners() {
	}

	private void navigateToHome() {
		Intent intent = new Intent();

		intent.setClass(this, HomeActivity2.class);
		startActivity(intent);

		finish();
	}

	private void navigateToGuide() {
		Intent intent = new Intent();
		intent.setClass(this, GuideActivity.class);
		startActivity(intent);

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, whatever its request or result code, sends the user to the home screen.
		navigateToHome();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
