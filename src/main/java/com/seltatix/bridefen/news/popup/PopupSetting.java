/*
 * Shows a reading-settings popup with night mode and picture mode switches and three font size
 * labels. Each change is stored in SettingPrefs and reported to a SettingChangeListener. setupView
 * inflates the layout, shows it, wires the finish button, loads the stored states into the
 * controls, and only then binds listeners. Changes are written and reported only while a listener
 * is set; with none, taps leave SettingPrefs unchanged. The font labels act as one choice shown by
 * color, recomputed from the stored prefs on each call.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BasePopupWindow;
import com.seltatix.bridefen.news.dao.SettingPrefs;

public class PopupSetting extends BasePopupWindow {
    private LinearLayout contentView;
    /**
     * Assigned in setupView, not in the constructor, so updateFontSizeColors can only run once
     * setupView has set it.
     */
    private Context context;
    private CheckBox nightModeBox;
    private CheckBox pictureModeBox;
    private TextView smallFontText;
    private TextView middleFontText;
    private TextView bigFontText;
    /**
     * Set through setSettingListener, and it gates both the saving and the reporting of every
     * change.
     */
    private SettingChangeListener settingListener;

    /**
     * Passed to SettingPrefs and returned from it as the font size value.
     */
    public enum FondSize {
        SMALL,
        MIDDLE,
        BIG
    }

    public interface SettingChangeListener {
        void onNightModeChanged(boolean nightMode);

        /**
         * Receives the picture box state, which is loaded from SettingPrefs.isNoPicture, so true
         * means the no-picture mode is on.
         */
        void onPictureModeChanged(boolean nomeMode);

        void onFontSizeChanged(FondSize fondSize);
    }

    public PopupSetting(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    @Override
    @SuppressLint("InflateParams")
    public void setupView(View parent, Context context) {
        // Only contentView is shown, and the controls below are looked up in it.
        contentView = (LinearLayout) layoutInflater.inflate(R.layout.popup_setting, null);
        // Must come before initCheckStates, whose color lookups go through context.
        this.context = context;
        nightModeBox = (CheckBox) contentView.findViewById(R.id.popup_setting_cb_night);
        pictureModeBox = (CheckBox) contentView.findViewById(R.id.popup_setting_cb_picture);
        bigFontText = (TextView) contentView.findViewById(R.id.popup_setting_cb_size_big);
        middleFontText = (TextView) contentView.findViewById(R.id.popup_setting_cb_size_middle);
        smallFontText = (TextView) contentView.findViewById(R.id.popup_setting_cb_size_small);

        Button finishBtn = (Button) contentView.findViewById(R.id.popup_setting_finish);
        super.showView(contentView, 200, 0, true);

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        // Runs before bindListeners. If a listener were already attached, setChecked would fire
        // onCheckedChanged, write the same value back and notify the listener.
        initCheckStates();
        bindListeners();

    }


    /**
     * 初始化滑块状态
     */
    private void initCheckStates() {
        boolean nightMode = SettingPrefs.isNightMode();
        nightModeBox.setChecked(nightMode);
        boolean nomeMode = SettingPrefs.isNoPicture();
        pictureModeBox.setChecked(nomeMode);
        // Must be non-null, because the switch in updateFontSizeColors throws NullPointerException
        // on a null enum.
        FondSize fontSize = SettingPrefs.getFontSize();
        updateFontSizeColors(fontSize);
    }

    /**
     * 关闭弹出框
     */
    private void dismissPopup() {
        super.dismissWithAnimation();
    }

    private void bindListeners() {
        // Replaces any dismiss listener with one that does nothing.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        nightModeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (settingListener != null) {
                    // Saved before notifying, so a listener that reads SettingPrefs sees the new
                    // state. The font label colors are not redrawn here; they pick up the new
                    // night mode at the next size tap or the next setupView.
                    SettingPrefs.setNightMode(state);
                    settingListener.onNightModeChanged(state);
                }
            }
        });

        pictureModeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (settingListener != null) {
                    SettingPrefs.setNoPicture(state);
                    settingListener.onPictureModeChanged(state);
                }
            }
        });

        bigFontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settingListener != null) {
                    // Each size label saves its size, recolors all three labels, then notifies.
                    // Tapping the size that is already selected repeats all three steps.
                    SettingPrefs.setFontSize(FondSize.BIG);
                    updateFontSizeColors(FondSize.BIG);
                    settingListener.onFontSizeChanged(FondSize.BIG);
                }
            }
        });

        middleFontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settingListener != null) {
                    SettingPrefs.setFontSize(FondSize.MIDDLE);
                    updateFontSizeColors(FondSize.MIDDLE);
                    settingListener.onFontSizeChanged(FondSize.MIDDLE);
                }
            }
        });

        smallFontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settingListener != null) {
                    SettingPrefs.setFontSize(FondSize.SMALL);
                    updateFontSizeColors(FondSize.SMALL);
                    settingListener.onFontSizeChanged(FondSize.SMALL);
                }
            }
        });
    }

    /**
     * 根据不同字体显示颜色
     */
    private void updateFontSizeColors(FondSize fontSize) {
        // Read fresh from SettingPrefs on every call, not taken from the night box.
        boolean nightModel = SettingPrefs.isNightMode();
        // The chosen size gets app_main_theme_day and the other two get the night or day text
        // color. For example, MIDDLE in night mode gives middle the theme color and gives big and
        // small text_title_color_night.
        switch (fontSize) {
            case BIG:
                bigFontText.setTextColor(context.getResources().getColor(R.color.app_main_theme_day));
                if (nightModel) {
                    middleFontText.setTextColor(context.getResources().getColor(R.color.text_title_color_night));
                    smallFontText.setTextColor(context.getResources().getColor(R.color.text_title_color_night));
                } else {
                    middleFontText.setTextColor(context.getResources().getColor(R.color.default_black_text));
                    smallFontText.setTextColor(context.getResources().getColor(R.color.default_black_text));
                }
                break;
            case MIDDLE:
                middleFontText.setTextColor(context.getResources().getColor(R.color.app_main_theme_day));
                if (nightModel) {
                    bigFontText.setTextColor(context.getResources().getColor(R.color.text_title_color_night));
                    smallFontText.setTextColor(context.getResources().getColor(R.color.text_title_color_night));
                } else {
                    bigFontText.setTextColor(context.getResources().getColor(R.color.default_black_text));
                    smallFontText.setTextColor(context.getResources().getColor(R.color.default_black_text));
                }
                break;
            case SMALL:
                smallFontText.setTextColor(context.getResources().getColor(R.color.app_main_theme_day));
                if (nightModel) {
                    bigFontText.setTextColor(context.getResources().getColor(R.color.text_title_color_night));
                    middleFontText.setTextColor(context.getResources().getColor(R.color.text_title_color_night));
                } else {
                    bigFontText.setTextColor(context.getResources().getColor(R.color.default_black_text));
                    middleFontText.setTextColor(context.getResources().getColor(R.color.default_black_text));
                }
                break;
            // Matches MIDDLE and is reached by no current FondSize value, since each of the three
            // has its own case.
            default:
                middleFontText.setTextColor(context.getResources().getColor(R.color.app_main_theme_day));
                if (nightModel) {
                    bigFontText.setTextColor(context.getResources().getColor(R.color.text_title_color_night));
                    smallFontText.setTextColor(context.getResources().getColor(R.color.text_title_color_night));
                } else {
                    bigFontText.setTextColor(context.getResources().getColor(R.color.default_black_text));
                    smallFontText.setTextColor(context.getResources().getColor(R.color.default_black_text));
                }
                break;

        }
    }

    /**
     * A null listener is allowed, and it stops both the saving and the reporting of changes.
     */
    public void setSettingListener(SettingChangeListener listener) {
        this.settingListener = listener;
    }

}
