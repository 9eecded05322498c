/*
 * Builds the settings screen. It has account rows shown only for a logged-in user, the image cache
 * size with a clear action, night mode, a new-version badge, and links to the feedback, about,
 * account management and personal data pages. initData fills the views and starts a version check,
 * and the check's result is stored as the badge's tag so the version row can open an update
 * dialog. Cache clearing runs in ClearCacheTask off the main thread and refreshes the size text
 * when it finishes. The page also closes itself when a local broadcast reports a password reset or
 * a forgotten-password change.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StoragePaths;
import com.seltatix.bridefen.news.callback.VersionListener;
import com.seltatix.bridefen.news.dao.SettingPrefs;
import com.seltatix.bridefen.news.dialog.AppUpdateDialog;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.Version;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.theme.VersionChecker;
import com.seltatix.bridefen.util.FileUtils;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.io.File;

/**
 * 设置页面 
 *
 */
public class SettingActivity extends CommonActivity {

	// 标题栏
	private TitleBar titleBar;
	// 夜间模式
	private CheckBox nightModeCheckBox;
	// 帮助反馈
	private View feedbackView;
	// 版本
	private View versionView;
	// 最新版本
	private View newVersionView;
	// 关于我们
	private View aboutUsView;
	// 帮助
	private View  helpView;
	// 账号管理
	private View accountManagerView;
	// 退出登录
	private View exitView;
	// 清除缓存
	private View  clearCacheView;
	// 个人设置
	private View  personalDataView;
	// 缓存文件大小
	private TextView cacheSizeText;
	// 清除缓存进度对话框
	private WaitingDialog clearCacheDialog;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.setting_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("设置").setLeftBackground(ThemeSettings.getBackIcon());
		nightModeCheckBox = (CheckBox) findViewById(R.id.setting_tab_setting_cb_night);
		
