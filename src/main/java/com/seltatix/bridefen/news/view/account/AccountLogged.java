/*
 * Shows the signed-in user's avatar, name, account type and comment, filling them first from
 * Session.currentUser and then from a server fetch. refreshUserInfo picks the display path:
 * platform-login users get the platform nickname and picture, and all others go through bindUser.
 * getUserInfo then requests the designer record, copies its fields into the session user and
 * UserDao, and rebinds the views. The static userInfoSynced flag lets a later refresh skip the
 * request once a fetch has succeeded and the session user holds an icon URL. Taps open the
 * designer home, the become-designer screen or the avatar popup.
 */
package com.seltatix.bridefen.news.view.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.BecomeVCDesignerActivity;
import com.seltatix.bridefen.news.activity.DesignersHomeActivity;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.DesignerInfoRequest;
import com.seltatix.bridefen.news.popup.AvatarPopup;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

public class AccountLogged extends LinearLayout {
    
    private ImageView iconView;
    private TextView nameView;
    private TextView typeView;
    private TextView commentView;
    private View toDesignerView;
    
    /**
     * Holds the last fetched record or the session user. While it is null, refreshUserInfo starts
     * a fetch and a card tap falls back to Session.currentUser.
     */
    private User user;

    /**
     * Static, so it is shared by every instance. It is cleared when a request starts and set only
     * on success, so a failed fetch leaves it false and the next refresh asks again.
     */
    public static boolean userInfoSynced = false;
    
    private Context context;

    public AccountLogged(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AccountLogged(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
    	this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_account_logged, this);
        
        LinearLayout rootView = (LinearLayout)findViewById(R.id.view_account_logged_root);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Height is a third of the screen width minus 25 dp, and width is the full screen width.
        // For example, a 1080 px screen gives 360 px less 25 dp in pixels.
        params.height = DisplayHelper.getInstance(context).getScreenWidth() / 3 - DisplayHelper.dpToPxRounded(context, 25.0F);
        params.width = DisplayHelper.getInstance(context).getScreenWidth();
        
        iconView = (ImageView)findViewById(R.id.view_account_logged_icon);
        nameView = (TextView)findViewById(R.id.view_account_logged_name);
        typeView = (TextView)findViewById(R.id.view_account_logged_type);
        commentView = (TextView)findViewById(R.id.view_account_logged_coment);
        toDesignerView = findViewById(R.id.view_account_logged_to_designer);
        
        setupListeners();
    }

    public void refreshUserInfo() {
        if(Session.currentUser != null) {
        	//第三方登入
        	if(!StringUtils.isBlank(Session.currentUser.getTtype())) {
	        	//第三方登入
	        	if(!StringUtils.isBlank(Session.currentUser.getTprofileimage())) {
	        		x.image().bind(iconView, Session.currentUser.getTprofileimage(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
	        	} else if(!StringUtils.isBlank(Session.currentUser.getUsericonurl())) {
	        		x.image().bind(iconView, Session.currentUser.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
	        	}
	        	nameView.setText(Session.currentUser.getTnickname());
        	} else {
        		bindUser(Session.currentUser);
        	}
        	
            // Only a card with no record yet fetches. Otherwise the record is swapped for the
            // current session user, so later taps pass the latest data.
            if(user == null) getUserInfo();
            else {
            	user = Session.currentUser;
            }
        }
    }
    
    private void setupListeners() {
        toDesignerView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BecomeVCDesignerActivity.class);
                getContext().startActivity(intent);
            }
        });
        
