/*
 * Converts a resource wrapping a d.c value into a byte[] resource: it reads the value's c(),
 * passes it to a_2.a and wraps the result in a new b.
 */
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.h.a_2;
import com.bumptech.glide.load.engine.q;
import com.bumptech.glide.load.resource.transcode.d;

public class GifDrawableBytesTranscoder implements d<com.bumptech.glide.load.resource.d.c, byte[]> {
    @Override
    public q<byte[]> a(q<com.bumptech.glide.load.resource.d.c> toTranscode) {
        com.bumptech.glide.load.resource.d.c gifData = toTranscode.c();
        return new com.bumptech.glide.load.resource.a.b(a_2.a(gifData.c()));
    }
}
