/*
 * Holds converters keyed by a decoded class and a target class, and looks them up. register
 * appends an entry. Both lookups first check whether the target is already a supertype of the
 * decoded class; otherwise they scan entries in registration order through Entry.handles. Every
 * public method locks the registry.
 */
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.resource.transcode.d;
import com.bumptech.glide.load.resource.transcode.f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TranscoderRegistry {
    /**
     * Order matters: lookups take the first match, and duplicate registrations are kept.
     */
    private final List<Entry<?, ?>> transcoders = new ArrayList();

    public synchronized <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass, d<Z, R> transcoder) {
        this.transcoders.add(new Entry(decodedClass, transcodedClass, transcoder));
    }

    public synchronized <Z, R> d<Z, R> getTranscoder(Class<Z> decodedClass, Class<R> transcodedClass) {
        d transcoder;
        // When the decoded type already fits the target, the list is skipped and f.a() is
        // returned.
        if (transcodedClass.isAssignableFrom(decodedClass)) {
            transcoder = f.a();
        } else {
            Iterator<Entry<?, ?>> iterator = this.transcoders.iterator();
            Entry<?, ?> entry;
            do {
                if (!iterator.hasNext()) {
                    throw new IllegalArgumentException("No transcoder registered to transcode from " + decodedClass + " to " + transcodedClass);
                }
                entry = iterator.next();
            } while (!entry.handles(decodedClass, transcodedClass));
            transcoder = entry.transcoder;
        }
        return transcoder;
    }

    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> decodedClass, Class<R> transcodedClass) {
        List<Class<R>> classes;
        classes = new ArrayList();
        // Every matching entry adds transcodedClass again, so two matches give two identical items
        // and no match gives an empty list.
        if (!transcodedClass.isAssignableFrom(decodedClass)) {
            for (Entry<?, ?> entry : this.transcoders) {
                if (entry.handles(decodedClass, transcodedClass)) {
                    classes.add(transcodedClass);
                }
            }
        } else {
            classes.add(transcodedClass);
        }
        return classes;
    }

    private static final class Entry<Z, R> {
        private final Class<Z> sourceClass;
        private final Class<R> targetClass;
        private final d<Z, R> transcoder;

        Entry(Class<Z> sourceClass, Class<R> targetClass, d<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.targetClass = targetClass;
            this.transcoder = transcoder;
        }

        /**
         * For example, a Bitmap-to-BitmapDrawable entry handles (Bitmap, Drawable): its source
         * accepts Bitmap, and Drawable accepts BitmapDrawable.
         */
        public boolean handles(Class<?> resourceClass, Class<?> transcodeClass) {
            return this.sourceClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(this.targetClass);
        }
    }
}