        // Opens the designer home with the fetched record, or with the session user if no fetch
        // has finished. If neither exists, the tap does nothing.
        this.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	System.out.println("AccountLogged-------------------OnClickListener--------");
                if(user != null) {
                    openDesignerHome();
                } else {
                    if (Session.currentUser != null) {
                    	user = Session.currentUser;
                        openDesignerHome();
                    }
                }
            }
        });
        
        iconView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
        	    // The stored context is cast to Activity, so this view must be created from an
        	    // Activity context or this tap throws ClassCastException.
        	    AvatarPopup mPopup = new AvatarPopup(context, ((Activity)context).getLayoutInflater());
        	    mPopup.showAtLocation((View) findViewById(R.id.view_account_logged_root), 
        	            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 13);

            }
        });
    }
    
    private void openDesignerHome() {
        Intent intent = new Intent();
        intent.putExtra("user", user);
        intent.setClass(getContext(), DesignersHomeActivity.class);
        getContext().startActivity(intent);
    }
    
    
    private void getUserInfo() {
        // Skips the request only when a fetch already succeeded and the session user has an icon
        // URL. The user id goes through Integer.parseInt, so it must be a decimal int.
        if(!userInfoSynced || Session.currentUser == null || StringUtils.isBlank(Session.currentUser.getUsericonurl()) ) { 
            new DesignerInfoRequest(new RequestCallback() {
                
                @Override
                public void onStart() {
                    userInfoSynced = false;
                }
                
                @Override
                public void onSuccess(Object result) {
                    user = (User)result;
                    bindUser(user);
                    // Six fetched fields are copied into the session user and passed to
                    // UserDao.updateUserInfo, keyed by the session user id.
                    if (Session.currentUser != null) {
                        Session.currentUser.setUsericonurl(user.getUsericonurl());
                        Session.currentUser.setVccomment(user.getVccomment());
                        Session.currentUser.setNote(user.getNote());
                        Session.currentUser.setType(user.getType());
                        Session.currentUser.setUsername(user.getUsername());
                    	Session.currentUser.setNickname(user.getNickname());
                        UserDao.updateUserInfo(Session.currentUser.getUserid(), user.getUsericonurl(), user.getVccomment(), user.getNote(), user.getType(), user.getUsername(), user.getNickname());
                    }
                    userInfoSynced = true;
                }
                
                @Override
                public void onFinished() {
                }
                
                @Override
                public void onError(NetError err) {
                }
            }, Integer.parseInt(Session.currentUser.getUserid())).execute();
        }
    }
    
    /**
     * The name falls back from username to nickname to user id. Types 1 and 2 map to two strings,
     * and any other type leaves the earlier text. The comment prefers Vccomment over Note. Blank
     * fields never clear a view, so text from an earlier bind stays.
     */
    private void bindUser(User tempUser) {
    	if(!StringUtils.isBlank(tempUser.getUsername())){
    		nameView.setText(tempUser.getUsername());
    	}else if(!StringUtils.isBlank(tempUser.getNickname())){
    		nameView.setText(tempUser.getNickname());
    	}else if(!StringUtils.isBlank(tempUser.getUserid())){
    		nameView.setText(tempUser.getUserid() + "");
    	}
    	
        if (tempUser.getType() == 1) {
            typeView.setText(getResources().getString(R.string.account_public_user));
        } else if (tempUser.getType() == 2) {
        	typeView.setText(getResources().getString(R.string.account_public_user_yunping));
        }
        
        if(!StringUtils.isBlank(tempUser.getVccomment())) {
            commentView.setText(tempUser.getVccomment());
        } else if(!StringUtils.isBlank(tempUser.getNote())) {
            commentView.setText(tempUser.getNote());
        }
        
        if (tempUser != null && !StringUtils.isBlank(tempUser.getUsericonurl())) {
			x.image().bind(iconView, tempUser.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
		}
    }
    /**
     * Clears the image library's memory cache first, so a new picture saved under the same path is
     * loaded again instead of served from cache.
     */
    public void setAvatarPath(String imagePath) {
        x.image().clearMemCache();
    	x.image().bind(iconView,imagePath,ImageOptionsFactory.circularOptions(true).build());
    }
    /**
     * Rebinds every field from the session user, not just the name; setSignature does the same.
     */
    public void setNickName(boolean isNickName){
    	if(Session.currentUser != null){
    		bindUser(Session.currentUser);
    	}
    }
    public void setSignature(boolean isSignature){
    	if (Session.currentUser != null) {
    		bindUser(Session.currentUser);
    	}
    }
    
}
