/*
 * Shows another user's profile read-only, from the User object passed in the "user" intent extra.
 * initData turns the numeric sex code into a label and fills each text view, putting a placeholder
 * in place of a blank note, self-report or contact. The back button just finishes the screen.
 */
package com.seltatix.bridefen.news.activity;

import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.widget.TitleBar;

public class PersonalInforActivity extends CommonActivity {

	private TitleBar   titleBar;
	private TextView	nicknameView;
	private TextView	genderView;
	private TextView	birthdayView;
	private TextView	signatureView;
	private TextView	statementView;
	private TextView	contactView;
	@Override
	public int getLayoutId() {
		return R.layout.activity_personal_infor;
	}
	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.personal_infor_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("Ta的基本资料").setLeftBackground(ThemeSettings.getBackIcon());
		nicknameView = (TextView) findViewById(R.id.dtv_user_info_nickname);
		genderView = (TextView) findViewById(R.id.dtv_user_info_gender);
		birthdayView = (TextView) findViewById(R.id.dtv_user_info_birthday);
		signatureView = (TextView) findViewById(R.id.dtv_user_info_signature);
		statementView = (TextView) findViewById(R.id.dtv_user_info_statement);
		contactView = (TextView) findViewById(R.id.dtv_user_info_contactinfo);
		
	}

	@Override
	public void initData() {
		
		User mUser = (User) getIntent().getSerializableExtra("user");
		
		// With no user extra, every view keeps whatever text the layout gives it.
		if(mUser!=null){
			
			nicknameView.setText(mUser.getNickname());
			// Codes 1, 2 and 3 map to the male, female and group labels. Any other value, for
			// example 0, leaves the gender text empty.
			if (StringUtils.parseInt(mUser.getSex()) == 1) {
				genderView.setText("男");
			} else if(StringUtils.parseInt(mUser.getSex()) == 2){
				genderView.setText("女");
			} else if (StringUtils.parseInt(mUser.getSex()) == 3){
				genderView.setText("团体");
			}else {
				genderView.setText("");
			}
			// The birthday is shown as given, with no placeholder when blank, unlike the three
			// fields below.
			birthdayView.setText(mUser.getBirthday());
			
			// Each of these fields falls back to the same placeholder, so an empty profile still
			// shows readable text.
			if(StringUtils.isBlank(mUser.getNote())){
				signatureView.setText("Ta还什么也没留下~");
			}else{
			signatureView.setText(mUser.getNote());
			}
			if(StringUtils.isBlank(mUser.getSelfreport())){
				statementView.setText("Ta还什么也没留下~");
			} else {
			statementView.setText(mUser.getSelfreport());
			}
			
			if(StringUtils.isBlank(mUser.getContact())){
				contactView.setText("Ta还什么也没留下~");
			} else {
			contactView.setText(mUser.getContact());
			}
		}
		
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
		
	}

}
