/*
 * Turns a decoded Bitmap resource into a BitmapDrawable resource. The constructor keeps the
 * Resources and bitmapPool arguments after passing each through h.a. The method a hands both of
 * them, with the bitmap taken from the input, to l.a.
 */
package com.bumptech.glide.load.resource.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.h.h;
import com.bumptech.glide.load.engine.a.e;
import com.bumptech.glide.load.engine.q;
import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.load.resource.transcode.d;

public class BitmapDrawableTranscoder implements d<Bitmap, BitmapDrawable> {
    private final e bitmapPool;
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources, e bitmapPool) {
        this.resources = h.a(resources);
        this.bitmapPool = h.a(bitmapPool);
    }

    @Override
    public q<BitmapDrawable> a(q<Bitmap> toTranscode) {
        return l.a(this.resources, this.bitmapPool, toTranscode.c());
    }
}