		feedbackView =  findViewById(R.id.setting_feedback);
		versionView =  findViewById(R.id.setting_version_btn);
		newVersionView =  findViewById(R.id.setting_version_new);
		aboutUsView = findViewById(R.id.setting_about_us);
		helpView =  findViewById(R.id.setting_help);
		accountManagerView =  findViewById(R.id.setting_accountmanager_btn);
		exitView =  findViewById(R.id.account_setting_exit);
		personalDataView = findViewById(R.id.setting_personal_data_btn);
		clearCacheView = findViewById(R.id.setting_clear_cache);
		cacheSizeText = (TextView) findViewById(R.id.csetting_achenum);
	}
	
	@Override
	public void initListeners() {
		// 标题栏点击事件
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				SettingActivity.this.finish();
			}
		});
		
		feedbackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, FeedbackActivity.class);
				startActivity(intent);
			}
		});
		
		aboutUsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});
		
		helpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		versionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The badge is made visible only at the same time as the Version is stored in its
				// tag, so a visible badge carries the version that the update dialog shows.
				// Otherwise a tap does nothing.
				if (newVersionView.getVisibility() == View.VISIBLE) {
					// 弹出更新对话框
					Version version = (Version) newVersionView.getTag();
					new AppUpdateDialog(SettingActivity.this, version).show(SettingActivity.this.getFragmentManager(), "updatedialog");
				}
			}
		});
		
		accountManagerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, AccountManagerActivity.class);
				startActivity(intent);
			}
		});
		
		personalDataView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, UserInforActivity.class);
				startActivity(intent);
			}
		});
		
		clearCacheView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is created on every tap and kept in clearCacheDialog so the task
				// can dismiss it when it finishes.
				clearCacheDialog = new WaitingDialog(SettingActivity.this, "正在清除...");
				clearCacheDialog.show();
				new ClearCacheTask().execute(0);
			}
		});
		
		exitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 注销登录
				AccountManager.logout(SettingActivity.this);
				SettingActivity.this.finish();
			}
		});
	}

	@Override
	public void initData() {
		// The account rows and cache size are filled first, then night mode, then the broadcast
		// receiver. The asynchronous version check comes last and changes the view only when a
		// newer version is found.
		updateAccountViews();
		// 初始化夜间模式
		initNightMode();
		registerActionReceiver();
		VersionChecker.checkVersion(new VersionListener() {
			@Override
			public void onVersionChecked(boolean hasNewVersion, Version version) {
				if (hasNewVersion) {
					newVersionView.setVisibility(View.VISIBLE);
					newVersionView.setTag(version);
				}
			}
		}, this.getApplicationContext());
	}
	
	/**
	 * 初始化夜间模式
	 */
	private void initNightMode() {
		boolean isNightMode = SettingPrefs.isNightMode();
		// The box is set from the saved preference before the listener is attached, so this first
		// setChecked does not save the preference or recreate the page.
		nightModeCheckBox.setChecked(isNightMode);
		nightModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 保存夜间模式状态
				SettingPrefs.setNightMode(isChecked);
				// Saves the choice, applies the matching theme, updates the static
				// ThemeSettings.nightMode flag and recreates the activity so its views are built
				// again with that theme.
				if (isChecked) {
					SettingActivity.this.setTheme(R.style.BaseNightTheme);
				} else {
					SettingActivity.this.setTheme(R.style.BaseDayTheme);
				}
				ThemeSettings.nightMode = isChecked;
				// 重启页面
				SettingActivity.this.recreate();
			}
		});
	}
	
	/**
	 * 更新相关显示
	 */
	private void updateAccountViews() {
		// A user counts as logged in only when Session.currentUser exists and has a user id that
		// is not blank. Otherwise the personal data, account management and logout rows are
		// hidden.
		if (Session.currentUser == null
				|| StringUtils.isBlank(Session.currentUser.getUserid())) {
			personalDataView.setVisibility(View.GONE);
			accountManagerView.setVisibility(View.GONE);
			exitView.setVisibility(View.GONE);
		} else {
			personalDataView.setVisibility(View.VISIBLE);
			accountManagerView.setVisibility(View.VISIBLE);
			exitView.setVisibility(View.VISIBLE);
		}
		cacheSizeText.setText(getCacheSizeText());
	}
	
	/**
	 * 获取缓存大小文本
	 */
	private String getCacheSizeText() {
		// Measures the image cache folder and formats the byte count as display text. Both of its
		// callers run on the main thread.
		String path = StoragePaths.getImageCachePath();
		// 获取缓存文件大小
		long folderSize = FileUtils.getFolderSize(new File(path));
		// 格式化为文本
		return FileUtils.formatStorageSize(folderSize);
	}
	
	/**
	 * ClearCache背景任务
	 *
	 */
	class ClearCacheTask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			// Runs on a background thread. The result is whatever FileUtils.deleteDirectory
			// returns for the image cache path.
			return clearCache(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// onPostExecute runs on the main thread, so the dialog and the size text can be
			// changed here.
			onCacheCleared(result);
		}

		protected Boolean clearCache(Integer... params) {
			String path = StoragePaths.getImageCachePath();
			return FileUtils.deleteDirectory(path);
		}

		protected void onCacheCleared(Boolean result) {
			super.onPostExecute(result);
			// The dialog is dismissed whether or not the deletion succeeded, but the size text is
			// refreshed and the toast shown only on success.
			if (clearCacheDialog != null)
				clearCacheDialog.dismiss();
			if (result) {
				cacheSizeText.setText(getCacheSizeText());
				ToastUtils.show("清除完成");
			}
		}
	}
	
	@Override
	protected void onBroadcastReceived(Context context, Intent intent) {
		// The extras checked here are the ones that SaveResetPwdActivity ('reset_pswd_success')
		// and ResetPswdActivity ('forget_pswd_success') put on their local broadcasts. Either one
		// closes this page.
		if (intent != null) {
			if (intent.getBooleanExtra("reset_pswd_success", false)) {
				// 重置密码成功，关闭此页面
				SettingActivity.this.finish();
			}else if (intent.getBooleanExtra("forget_pswd_success", false)) {
				// 忘记密码成功
				SettingActivity.this.finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregisters the inherited receiver if there is one. Any exception thrown while
			// unregistering is caught and ignored, so teardown continues.
			if (receiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
			}
		}catch (Exception e) {
		}
	}
}
