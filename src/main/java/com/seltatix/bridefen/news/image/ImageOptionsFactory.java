/*
 * Static helpers that each return a new xUtils ImageOptions.Builder with a common set of options,
 * leaving the caller to adjust it further and call build. The variants combine FIT_XY placeholder
 * scaling, a fixed decode size, one drawable shown both while loading and on failure, and circular
 * cropping.
 */
package com.seltatix.bridefen.news.image;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;

public class ImageOptionsFactory {
    public static ImageOptions.Builder defaultOptions() {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY);
        return options;
    }
    
    /**
     * Unlike the other helpers, this one leaves the placeholder scale type at the builder's
     * default.
     */
    public static ImageOptions.Builder circularOptions(boolean circular) {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setCircular(circular);
        return options;
    }
    
    public static ImageOptions.Builder sizedOptions(int width, int height) {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY);
        options.setSize(width, height);
        return options;
    }

    /**
     * resouresId is used as both the loading and the failure drawable, so the same image shows
     * while waiting and after an error.
     */
    public static ImageOptions.Builder sizedOptionsWithDrawable(int width,int height,int resouresId) {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setSize(width, height);
        options.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY);
        options.setLoadingDrawableId(resouresId);
        options.setFailureDrawableId(resouresId);
        return options;
    }

    public static ImageOptions.Builder drawableOptions(int resouresId) {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY);
        options.setLoadingDrawableId(resouresId);
        options.setFailureDrawableId(resouresId);
        return options;
    }
    
    /**
     * Same as drawableOptions plus the circular flag; with isCircular false the result matches
     * drawableOptions.
     */
    public static ImageOptions.Builder circularDrawableOptions(int imageId, boolean isCircular) {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY);
        options.setLoadingDrawableId(imageId);
        options.setFailureDrawableId(imageId);
        options.setCircular(isCircular);
        return options;
    }


    /**
     * Combines the settings of sizedOptionsWithDrawable with the circular flag.
     */
    public static ImageOptions.Builder circularSizedOptions(int width, int height, int imageId, boolean isCircular) {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY);
        options.setLoadingDrawableId(imageId);
        options.setFailureDrawableId(imageId);
        options.setSize(width, height);
        options.setCircular(isCircular);
        return options;
    }
    
}
