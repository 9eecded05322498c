/*
 * Draws a reader page's background as a full-size image view and keeps the page's PageDataModel in
 * step with what is shown. attachToLayout stores the model, listener and scale, applies the page
 * colour, starts loading the image and adds the view to the parent. An http image is first
 * downloaded into the user work directory and comes back through onSuccess; a local path is
 * decoded at the design size. When the decoded bitmap arrives, the model's repeat, position and
 * size fields choose tiling, centre-crop or stretch-to-fill. Every change to the model is reported
 * to the listener through refreshBackground.
 */
package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.seltatix.bridefen.reader.ReaderConfig;
import com.seltatix.bridefen.reader.control.H5ReaderHelper;
import com.seltatix.bridefen.reader.loader.FileLoadCallback;
import com.seltatix.bridefen.reader.image.ImageLoader;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;
import com.seltatix.bridefen.reader.style.ItemListener;
import com.seltatix.bridefen.reader.style.PageControl;
import com.seltatix.bridefen.reader.util.ColorParser;
import com.seltatix.bridefen.reader.util.LogUtils;
import com.seltatix.bridefen.util.StringUtils;

public class CtmBackGroundView<T extends BaseDataModel> extends ImageView
        implements View.OnClickListener, FileLoadCallback, PageControl {

    /**
     * Stays null until attachToLayout; refreshBackground and onClick check for null, but the
     * setters read pageData directly.
     */
    private ItemListener<T> controller;
    private PageDataModel<T> pageData;
    private boolean keepAspect = true;
    /**
     * Set only by attachToLayout; used just in the tiling branch to convert the design width to
     * the on-screen width.
     */
    private float scale;

    public CtmBackGroundView(Context context, float scale) {
        super(context);
        initView(context);
    }

    public CtmBackGroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Cyan is only the initial colour; attachToLayout replaces it with the page's own colour.
     */
    private void initView(Context context) {
        setBackgroundColor(Color.CYAN);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the background asks the controller to hide the borders of every element, which
        // clears any selection on the page.
        if (controller != null) {
            controller.hideAllBorders();
        }
    }

    @Override
    public void setCtmAnim(String curAnim) {

    }

    @Override
    public void resetView() {

    }

    @Override
    public void setCropRect(int left, int top, int right, int bottom) {

    }

    @Override
    public void replaceImage(String path, String savedPath) {
        // Switches to FIT_XY with no-repeat first, which also notifies the controller before the
        // new image is requested.
        setCtmBgType(null);
        // The saved copy is shown when there is one, but the model always records the original
        // path.
        if (savedPath == null) {
            loadBackgroundImage(path);
        } else {
            loadBackgroundImage(savedPath);
        }
        // These values match the third branch of the bitmap callback (no-repeat, 0.0/0.0,
        // 100%/100%). The callback reads pageData when it runs, so if it runs after these writes
        // the new image is stretched with FIT_XY.
        pageData.setBgpic(path);
        pageData.setShoweffect("pt-page-moveFromBottom");
        pageData.setHideeffect("pt-page-moveToTop");
        pageData.setDown_showeffect("pt-page-moveFromTop");
        pageData.setDown_hideeffect("pt-page-moveToBottom");
        pageData.setBgpicheight("100%");
        pageData.setBgpicwidth("100%");
        pageData.setBgpicrepeat("no-repeat");
        pageData.setBgpicleft("0.0");
        pageData.setBgpictop("0.0");
    }

    @Override
    public void setCtmColorBg(String color) {
        // ColorParser turns the string into the view colour, and the same string is stored
        // unchanged in the model.
        setBackgroundColor(ColorParser.parseColor(color));
        pageData.setBgcolor(color);
        refreshBackground();
    }

    /**
     * The type argument is not read; each call forces FIT_XY and no-repeat and then notifies the
     * controller.
     */
    public void setCtmBgType(String type) {
        setScaleType(ScaleType.FIT_XY);
        pageData.setBgpicrepeat("no-repeat");
        refreshBackground();
    }

    public void setViewCanBorder(boolean canBorder) {

    }

    @Override
    public void setViewBorder(boolean show) {

    }

    /**
     * Call before any setter, because the setters write to pageData. The page color is set before
     * the image load so it shows while the image is pending.
     */
    public void attachToLayout(AbsoluteLayout parent, PageDataModel<T> data, boolean keepAspect,
            ItemListener<T> listener, float scale) {
        this.pageData = data;
        this.keepAspect = keepAspect;
        this.scale = scale;
        // The page colour is applied before the load starts so that it shows while the image is
        // still pending.
        setBackgroundColor(ColorParser.parseColor(data.getBgcolor()));
        this.controller = listener;
        loadBackgroundImage(data.getBgpic());
        // Added at MATCH_PARENT in both directions, so the background covers the whole page.
        parent.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setRepeatBG(BitmapDrawable bitmapDrawable) {
        // The tiled drawable becomes the view's background and replaces the page colour set
        // earlier; the ImageView's own image is not changed.
        setBackgroundDrawable(bitmapDrawable);
    }

    /**
     * True once a drawable is shown or a non-blank bgpic is recorded, even if that image has not
     * loaded yet.
     */
    @Override
    public boolean hasBgImage() {
        return (getDrawable() != null || (pageData != null && !StringUtils.isBlank(pageData
                .getBgpic())));
    }

    @Override
    public void clearBgImage() {
        // Clears the shown image and blanks bgpic, so hasBgImage returns false afterwards. The
        // background colour or tile set earlier is kept.
        setImageBitmap(null);
        setImageDrawable(null);
        pageData.setBgpic("");
        refreshBackground();
    }

    @Override
    public void onSuccess(String url, String localpath) {
        // The downloaded file's local path is not an http URL, so it goes through the scaled local
        // loader.
        loadBackgroundImage(localpath);
        // The URL is recorded only when it is an http URL that differs from bgpic, so repeated
        // downloads of the same image do not trigger another notification.
        if (!StringUtils.isBlank(url) && com.seltatix.bridefen.reader.util.StringUtils.isHttpUrl(url)
                && !url.equals(pageData.getBgpic())) {
            pageData.setBgpic(url);
            refreshBackground();
        }
    }

    @Override
    public void onFailure(String url) {

    }

    private void loadBackgroundImage(String path) {
        // A blank path also takes the local branch, so the blank value goes to loadBitmapAsync. An
        // http path is downloaded to the user work directory, using the file name taken from the
        // URL, with this view as the callback.
        if (StringUtils.isBlank(path) || !com.seltatix.bridefen.reader.util.StringUtils.isHttpUrl(path)) {
            loadScaledBackgroundImage(path);
        } else {
            ImageLoader.getInstance(getContext()).loadBitmap(path,
                    H5ReaderHelper.getUserWorkDir() + com.seltatix.bridefen.reader.util.StringUtils.getFileNameFromUrl(path), this);
        }
    }

    private void loadScaledBackgroundImage(String path) {
        // Decodes at ReaderConfig's design size, keeping aspect ratio when keepAspect is set.
        ImageLoader.getInstance(getContext()).loadBitmapAsync(path, ReaderConfig.designWidth,
                ReaderConfig.designHeight, keepAspect, new ImageLoader.ImageCallback() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, String path) {
                        if (bitmap != null) {
                            // Only three placement combinations are recognised. A bitmap whose
                            // model matches none of them is not displayed and nothing is logged.
                            if (StringUtils.isEqual(pageData.getBgpicrepeat(), "repeat")
                                    && StringUtils.isEqual(pageData.getBgpicleft(), "0.0")
                                    && StringUtils.isEqual(pageData.getBgpictop(), "0.0")
                                    && StringUtils.isEqual(pageData.getBgpicheight(), "auto")) {
                                // If designWidth were 640 and the bitmap 320×200: bgpicwidthScale
                                // = 0.5 and bgpicwidth = "50.0%". With scale 1.5, scaleWidth = 0.5
                                // × 960 = 480 and scaleHeight = 480 / 1.6 = 300, keeping the
                                // bitmap's aspect ratio.
                                float bgpicwidthScale = ((float) bitmap.getWidth()) / ((float) ReaderConfig.designWidth);
                                String bgpicwidth = bgpicwidthScale * 100 + "%";
                                pageData.setBgpicwidth(bgpicwidth);
                                int scaleWidth = (int) (bgpicwidthScale * (ReaderConfig.designWidth * scale));
                                int scaleHeight = (int) (scaleWidth / (((float) bitmap.getWidth()) / ((float) bitmap
                                        .getHeight())));
                                Matrix matrix = new Matrix();
                                float scaleTimesX = (float) scaleWidth / bitmap.getWidth();
                                float scaleTimesY = (float) scaleHeight / bitmap.getHeight();
                                // Both factors come out equal, 1.5 in the example, because the
                                // height was derived from the width using the bitmap's own ratio.
                                matrix.postScale(scaleTimesX, scaleTimesY);
                                Bitmap adptdMap = Bitmap
                                        .createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                                bitmap.getHeight(), matrix, true);
                                BitmapDrawable map = new BitmapDrawable(adptdMap);
                                // Repeats the scaled tile across and down the whole view.
                                map.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                                map.setDither(true);
                                setRepeatBG(map);
                            } else if (StringUtils.isEqual(pageData.getBgpicrepeat(),
                                    "no-repeat") && StringUtils.isEqual(pageData.getBgpicleft(), "center") &&
                                    StringUtils.isEqual(pageData.getBgpictop(), "center") &&
                                    StringUtils.isEqual(pageData.getBgpicheight(),
                                            "auto")) {
                                // Centred, with the height left as auto, becomes CENTER_CROP: the
                                // image fills the view and any overflow is cut off evenly.
                                setScaleType(ScaleType.CENTER_CROP);
                                setImageBitmap(bitmap);
                            } else if (StringUtils.isEqual(pageData.getBgpicrepeat(),
                                    "no-repeat") &&
                                    StringUtils.isEqual(pageData.getBgpicleft(), "0.0") &&
                                    StringUtils.isEqual(pageData.getBgpictop(), "0.0") &&
                                    StringUtils.isEqual(String.valueOf(pageData.getBgpicwidth()),
                                            "100%") &&
                                    StringUtils.isEqual(String.valueOf(pageData.getBgpicheight()),
                                            "100%")) {
                                // Full width and height at the origin become FIT_XY, which
                                // stretches the image to the view without keeping its aspect
                                // ratio.
                                setScaleType(ScaleType.FIT_XY);
                                setImageBitmap(bitmap);
                            }
                        } else {
                            // A failed decode is only logged, and the page keeps whatever
                            // background it already had.
                            LogUtils.logDebug("CtmBackGroundView", "getImgFromPath null: "
                                    + path);
                        }
                    }
                });
    }

    /**
     * Passes null to onElementChanged; does nothing while no controller is attached.
     */
    public void refreshBackground() {
        if (controller != null) {
            controller.onElementChanged(null);
        }
    }

}
