/*
 * Builds a shareable poster from a cover image file and a Product passed in the starting Intent,
 * and can add a QR code for that product fetched through FileLoader. initData fills the cover,
 * avatar, name and title, then requests the QR code straight away. The add button then either
 * removes the code or fetches it again. The shared qrCodeAdded flag decides which of two cover
 * sizes adjustPosterSize applies, so every path sets the flag before it resizes. The save button
 * captures the cover layout as a PNG and hands its path to a share popup.
 */
package com.seltatix.bridefen.reader.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.CommonActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.popup.PopupPosterShare;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.reader.ReaderPaths;
import com.seltatix.bridefen.reader.loader.FileLoadCallback;
import com.seltatix.bridefen.reader.loader.FileLoader;
import com.seltatix.bridefen.reader.util.FileUtils;
import com.seltatix.bridefen.reader.util.ViewCapture;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WaitingDialog;

import org.xutils.x;

/**
 * 生成海报界面
 */
public class MakePosterActivity extends CommonActivity {

    private TitleBar titleBar;
    private ImageView coverImage;
    private ImageView headImage;
    private TextView workerName;
    private TextView codeTitle;
    private TextView addCodeButton;
    private TextView saveSharedButton;
    private ImageView codeView;
    private LinearLayout rootCodeLogo;
    private LinearLayout headViewLayout;
    private Product product;
    /**
     * Set only while a QR request is in flight and cleared when it ends; the add button checks it
     * so that a second request cannot start on top of the first.
     */
    private WaitingDialog loadingDialog;
    private RelativeLayout coverLayout;
    private boolean qrCodeAdded = false;//false 代表没有添加二维码

    @Override
    public int getLayoutId() {
        return R.layout.activity_makeposter_shared;
    }


