/*
 * Builds a settings screen with one row per sharing service, each with an icon, a name and a
 * switch that shows whether that service's share target reports itself valid. loadShareItems fixes
 * the list of share types, inflates a ShareItem for each one, and keeps the shown rows in itemMap
 * under the type's decimal string. Turning a switch on records the type in pendingShareId and
 * opens AuthActivity for it. When that returns, onActivityResult rebinds the matching row so its
 * switch shows the new state. pendingShareId is saved in the instance state so it survives
 * recreation while AuthActivity is in front.
 */
package com.bridefen.android.vcpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.share.AuthActivity;
import com.bridefen.android.reader.view.MySwitch;
import com.bridefen.share.ServiceFactory;
import com.bridefen.share.ShareAbstract;

import java.util.HashMap;

public class ShareSettingActivity extends Activity {

    private Button backButton;
    private Button rightButton;
    private TextView titleView;
    private LinearLayout settingsLayout;
    /**
     * Rows shown on screen, keyed by the share type as a decimal string such as "1";
     * onActivityResult finds a row here through pendingShareId.
     */
    private HashMap<String, ShareItem> itemMap = new HashMap<String, ShareItem>();
    /**
     * Both branches of the switch listener require this; nothing in this class changes it from
     * true.
     */
    private boolean sharingEnabled = true;
    /**
     * Share type whose authorization was last started; onActivityResult uses it to pick the row to
     * rebind.
     */
    private int pendingShareId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved value wins; with no key the current value stays.
            pendingShareId = savedInstanceState.getInt("pendingShareId", pendingShareId);
        }
        setContentView(R.layout.vc_reader_share_config);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initViews also builds the share rows, so it must run after setContentView has supplied
        // settingsLayout.
        initViews();
        showTitle();
        initListeners();

    }

    public void initViews() {
        backButton = (Button) findViewById(R.id.newsfavilatelisttitle_back);
        backButton.setVisibility(View.VISIBLE);
        rightButton = (Button) findViewById(R.id.newsfavilatelisttitle_rightbtn);
        rightButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.newsfavilatelisttitle_title);
        settingsLayout = (LinearLayout) findViewById(R.id.setting_share_layout);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadShareItems();
    }

    private void loadShareItems() {
        // Overwrites the shared static Reader.shareTypes, so this screen lists only types 1 and 2
        // and other readers of that field see the same list.
        Reader.shareTypes = new String[] {
                "1", "2"
        };
        for (int i = 0, len = Reader.shareTypes.length; i < len; i++) {
            ShareItem item = new ShareItem(Integer.parseInt(Reader.shareTypes[i]));
            // Types 4 and 5 drop their row by nulling itemView; a type with no case keeps its
            // inflated row with no icon, name or switch tag set.
            switch (Integer.parseInt(Reader.shareTypes[i])) {
                case 1:
                    item.icon.setBackgroundResource(R.drawable.sina_icon);
                    item.nameView.setText(getString(R.string.sina));
                    item.switchView.setTag(Integer.valueOf(1));
                    break;
                case 2:
                    item.icon.setBackgroundResource(R.drawable.tencent_icon);
                    item.nameView.setText(getString(R.string.qq));
                    item.switchView.setTag(Integer.valueOf(2));
                    break;
                case 3:
                    item.icon.setBackgroundResource(R.drawable.renren_icon);
                    item.nameView.setText(getString(R.string.renren));
                    item.switchView.setTag(Integer.valueOf(3));
                    break;
                case 4:
                    item.itemView = null;
                    break;
                case 5:
                    item.itemView = null;
                    break;
                case 6:
                    item.icon.setBackgroundResource(R.drawable.facebook_icon);
                    item.nameView.setText(getString(R.string.facebook));
                    item.switchView.setTag(Integer.valueOf(6));
                    break;
                case 7:
                    item.icon.setBackgroundResource(R.drawable.twitter_icon);
                    item.nameView.setText(getString(R.string.twitter));
                    item.switchView.setTag(Integer.valueOf(7));
                    break;
                default:
                    break;
            }
            // Rows with a null itemView are neither added to the layout nor stored in itemMap.
            if (item.itemView != null) {
                itemMap.put(Integer.parseInt(Reader.shareTypes[i]) + "", item);
                settingsLayout.addView(item.itemView);
                // Binding after the row is added sets the switch from the share target and only
                // then attaches the listener.
                item.bindState();
            }

        }
    }

    public void initListeners() {
    }

    public void showTitle() {
        titleView.setText(getString(R.string.setting_share));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingShareId", pendingShareId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebinds whatever the result code is, so a cancelled authorization leaves the switch
        // matching the target's real validity.
        itemMap.get(pendingShareId + "").bindState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Clears the old rows before rebuilding; itemMap entries are replaced because the keys are
        // the same.
        if (settingsLayout != null) {
            settingsLayout.removeAllViews();
        }
        loadShareItems();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    /**
     * One settings row: the constructor inflates the row layout with no parent and finds its three
     * views, and bindState later fetches its share target. A null itemView tells loadShareItems to
     * skip the row.
     */
    public class ShareItem {

        LinearLayout itemView = null;

        ImageView icon;
        TextView nameView;
        MySwitch switchView;
        private int shareType;
        /**
         * Share target from the last bindState call; the uncheck branch unbinds it.
         */
        private ShareAbstract target;

        public ShareItem(int shareType) {
            this.shareType = shareType;
            itemView = (LinearLayout) LayoutInflater.from(ShareSettingActivity.this).inflate(
                    R.layout.vc_reader_item_setting_share, null);

            icon = (ImageView) itemView.findViewById(R.id.share_setting_icon);
            nameView = (TextView) itemView.findViewById(R.id.share_setting_name);
            switchView = (MySwitch) itemView.findViewById(R.id.share_setting_switch);
        }

        /**
         * Checking sends the type under the "key" extra to AuthActivity and picks a slide or fade
         * animation by layout. Unchecking unbinds the target only if bindState found one.
         */
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (sharingEnabled) {
                        pendingShareId = shareType;
                        switchView.setChecked(true);
                        Intent intent = new Intent(ShareSettingActivity.this, AuthActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("key", shareType);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                        if (ReaderConfig.isPhoneLayout) {
                            overridePendingTransition(R.anim.push_left_in, 0);
                        } else {
                            overridePendingTransition(R.anim.fade_in, 0);
                        }
                    }
                } else {
                    if (target != null && sharingEnabled) {
                        target.unbind();
                        switchView.setChecked(false);
                    }
                }
            }

        };

        /**
         * The switch is on only when ServiceFactory returns a target for this type and that target
         * reports isValid; a null target leaves it off.
         */
        private void bindState() {
            target = ServiceFactory.getInstance().getShare(ShareSettingActivity.this, shareType);
            if (target != null && target.isValid()) {
                switchView.setChecked(true);
            } else {
                switchView.setChecked(false);
            }
            switchView.setOnCheckedChangeListener(checkListener);
        }
    }
}
