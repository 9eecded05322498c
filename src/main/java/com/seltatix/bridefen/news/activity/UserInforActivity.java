/*
 * Displays the current user's profile and lets the user change it. initData creates the
 * date-picker calendar and starts UserSelfInfoExecutor, whose UserDetailCallback fills each text
 * view with any non-blank field from the returned User. Nickname, signature, statement and contact
 * are edited in UserInfoCommitActivity, which is launched for a result with an "infoflag" key, and
 * the returned "infoDetail" text is written back in onActivityResult. Gender and birthday are
 * picked on this screen through GenderPopup and a DatePickerDialog, sent with
 * UserInfoUpdateExecutor, and shown only after SaveFieldCallback reports success.
 */
package com.seltatix.bridefen.news.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.UserSelfDetailInfoResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.UserInfoUpdateExecutor;
import com.seltatix.bridefen.news.request.UserSelfInfoExecutor;
import com.seltatix.bridefen.news.popup.GenderPopup;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.Calendar;

/**
 * Acts as the listener for both the date picker and the gender popup, so a pick arrives in
 * onDateSet or onGenderSelected on this instance.
 */
public class UserInforActivity extends CommonActivity implements DatePickerDialog.OnDateSetListener, GenderPopup.GenderSelectListener{
	
	private TitleBar titleBar;
	/**
	 * Same object as this activity; the inner callbacks use it to build waiting dialogs, and the
	 * pick handlers use it for the network check.
	 */
	private Context context;
	
	/** 昵称 */
	private RelativeLayout nicknameLayout;
	private TextView nicknameText;
	
	/** 邀请码 */
	private RelativeLayout invitationCodeLayout;
	private TextView invitationCodeText;
	
	/** 性别 */
	private RelativeLayout genderLayout;
	private TextView genderText;
	
	/** 生日 */
	private RelativeLayout birthdayLayout;
	private TextView birthdayText;
	
	/** 个性签名 */
	private RelativeLayout signatureLayout;
	private TextView signatureText;
	
	/** 个人宣言 */
	private RelativeLayout statementLayout;
	private TextView statementText;
	
	/** 联系方式 */
	private RelativeLayout contactLayout;
	private TextView contactText;
	
	/** 真实姓名 */
	private TextView realNameText;
	
	/**  身份证号码 */
	private TextView idCardText;
	
	/** 籍贯 */
	private TextView nativePlaceText;
	
	/**
	 * Created once in initData with the current time and never changed afterwards, so the date
	 * picker always opens on today's date rather than on the saved birthday.
	 */
	private Calendar calendar;
	
	@Override
	public int getLayoutId() {
		return R.layout.acitivity_layout_userinfo;
	}

	@Override
	public void initViews() {
		
		this.context = this;
		
		titleBar = (TitleBar) findViewById(R.id.user_info_title_bar);
		titleBar.setButtonsVisible(true, false)
				.setTitle("我的资料")
				.setLeftBackground(ThemeSettings.getBackIcon());
		
		// 昵称
		nicknameLayout =(RelativeLayout) findViewById(R.id.rl_user_info_nickname);
		nicknameText = (TextView) findViewById(R.id.tv_user_info_nickname);
				
		// 邀请码
		invitationCodeLayout = (RelativeLayout) findViewById(R.id.rl_user_info_invitation_code);
		invitationCodeText = (TextView) findViewById(R.id.tv_user_info_invitation_code);
		
		// 性别
		genderLayout = (RelativeLayout) findViewById(R.id.rl_user_info_gender);
		genderText = (TextView) findViewById(R.id.tv_user_info_gender);
				
		// 生日
		birthdayLayout = (RelativeLayout) findViewById(R.id.rl_user_info_birthday);
		birthdayText = (TextView) findViewById(R.id.tv_user_info_birthday);
		
		// 个性签名
		signatureLayout = (RelativeLayout) findViewById(R.id.rl_user_info_personal_signature);
		signatureText = (TextView) findViewById(R.id.tv_user_info_signature);
	
		// 个人宣言
		statementLayout = (RelativeLayout) findViewById(R.id.rl_user_info_personal_statement);
		statementText = (TextView) findViewById(R.id.tv_user_info_statement);
		
		// 联系方式 
		contactLayout = (RelativeLayout) findViewById(R.id.rl_user_info_contactinfo);
		contactText = (TextView) findViewById(R.id.tv_user_info_contactinfo);
				
		// 真实姓名
		realNameText = (TextView) findViewById(R.id.tv_user_info_realname);
				
		// 身份证号码
		idCardText = (TextView) findViewById(R.id.tv_user_info_idencard_num);
				
		// 籍贯
		nativePlaceText = (TextView) findViewById(R.id.tv_user_info_native_place);
	}