    @SuppressLint("CutPasteId")
    @Override
    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.make_poster_title_bar);
        titleBar.setButtonsVisible(true, false).setTitle("生成海报").
                setLeftBackground(ThemeSettings.getBackIcon());

        codeView = (ImageView) findViewById(R.id.poster_code_view);
        coverImage = (ImageView) findViewById(R.id.poster_cover_img);
        headImage = (ImageView) findViewById(R.id.poster_head_ima);
        workerName = (TextView) findViewById(R.id.poster_worker_name);
        codeTitle = (TextView) findViewById(R.id.poster_code_title);
        addCodeButton = (TextView) findViewById(R.id.poster_add_code);
        saveSharedButton = (TextView) findViewById(R.id.poster_save_shared);
        rootCodeLogo = (LinearLayout) findViewById(R.id.poster_root_code_logo);
        headViewLayout = (LinearLayout) findViewById(R.id.head_view_lay);
        coverLayout = (RelativeLayout) findViewById(R.id.root_cover_layout);

    }


    @Override
    public void initData() {
        //默认没有添加二维码情况
        adjustPosterSize(false);

        // The Intent is expected to carry a decodable image file path under "path" and a
        // Serializable Product under "product"; the product's fields are read directly, so callers
        // must supply it.
        Intent intent = getIntent();
        if (intent != null) {
            //封面图
            String coverPath = intent.getStringExtra("path");
            coverImage.setImageBitmap(BitmapFactory.decodeFile(coverPath));

            //产品信息
            product = (Product) intent.getSerializableExtra("product");
            //头像
            x.image().bind(headImage, product.getIconurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
            workerName.setText(product.getUsername());
            codeTitle.setText(product.getTitle());

            //默认情况下，直接请求二维码，并在图片的展示区域展示出来
            requestQrCode();
        }
    }


    /**
     * 根据当前是否已添加二维码, 生成2种不同尺寸的封面
     */
    public void adjustPosterSize(boolean isAddCode) {
        // Both candidate heights come from the screen width minus 115 dp. Example: on a 1080 px
        // screen where 115, 120 and 25 dp come to 345, 360 and 75 px, widthCompare is 735, which
        // gives a height of 375 px with the code and 660 px without it.
        float widthCompare = DisplayHelper.getInstance(this).getScreenWidth()
                - DisplayHelper.dpToPxRounded(this, 115);//宽度比较
        float heightWithCode = widthCompare - DisplayHelper.dpToPxRounded(this, 120);
        float heightWithoutCode = widthCompare - DisplayHelper.dpToPxRounded(this, 25);

        //封面及相关控件尺寸
        ViewGroup.LayoutParams layoutParamsImg = coverImage.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsLog = rootCodeLogo.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsHead = headViewLayout.getLayoutParams();

        // The branch follows the qrCodeAdded field rather than isAddCode, which is why every
        // caller updates that field before calling this method.
        if (qrCodeAdded) {
            //换算的到的宽度 1000 1625比例
            float fitWidth = (heightWithCode / 1625) * 1000;
            layoutParamsImg.height = (int) heightWithCode;
            layoutParamsImg.width = (int) fitWidth;

            // The avatar row and the code/logo row are given the cover's width so that they line
            // up with it.
            layoutParamsHead.width = (int) fitWidth;
            layoutParamsLog.width = (int) fitWidth;
        } else {//无二维码模式
            //宽度原始比例 1000 1625
            float fitWidth = (heightWithoutCode / 1625) * 1000;
            layoutParamsImg.height = (int) heightWithoutCode;
            layoutParamsImg.width = (int) fitWidth;

            layoutParamsHead.width = (int) fitWidth;
            layoutParamsLog.width = (int) fitWidth;
        }

        // The changed params are set back on each view so that the new sizes are applied on the
        // next layout.
        coverImage.setLayoutParams(layoutParamsImg);
        rootCodeLogo.setLayoutParams(layoutParamsLog);
        headViewLayout.setLayoutParams(layoutParamsHead);

    }

    @Override
    public void initListeners() {
        //标题栏相关的按钮事件
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        //添加二维码
        addCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //已添加
                if (qrCodeAdded) {
                    qrCodeAdded = false;
                    adjustPosterSize(qrCodeAdded);
                    addCodeButton.setText("添加二维码");
                    rootCodeLogo.setVisibility(View.GONE);
                    return;
                }

                // A fetch starts only when no request is pending; taps made while the waiting
                // dialog exists do nothing.
                if (loadingDialog == null) {
                    loadingDialog = new WaitingDialog(MakePosterActivity.this, "生成二维码...");
                    loadingDialog.show();

                    FileLoader.getInstance().loadQrCode(
                            "http://api.example/openapi/h5services/productqrcode",
                            ReaderPaths.getQrCodeDir(),
                            StringUtils.intToString(product.getType()),
                            StringUtils.intToString(product.getProductid()),
                            new FileLoadCallback() {
                                @Override
                                public void onSuccess(String url, String filePath) {
                                    // The flag is set before resizing so that the smaller
                                    // with-code cover is used, and then the downloaded file is
                                    // decoded into codeView.
                                    qrCodeAdded = true;
                                    addCodeButton.setText("取消二维码");
                                    rootCodeLogo.setVisibility(View.VISIBLE);
                                    adjustPosterSize(qrCodeAdded);
                                    codeView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                    loadingDialog.dismiss();
                                    // Dropping the dialog reference lets a later tap start a new
                                    // request.
                                    loadingDialog = null;
                                }

                                @Override
                                public void onFailure(String url) {
                                    // On failure qrCodeAdded stays false, so the poster keeps its
                                    // no-code size and the code row stays hidden.
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            }
                    );
                }
            }
        });

        //生成分享图
        saveSharedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //截图
                Bitmap captureBitmap = ViewCapture.capture(coverLayout);
                String path = FileUtils.saveBitmap(captureBitmap, ReaderPaths.getScreenshotDir(), "webview.png");

                //弹出分享界面
                PopupPosterShare sharePop = new PopupPosterShare(MakePosterActivity.this, getLayoutInflater());
                sharePop.setShareProduct(product, 1, path);
                // The popup is shown at the bottom of the window, centred horizontally, offset 13
                // px on the y axis.
                sharePop.showAtLocation(saveSharedButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 13);
            }
        });
    }


    /**
     * 二维码请求
     */
    private void requestQrCode() {
        // The flag is set before the request so the poster is already laid out for a code while it
        // loads. onFailure sets it back to false and resizes to the no-code size.
        qrCodeAdded = true;
        adjustPosterSize(qrCodeAdded);
        loadingDialog = new WaitingDialog(MakePosterActivity.this, "生成二维码...");
        loadingDialog.show();

        FileLoader.getInstance().loadQrCode(
                "http://api.example/openapi/h5services/productqrcode",
                ReaderPaths.getQrCodeDir(),
                StringUtils.intToString(product.getType()),
                StringUtils.intToString(product.getProductid()),
                new FileLoadCallback() {
                    @Override
                    public void onSuccess(String url, String filePath) {
                        qrCodeAdded = true;
                        addCodeButton.setText("取消二维码");
                        rootCodeLogo.setVisibility(View.VISIBLE);
                        adjustPosterSize(qrCodeAdded);
                        codeView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    @Override
                    public void onFailure(String url) {
                        qrCodeAdded = false;
                        adjustPosterSize(qrCodeAdded);
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
        );
    }

}
