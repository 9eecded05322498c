/*
 * Shows the about screen: the installed version name, a service phone number and rows for help,
 * feedback, update check, recommendation and service terms. initData fills the texts and starts
 * VersionChecker, whose callback writes the latest version into updateVersionText and, only when
 * it is newer, stores the Version object in that view's tag. The update row's click handler reads
 * that tag, so the tag is the shared state linking the asynchronous check to the dialog. The phone
 * text dials whatever number it shows, and the terms row opens HtmlActivity with a page title and
 * address.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.callback.VersionListener;
import com.seltatix.bridefen.news.dialog.AppUpdateDialog;
import com.seltatix.bridefen.news.model.Version;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.theme.VersionChecker;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.TitleBar.OnTitleBarListener;

/**
 * 关于我们
 *
 */
public class AboutActivity extends CommonActivity {

	private TitleBar titleBar;
	//版本号
	private TextView versionText;
	//客服电话
	private TextView telephoneText;
	//使用帮助
	private RelativeLayout usehelpLayout;
	//意见反馈
	private RelativeLayout feedbackLayout;
	//检查更新
	private RelativeLayout updateLayout;
	//当前系统版本号
	private TextView updateVersionText;
	//推荐好友
	private RelativeLayout recommendLayout;
	
	//服务条款
	private RelativeLayout clauseLayout;
	
	/**
	 * Application context assigned in initData and passed to getVersionName; it stays null until
	 * initData runs.
	 */
	private Context context;


	
	@Override
	public int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.about_title_bar);
		titleBar.setButtonsVisible(true, false)
				.setTitle("关于").setLeftBackground(ThemeSettings.getBackIcon());
		versionText = (TextView)findViewById(R.id.about_us_version_number);
		telephoneText = (TextView)findViewById(R.id.about_us_telephone_number);
		usehelpLayout = (RelativeLayout)findViewById(R.id.rl_usehelp);
		feedbackLayout = (RelativeLayout)findViewById(R.id.rl_opinion_feadback);
		updateLayout = (RelativeLayout)findViewById(R.id.rl_version_update);
		updateVersionText =(TextView)findViewById(R.id.tv_about_update_version);
		// The tag doubles as the "newer version available" flag read by the update row, so it
		// starts out null to keep that click inert until the check reports an update.
		updateVersionText.setTag(null);
		recommendLayout = (RelativeLayout)findViewById(R.id.rl_recommand_friend);
		clauseLayout = (RelativeLayout)findViewById(R.id.rl_service_clause);
	}

	@Override
	public void initData() {
		context = getApplicationContext();
		// getVersionName returns an empty string when the package lookup fails, so the version
		// field then shows blank.
		versionText.setText(getVersionName(context));
		telephoneText.setText("4001234567");
		
		loadVersionInfo();
	}
	
	private void loadVersionInfo(){


		// The callback sets the shown text to the checker's version in every case; only the
		// newer-version branch turns it red and sets the tag, so the tag stays null when the app
		// is current.
		VersionChecker.checkVersion(new VersionListener() {
			
			@Override
			public void onVersionChecked(boolean hasNewVersion, Version version) {
				updateVersionText.setText(version.getAppversion());
				if(hasNewVersion){
					// Colour resources come from the refresh-view library's R class, not the app's
					// own R.
					updateVersionText.setTextColor(getResources().getColor(com.andview.refreshview.R.color.red));
					updateVersionText.setTag(version);
				} else {
					updateVersionText.setTextColor(getResources().getColor(com.andview.refreshview.R.color.black));
				}
				
			}
		}, this.getApplicationContext());
	}

	@Override
	public void initListeners() {
		titleBar.setOnTitleBarListener(new OnTitleBarListener() {

			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				// 返回按钮
				finish();
			}
		});
		telephoneText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The number is read from the text view at click time, so changing the text set in
				// initData also changes what is dialled; ACTION_DIAL opens the dialer without
				// placing the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+telephoneText.getText().toString()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
		feedbackLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(AboutActivity.this, FeedbackActivity.class);
				startActivity(intent);
			}
		});
		
		updateLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// A null tag means the check has not finished or found no newer version, and the
				// click then does nothing.
				if(updateVersionText.getTag() !=null){
					Version version = (Version)updateVersionText.getTag();
					AppUpdateDialog	alertDialog = new AppUpdateDialog(AboutActivity.this, version);
					alertDialog.show(getFragmentManager(), "updatedialog");
				}

			
			}
		});
		
		clauseLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// HtmlActivity receives the page title under html_name and the page address under
				// html_url, the same keys BecomeVCDesignerActivity uses.
				intent.putExtra("html_name", "服务条款");
				intent.putExtra("html_url", "http://app-server.example:8199/static/template/pact.html");
				intent.setClass(AboutActivity.this, HtmlActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 返回软件版本号
	 */
	public static String getVersionName(Context context){
		// Empty default, returned as-is when the lookup throws.
		String versionName ="";
		try {
			// Looks up a fixed package name rather than context.getPackageName(), so the result is
			// that package's versionName; if no package by that name is installed, the exception
			// is printed and "" is returned.
			PackageInfo info = context.getPackageManager().getPackageInfo(
					"com.seltatix.bridefen.jiuyunping", 0);
			versionName = info.versionName;
		
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
}