	@Override
	public void initData() {
		calendar = Calendar.getInstance();
		
		loadUserInfo();
	}

	@Override
	public void initListeners() {

		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {

			@Override
			public void onRightClick() {

			}
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		// 昵称修改
		nicknameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.putExtra("infoflag", "NickName");
				intent.setClass(UserInforActivity.this, UserInfoCommitActivity.class);
				// Request code 100 is not checked on return; onActivityResult matches on result
				// code 101 instead, and the other rows follow the same pattern with 200/201,
				// 300/301 and 400/401.
				startActivityForResult(intent, 100);
			}
		});
		
		// Clicks on this row do nothing; copying the code is handled by the long-press listener on
		// the code text below.
		invitationCodeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// 性别修改
		genderLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GenderPopup genderPopup = new GenderPopup(UserInforActivity.this, getLayoutInflater());
				genderPopup.setListener(UserInforActivity.this);
				// Anchors the popup at the bottom centre of the root layout with a y offset of 13;
				// the chosen value comes back through onGenderSelected.
				genderPopup.showAtLocation((View) findViewById(R.id.activity_user_infor), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 13);
			}
		});
		
		// 生日选择
		birthdayLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so
				// the value passes through unchanged; the chosen date returns via onDateSet.
				DatePickerDialog dlg = new DatePickerDialog(UserInforActivity.this, UserInforActivity.this,
									calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				dlg.setCancelable(true);
				dlg.setCanceledOnTouchOutside(true);
				dlg.show();
			}
		});
		
		// 个性签名 
		signatureLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("infoflag", "Signature");
				intent.setClass(UserInforActivity.this, UserInfoCommitActivity.class);
				startActivityForResult(intent, 200);
			}
		});
		
		// 个人宣言
		statementLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("infoflag", "Statement");
				intent.setClass(UserInforActivity.this, UserInfoCommitActivity.class);
				startActivityForResult(intent, 300);				
			}
		});
		
		// 联系方式
		contactLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("infoflag", "ContactInfo");
				intent.setClass(UserInforActivity.this, UserInfoCommitActivity.class);
				startActivityForResult(intent, 400);				
			}
		});
		
		// 邀请码可复制
		invitationCodeText.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				// Copies only a non-blank code, so an empty text view puts nothing on the
				// clipboard.
				String code = invitationCodeText.getText().toString().trim();
				
				if (!StringUtils.isBlank(code)) {
					StringUtils.copyToClipboard(code);
				}
				
				// Returning true consumes the long press, so no click event follows it.
				return true;
			}
		});
		
	}
	
	/** 获取用户信息 */
	private void loadUserInfo() {

		new UserSelfInfoExecutor(new UserDetailCallback()).execute();
	}
	
	/**
	 * Each field overwrites its text view only when non-blank, so missing values leave whatever
	 * text the layout provides.
	 */
	private void showUserInfo(final User user) {

		if (!StringUtils.isBlank(user.getNickname())) {
			nicknameText.setText(user.getNickname());
		}
		
		// Gender arrives as a string code and is mapped to a label by showGender.
		showGender(user.getSex());
		
		if (!StringUtils.isBlank(user.getBirthday())) {
			birthdayText.setText(user.getBirthday());
		}
		
		if (!StringUtils.isBlank(user.getNote())) {
			signatureText.setText(user.getNote());
		}
		
		if (!StringUtils.isBlank(user.getSelfreport())) {
			statementText.setText(user.getSelfreport());
		}
		
		if (!StringUtils.isBlank(user.getContact())) {
			contactText.setText(user.getContact());;
		}
		
		if (!StringUtils.isBlank(user.getRealname())) {
			realNameText.setText(user.getRealname());
		}
		
		if (!StringUtils.isBlank(user.getIdnumber())) {
			idCardText.setText(user.getIdnumber());
		}
		
		if (!StringUtils.isBlank(user.getNativeplace())) {
			nativePlaceText.setText(user.getNativeplace());
		}
		
		if (!StringUtils.isBlank(user.getInvitationcode())) {
			invitationCodeText.setText(user.getInvitationcode());
		}
	}

	/**
	 * Shows a waiting dialog in onStart and closes it in onSuccess or onError. onFinished does
	 * nothing.
	 */
	class UserDetailCallback implements RequestCallback {
		
		/**
		 * Created in onStart; the null checks below keep onSuccess and onError from failing if a
		 * result arrives without onStart having run.
		 */
		private WaitingDialog loadingDialog;
		private UserSelfDetailInfoResponse response;
		
		@Override
		public void onStart() {
			loadingDialog = new WaitingDialog(context, "正在请求...");
			loadingDialog.show();
		}
		
		@Override
		public void onSuccess(Object result) {
			
			
			// A null result leaves every field untouched, but the dialog is still dismissed below.
			if (result != null) {
				response = (UserSelfDetailInfoResponse) result;
				User user = response.getUser();
				showUserInfo(user);
				
			}
			
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
		
		@Override
		public void onFinished() {
			
		}
		
		@Override
		public void onError(NetError error) {
			
			ToastUtils.show(error.getResponseError());
			
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Maps the codes "1", "2" and "3" to three labels; a blank or any other code leaves the
	 * current label as it is. SaveFieldCallback reuses this with gender+"", so saving 2 shows the
	 * second label.
	 */
	private void showGender(String sex) {
		if (!StringUtils.isBlank(sex)) {
			if (sex.equals("1")) {
				genderText.setText("男");
			} else if (sex.equals("2")) {
				genderText.setText("女");
			} else if (sex.equals("3")) {
				genderText.setText("团体");
			}
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
		// Without a network the picked date is dropped with no message, and nothing is saved.
		if (NetworkUtil.isNetworkAvailable(context)) {
			// monthOfYear is zero-based, hence the +1; the parts are not zero-padded, so month 0
			// and day 5 end the string with "-1-5".
			String date = year +"-" + (monthOfYear + 1) + "-" + dayOfMonth;
			
			saveBirthday(date);
		} 
		
	}
	
	private void saveBirthday(String birthday){
		// The executor takes one argument per profile field; only the birthday slot is filled and
		// every other slot is null, and the same string goes to the callback for the label.
		new UserInfoUpdateExecutor(new SaveFieldCallback(null, birthday), null, birthday, null, null, null, null, null).execute();
	}

	@Override
	public void onGenderSelected(Integer gender) {
		
		// A null gender from the popup is ignored, as is any pick made while offline.
		if (NetworkUtil.isNetworkAvailable(context) && gender != null) {
			saveGender(gender);
		}
		
	}
	
	private void saveGender(int sex) {
		// The int sex is boxed for the callback, which then treats a non-null gender as the field
		// that was saved.
		new UserInfoUpdateExecutor(new SaveFieldCallback(sex, null), null, null, sex, null, null, null, null).execute();
	}
	
	/** 保存修改专用回调*/
	class SaveFieldCallback implements RequestCallback {
		
		/**
		 * In the calls made here exactly one of gender and birthday is non-null; onSuccess uses
		 * whichever is set to refresh its label.
		 */
		private Integer gender;
		private String birthday;
		private WaitingDialog loadingDialog;
		
		public SaveFieldCallback(Integer gender, String birthday) {
			this.gender = gender;
			this.birthday = birthday;
		}
		
		@Override
		public void onStart() {
			loadingDialog = new WaitingDialog(context, "正在请求...");
			loadingDialog.show();
		}
		
		@Override
		public void onSuccess(Object result) {
			
			// The labels change only when the server returns a non-null result; otherwise the
			// screen keeps the old values.
			if (result != null) {
				
				if (gender != null) {
					showGender(gender+"");
				}
				
				if (!StringUtils.isBlank(birthday)) {
					birthdayText.setText(birthday);
				}
			}
			
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
		
		@Override
		public void onFinished() {
			
		}
		
		@Override
		public void onError(NetError error) {
			// Shows a fixed failure message rather than the server's error text used by
			// UserDetailCallback.
			ToastUtils.show("保存失败");
			
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		String infoDetail=null;
		
		// The branch is chosen by the result code set by UserInfoCommitActivity, and each case
		// reads the edited text from the "infoDetail" extra.
		switch (resultCode) {
		
		case 101:
			infoDetail = data.getExtras().getString("infoDetail");
			// Only the nickname keeps its old text when the returned value is blank; the other
			// three cases write the value as given, which can empty the field.
			if (!StringUtils.isBlank(infoDetail)) {
				nicknameText.setText(infoDetail);
			}
			break;
			
		case 201:
			infoDetail = data.getExtras().getString("infoDetail");
			
			signatureText.setText(infoDetail);
			break;
			
		case 301:
			infoDetail = data.getExtras().getString("infoDetail");
			
			statementText.setText(infoDetail);
			break;
			
		case 401:
			infoDetail = data.getExtras().getString("infoDetail");
			contactText.setText(infoDetail);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and is still passed to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
