/*
 * Lets the user pick one image, either from the device albums shown in a grid or by taking a new
 * photo, and returns its file path to the caller. A gallery tap returns the path at once. The
 * camera tile starts the capture app, and onActivityResult saves the returned bitmap to a file
 * before returning that path. Both ways finish with result code 101 and the path in the "url"
 * extra.
 */
package com.seltatix.bridefen.reader.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.adapter.PhotoGridAdapter;
import com.seltatix.bridefen.reader.album.AlbumLoader;
import com.seltatix.bridefen.reader.image.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 替换单张图片
 *
 */
public class SinglePicReplaceActivity extends FragmentActivity {

    private ImageView backButton;
    private GridView imageGrid;

    private PhotoGridAdapter imageAdapter;
    private AlbumLoader albumLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_single_pic_replace);
        backButton = (ImageView) this.findViewById(R.id.title_single_pic_select_back);
        imageGrid = (GridView) this.findViewById(R.id.single_pic_select_grideview);
        imageAdapter = new PhotoGridAdapter();
        imageGrid.setAdapter(imageAdapter);
        initAdapter();
        initListeners();
    }

    private void initAdapter() {
        // Albums are read once, at creation; the grid shows allAlbum.
        albumLoader = new AlbumLoader(getContentResolver(), true);
        imageAdapter.setGroup(albumLoader.allAlbum);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 can be the camera tile; the camera opens only when external
                // storage is mounted, otherwise a toast asks for the SD card.
                if (position == 0 && imageAdapter.isCameraItem(position)) {
                    String state = Environment.getExternalStorageState();
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Request code 1002 is the one matched in onActivityResult.
                        startActivityForResult(getImageByCamera, 1002);
                    } else {
                        Toast.makeText(SinglePicReplaceActivity.this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Cells whose image is still loading are ignored.
                    if (imageAdapter.isItemLoaded(imageGrid, position)) {
                        Intent intent = new Intent();
                        intent.putExtra("url", imageAdapter.getItemPath(position));
                        // Callers must test for result code 101, not RESULT_OK.
                        setResult(101, intent);
                        finish();
                    }
                }


            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1002) {
            // 从相机返回的数据
            Bundle extras = data.getExtras();
            // Started without an output URI, the capture app returns only a small bitmap in the
            // data extra; a null extras bundle leaves the screen open with no result.
            if (extras != null) {
                Bitmap bitmap = (Bitmap) extras.get("data");
                // 按当前时间生成文件名
                Time t = new Time();
                t.setToNow();
                // Time.month is zero-based and the fields are joined without padding, e.g. hour 9,
                // minute 5 and second 3 end the name as 953photo.jpg.
                String fileName = t.year + "" + t.month + "" + t.monthDay + "" + t.hour + "" + t.minute + ""
                        + t.second + "photo.jpg";

                FileUtils fileUtils = new FileUtils(this);
                try {
                    fileUtils.saveBitmap(fileName, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
                    // On a save failure, the screen stays open and no result is set.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                // The returned path is rebuilt from the directory FileUtils reports plus the same
                // file name that saveBitmap was given.
                String fileDir = fileUtils.getYunpinDir();

                Intent intent = new Intent();
                intent.putExtra("url", fileDir + File.separator + fileName);

                setResult(101, intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
