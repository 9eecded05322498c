/*
 * A voice recorder for a wish card that stops itself at one minute. It is shown as a bottom popup
 * that dims the host activity while open. Taps on the audio button drive a state machine held in
 * state: start recording, stop, play, pause, resume, and replay after completion. A Chronometer
 * shows the elapsed recording time, and a CountDownTimer shows the playback time left. After a
 * take, a menu offers discard, re-record and save; save hands the recorder's output path to the
 * UrlListener and closes the popup. onDismiss undoes the dimming and closes the recorder and
 * player.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.control.AudioPlayer;
import com.seltatix.bridefen.reader.control.VoiceRecorder;
import com.seltatix.bridefen.reader.style.UrlListener;
import com.seltatix.bridefen.reader.util.LogUtils;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.ToastUtils;

@SuppressLint("ClickableViewAccessibility")
public class WishCardAudioPopup extends PopupWindow implements
        OnCompletionListener, OnPreparedListener, OnClickListener,
        OnChronometerTickListener, OnDismissListener {

    private TextView hintText;
    private Button cancelButton;
    private ImageView audioButton;
    private Chronometer timer;
    private LinearLayout menuLayout;
    private Button menuCancelButton;
    private Button menuReRecordButton;
    private Button menuSaveButton;
    /**
     * Recording length in ms, parsed from the chronometer text at each tick, so it is always whole
     * seconds.
     */
    private long recordedMillis;
    /**
     * Playback time left, updated on every countdown tick and used to resume after a pause.
     */
    private long remainingMillis;
    private CountDownTimer countDown;
    private VoiceRecorder recorder;
    private AudioPlayer player;
    private Vibrator vibrator;
    // 0 idle, 1 recording, 2 recorded, 3 playing, 4 paused, 5 playback finished
    private int state;
    private Context context;
    private UrlListener wishCardListener;

    public WishCardAudioPopup(Context context, UrlListener wishCardListener) {
        super(context);
        this.wishCardListener = wishCardListener;
        this.context = context;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.anim_popup_from_bottom_top);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(createView(context));
        // Dims the host activity to 30% while the popup is open; onDismiss restores it to 1.
        setWindowAlpha(0.3f);
        recorder = new VoiceRecorder();
        // This popup receives the player's completion and prepared callbacks.
        player = new AudioPlayer(this, this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Listeners are bound last because they need the views found by createView.
        bindListeners();
    }

    @SuppressLint("InflateParams")
    private View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.zz_popup_wish_card, null);
        hintText = (TextView) layout.findViewById(R.id.zz_popup_wish_card_hint);
        cancelButton = (Button) layout
                .findViewById(R.id.zz_popup_wish_card_cancle);
        audioButton = (ImageView) layout
                .findViewById(R.id.zz_popup_wish_card_audio);
        state = 0;
        timer = (Chronometer) layout.findViewById(R.id.zz_popup_wish_card_time);
        menuLayout = (LinearLayout) layout
                .findViewById(R.id.zz_popup_wish_card_menu);
        menuCancelButton = (Button) layout
                .findViewById(R.id.zz_popup_wish_card_menu_cancle);
        menuReRecordButton = (Button) layout
                .findViewById(R.id.zz_popup_wish_card_menu_rr);
        menuSaveButton = (Button) layout
                .findViewById(R.id.zz_popup_wish_card_menu_save);
        return layout;
    }

    private void bindListeners() {
        setOnDismissListener(this);
        cancelButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        timer.setOnChronometerTickListener(this);
        menuCancelButton.setOnClickListener(this);
        menuReRecordButton.setOnClickListener(this);
        menuSaveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that DisplayHelper.isFastDoubleClick reports as too quick are dropped, so a double
        // tap cannot advance the state twice.
        if (!DisplayHelper.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.zz_popup_wish_card_audio:
                    advanceState();
                    break;
                case R.id.zz_popup_wish_card_cancle:
                    closePopup();
                    break;
                case R.id.zz_popup_wish_card_menu_cancle:
                    resetRecording();
                    break;
                case R.id.zz_popup_wish_card_menu_rr:
                    reRecord();
                    break;
                case R.id.zz_popup_wish_card_menu_save:
                    saveWish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each handler sets the next state itself; onCompletion and the one-minute tick can also
     * change state outside this switch.
     */
    private void advanceState() {
        // FIXME 根据不同场合，干不同的事
        switch (state) {
            case 0:
                startRecording();
                break;
            case 1:
                stopRecording();
                break;
            case 2:
                startPlayback();
                break;
            case 3:
                pausePlayback();
                break;
            case 4:
                resumePlayback();
                break;
            case 5:
                resumePlaybackFromStart();
                break;
        }
    }

    private void startRecording() {
        recorder.startRecording();
        state = 1;
        audioButton.setImageResource(R.drawable.zz_record_stop);
        // Resets the chronometer base so that the display and recordedMillis count from zero for
        // this take.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        hintText.setText("点击停止录音");
        LogUtils.logDebug("WishCardAudioPopup", "audio tag: " + state);
    }

    private void stopRecording() {
        recorder.stopRecording();
        state = 2;
        timer.stop();
        audioButton.setImageResource(R.drawable.zz_record_star);
        // Hides the plain cancel button and shows the discard / re-record / save menu once a take
        // exists.
        cancelButton.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        hintText.setText("点击播放录音");
        LogUtils.logDebug("WishCardAudioPopup", "audio tag: " + state);
    }

    private void startPlayback() {
        state = 3;
        player.playFrom(recorder.getOutputPath());
        // Counts down from the recorded length, which was last set by the chronometer tick before
        // the stop.
        startCountDown(recordedMillis);
        hintText.setText("点击暂停播放录音");
        LogUtils.logDebug("WishCardAudioPopup", "audio tag: " + state);
    }

    private void pausePlayback() {
        state = 4;
        player.pause();
        // countDown is non-null here, because state 3 is only reached through startCountDown.
        countDown.cancel();
        hintText.setText("点击继续播放录音");
        LogUtils.logDebug("WishCardAudioPopup", "audio tag: " + state);
    }

    private void resumePlayback() {
        state = 3;
        player.resume();
        // Continues the countdown from the time left at the last tick. For example, a 42000 ms
        // take paused when the last tick reported 30000 ms left resumes counting from 30000.
        startCountDown(remainingMillis);
        hintText.setText("点击暂停播放录音");
        LogUtils.logDebug("WishCardAudioPopup", "audio tag: " + state);
    }

    private void resumePlaybackFromStart() {
        state = 3;
        player.prepareAndStart();
        startCountDown(recordedMillis);
        hintText.setText("点击暂停播放录音");
        LogUtils.logDebug("WishCardAudioPopup", "audio tag: " + state);
    }

    private void startCountDown(long millis) {
        countDown = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the time left as mm:ss (30000 ms becomes 00:30) and stores it for a later
                // resume.
                timer.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // When playback time runs out, the display returns to the full recorded length.
                timer.setText(DateUtils.formatElapsedTime(recordedMillis / 1000));
                remainingMillis = 0;
            }
        };
        countDown.start();
    }

    public void resetRecording() {
        recorder.deleteRecording();
        state = 0;
        timer.setText("00:00");
        timer.setBase(SystemClock.elapsedRealtime());
        cancelButton.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.GONE);
        player.stop();
        // countDown stays null until the first playback, so a reset can run before any countdown
        // exists.
        if (countDown != null) {
            countDown.cancel();
        }
        hintText.setText("点击开始录音");
        LogUtils.logDebug("WishCardAudioPopup", "audio tag: " + state);
    }

    public void reRecord() {
        cancelButton.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.GONE);
        // Stops and deletes the current take, stops playback and the countdown, then starts a
        // fresh recording via state 0, which startRecording moves to 1.
        recorder.stopRecording();
        recorder.deleteRecording();
        player.stop();
        if (countDown != null) {
            countDown.cancel();
        }
        state = 0;
        LogUtils.logDebug("WishCardAudioPopup", "audio tag: " + state);
        startRecording();
    }

    public void saveWish() {
        // Hands the recording's file path to the listener before dismissing. The menu only shows
        // from state 2 on, so onDismiss does not delete this take.
        wishCardListener.onUrlChanged(recorder.getOutputPath());
        closePopup();
    }

    // XXX 假设少于一分钟，不用小时技术
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        String text = chronometer.getText().toString();
        String[] array = text.split(":");
        // Parses the mm:ss text into milliseconds; for example, 00:42 gives 0 * 60000 + 42 * 1000
        // = 42000. At 01:00 it vibrates, shows a toast and stops the recording.
        recordedMillis = Long.parseLong(array[0]) * 1000 * 60
                + Long.parseLong(array[1]) * 1000;
        if ("01:00".equals(text)) {
            // Pattern: wait 500 ms, vibrate 10 ms, pause 50 ms, vibrate 10 ms; repeat index -1
            // plays it once.
            vibrator.vibrate(new long[]{500, 10, 50, 10}, -1);
            ToastUtils.show("一分钟停止录音");
            LogUtils.logDebug("WishCardAudioPopup", "一分钟停止录音");
            LogUtils.logDebug("WishCardAudioPopup", "audio tag: " + state);
            stopRecording();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // State 5 makes the next audio tap replay from the start through prepareAndStart.
        state = 5;
        player.stop();
        LogUtils.logDebug("WishCardAudioPopup", "音频播放完毕...");
        LogUtils.logDebug("WishCardAudioPopup", "audio tag: " + state);
        hintText.setText("点击重新播放录音");
    }

    public void closePopup() {
        dismiss();
    }

    public void setWindowAlpha(float alpha) {
        // Casts context to Activity, so any other Context throws ClassCastException here.
        WindowManager.LayoutParams l = ((Activity) context).getWindow().getAttributes();
        l.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(l);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
        // Only an active playback is stopped, and only an unfinished recording (state 1) is
        // discarded; finished takes are left in place.
        if (state == 3) {
            player.stop();
        }
        if (state == 1) {
            recorder.stopRecording();
            recorder.deleteRecording();
        }
        // The recorder and player are closed on every dismissal, whatever the state.
        recorder.close();
        player.release();
    }
}
