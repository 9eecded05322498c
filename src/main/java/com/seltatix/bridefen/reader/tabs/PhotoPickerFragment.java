/*
 * Lets the user pick a photo from the device's albums or take a new one, and returns the chosen
 * path to the host activity with result code 101 and the extra "url", then finishes it. The grid
 * starts on AlbumLoader's allAlbum; the all-images button opens a ClassifyPhotoPopup, and picking
 * an album there calls back into OnClassifyItemClick to switch the grid and close the popup. The
 * two arrow images are swapped while the popup is open. The camera item at position 0 launches the
 * system camera with request code 1002, and onActivityResult saves the returned bitmap through
 * FileUtils and returns the path of the saved file.
 */
package com.seltatix.bridefen.reader.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.adapter.PhotoGridAdapter;
import com.seltatix.bridefen.reader.album.Album;
import com.seltatix.bridefen.reader.album.AlbumLoader;
import com.seltatix.bridefen.reader.image.FileUtils;
import com.seltatix.bridefen.reader.popup.ClassifyPhotoPopup;

import java.io.File;
import java.io.IOException;

/**
 *
 * 直接 使用手机 photo gallery
 *
 */
public class PhotoPickerFragment extends Fragment implements ClassifyPhotoPopup.ClassifyItemListener {

    /**
     * The hosting activity, set in both onCreateView and initView, used for toasts, the popup and
     * FileUtils.
     */
    private Context context;
    private GridView photoGrid;
    private RelativeLayout allImageButton;
    private ImageView downArrow, upArrow;

    private PhotoGridAdapter adapter;
    private AlbumLoader albumLoader;
    /**
     * Kept so OnClassifyItemClick can dismiss it; replaced by a new popup on every button click.
     */
    private ClassifyPhotoPopup classifyPopup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_tab_a_replace, container, false);
        initView(rootView);
        bindListeners();
        // Must run after initView, since it fills the adapter created there.
        loadAlbums();
        return rootView;
    }

    private void initView(View rootView) {
        context = getActivity();
        photoGrid = (GridView) rootView.findViewById(R.id.tab_a_replace_gridview_pic);
        allImageButton = (RelativeLayout) rootView.findViewById(R.id.tab_a_replace_allimage_btn);
        downArrow = (ImageView) rootView.findViewById(R.id.tab_a_replace_allimage_downview);
        upArrow = (ImageView) rootView.findViewById(R.id.tab_a_replace_allimage_upview);

        adapter = new PhotoGridAdapter();
        photoGrid.setAdapter(adapter);
    }

    private void loadAlbums() {
        // Reads albums through the activity's content resolver; its allAlbum is what the grid
        // shows first.
        albumLoader = new AlbumLoader(getActivity().getContentResolver(), true);
        adapter.setGroup(albumLoader.allAlbum);
    }

    private void bindListeners() {
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 can be the camera; every other position goes to the photo
                // branch.
                if (position == 0 && adapter.isCameraItem(position)) {
                    //照相机
                    String storeState = Environment.getExternalStorageState(); // 获取存储卡的状态
                    if (storeState.equals(Environment.MEDIA_MOUNTED)) { // 说明打开卡
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 拍照
                        // No output URI is passed, so the camera returns its picture only as the
                        // small "data" bitmap read in onActivityResult; 1002 is the code checked
                        // there.
                        startActivityForResult(intent, 1002);
                    } else {
                        Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    // Taps on items the adapter does not report as loaded are ignored.
                    if (adapter.isItemLoaded(photoGrid, position)) {
                        // 点击图片，发送图片路径回去
                        Intent intent = new Intent();
                        // Same result contract as the image grid: code 101 with the path under
                        // "url".
                        intent.putExtra("url", adapter.getItemPath(position));
                        getActivity().setResult(101, intent);
                        getActivity().finish();
                    }
                }
            }
        });
        allImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downArrow.setVisibility(View.GONE);
                upArrow.setVisibility(View.VISIBLE);
                // The dismiss listener and item listener are attached after showing; closing the
                // popup by any means restores the down arrow.
                classifyPopup = new ClassifyPhotoPopup(context, true);
                classifyPopup.showAsDropDown(allImageButton, 0, 0);
                classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        downArrow.setVisibility(View.VISIBLE);
                        upArrow.setVisibility(View.GONE);
                    }
                });
                classifyPopup.setListener(PhotoPickerFragment.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results fall through to super without returning anything.
        if (resultCode == Activity.RESULT_OK) { // 说明已经获取到图片
            if (requestCode == 1002) {   // 拍照
                Bundle bundle = data.getExtras();
                // Without extras no image is saved and the activity stays open.
                if (null != bundle) {
                    Bitmap bitmap = (Bitmap) bundle.get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
                    Time time = new Time();
                    time.setToNow();
                    // Fields are appended with no separators or zero padding, and Time.month
                    // counts from 0, before the fixed suffix photo.jpg.
                    String filename = ""+time.year+time.month+time.monthDay+time.hour+time.minute+time.second+"photo.jpg";
                    System.out.println(filename);

                    FileUtils fileUtils = new FileUtils(context);

                    try {
                        // If saving fails, the exception is printed and no path is returned.
                        fileUtils.saveBitmap(filename, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // This early return also skips the super call at the end.
                        return;
                    }

                    String photoPath = fileUtils.getYunpinDir();
                    Intent intent = new Intent();
                    // The path joins getYunpinDir with the same filename given to saveBitmap.
                    intent.putExtra("url", photoPath + File.separator + filename);
                    getActivity().setResult(101, intent);
                    getActivity().finish();
                }
            }
        }
        // Reached for every result except a failed save.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnClassifyItemClick(Album album) {
        // Dismissing the popup also fires its dismiss listener, which puts the arrows back.
        adapter.setGroup(album);
        classifyPopup.dismiss();
    }
}
