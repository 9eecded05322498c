/*
 * Lets the user browse music in MusicLibraryLayout, preview tracks through a lazily created
 * AudioPlayer, and return the chosen MusicInfo to the caller. The layout reports user actions
 * through the OnMusicCheckedListener callbacks. onMusicSelected records the choice and shows the
 * bottom bar, while onMusicUrlSelected starts, switches or toggles a preview. selectedMusic and
 * player are shared by these callbacks, by the delete button and by onDestroy, which stops and
 * releases the player.
 */
package com.seltatix.bridefen.reader.act;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.MusicInfo;
import com.seltatix.bridefen.reader.control.AudioPlayer;
import com.seltatix.bridefen.reader.view.ItemViewMusic;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.vcreader.reader.lay.MusicLibraryLayout;

/**
 * 音乐库界面
 */
public class MusicLibraryActivity extends FragmentActivity
        implements View.OnClickListener, ItemViewMusic.OnMusicCheckedListener {

    private ImageView backButton;
    private View saveButton;
    private MusicLibraryLayout musicLayout;

    private LinearLayout bottomMenu;
    private ImageView deleteButton;
    private TextView bottomMenuName;

    private MusicInfo selectedMusic;
    private AudioPlayer player;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_musiclibrary);

        // initViews must run first, because registering the listener uses musicLayout.
        initViews();
        registerMusicListener();
        initListeners();
    }


    private void initViews() {
        backButton = (ImageView) findViewById(R.id.music_library_back);
        saveButton = findViewById(R.id.music_library_save);

        musicLayout = (MusicLibraryLayout) findViewById(R.id.music_library_bottom_music_layout);
        bottomMenu = (LinearLayout) findViewById(R.id.music_library_bottom_menu);
        bottomMenuName = (TextView) findViewById(R.id.music_library_bottom_menu_name);

        deleteButton = (ImageView) findViewById(R.id.music_library_bottom_menu_delete);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void registerMusicListener() {
        // The activity itself is passed in as the listener that receives the selection and preview
        // callbacks.
        musicLayout.loadMusicTypes(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_library_back:
                finish();
                break;
            case R.id.music_library_save:
                saveAndReturn();
                break;
            case R.id.music_library_bottom_menu_delete:
                clearSelection();
                break;

            default:
                break;
        }
    }


    /**
     * 返回上一界面并提交音乐信息
     */
    public void saveAndReturn() {
        // Result code 562 carries the selection under "musicInfo". If nothing is selected, or
        // clearSelection ran, the extra holds null.
        Intent intent = new Intent();
        intent.putExtra("musicInfo", selectedMusic);
        this.setResult(562, intent);
        finish();
    }


    /**
     * 清除已经选中音乐
     */
    public void clearSelection() {
        // Hides the selection bar, resets item checks and stops any preview. selectedMusic itself
        // is reset here too.
        selectedMusic = null;
        bottomMenu.setVisibility(View.GONE);
        musicLayout.refreshItems();
        if (player != null) {
            player.stop();
        }
    }


    @Override
    public void onMusicSelected(MusicInfo musicInfo) {
        bottomMenuName.setText(musicInfo.getTitle());
        System.out.println("onMusicChecked" + musicInfo.getTitle());
        selectedMusic = musicInfo;
        bottomMenu.setVisibility(View.VISIBLE);
        // The layout is given the chosen item's id to mark it as checked. Any preview still
        // playing is stopped so that picking a track and previewing it stay separate actions.
        musicLayout.setCheckedMusic((musicInfo.getId()));
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onMusicUrlSelected(String musicUrl) {
        if (StringUtils.isBlank(musicUrl)) {
            return;
        }

        // The player is created once, on the first non-blank preview URL, and is stopped whenever
        // a track finishes playing.
        if (player == null) {
            player = new AudioPlayer(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (player != null) {
                        player.stop();
                    }
                }
            }, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                }
            });
        }
        // Tapping the URL that is already playing stops it, which makes the tap a toggle; a
        // different URL stops the current track and then plays the new one. Example: tapping A
        // plays A, tapping A again stops it, and tapping B while A plays switches to B.
        if (player.isPlaying()) {
            if (!StringUtils.isBlank(player.getSource()) && player.getSource().equals(musicUrl)) {
                player.stop();
                return;
            } else {
                player.stop();
            }
        }
        System.out.println("playUrl---" + musicUrl);
        player.playFrom(musicUrl);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and then released, which frees the media resources when the screen
        // closes.
        if (player != null) {
            player.stop();
            player.release();
        }
    }
}
