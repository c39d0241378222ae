/*
 * Loads images into ImageView widgets through Glide while keeping only a weak reference to the
 * application context. A lazily created process-wide instance comes from getInstance, and each
 * display method silently does nothing once the referenced context is gone.
 */
package com.calnevan.ybbnetlibrary.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

public class ImageHelper {
    private static volatile ImageHelper imageHelper;
    private WeakReference<Context> mWeakContext;

    public ImageHelper(Context context) {
        // Holding the application context rather than the passed one means the helper never keeps
        // an Activity reachable.
        mWeakContext = new WeakReference<>(context.getApplicationContext());
    }

    public void displayImage(String url, ImageView imageView) {
        if (mWeakContext == null || mWeakContext.get() == null) return;
        Glide.with(mWeakContext.get()).load(url).into(imageView);
    }

    public void displayImage(String url, ImageView imageView, int defResId) {
        if (mWeakContext == null || mWeakContext.get() == null) return;
        // An empty or null URL shows the fallback resource directly and skips Glide.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defResId);
            return;
        }
        Glide.with(mWeakContext.get()).load(url).into(imageView);
    }

    public void displayImageNoCrossFade(String url, ImageView imageView) {
        if (mWeakContext == null || mWeakContext.get() == null) return;
        Glide.with(mWeakContext.get())
                .load(url)
                .into(imageView);
    }

    /**
     * Double-checked locking on the volatile field; the context argument matters only to the call
     * that creates the instance.
     */
    public static ImageHelper getInstance(Context context) {
        if (imageHelper == null) {
            synchronized (ImageHelper.class) {
                if (imageHelper == null) {
                    imageHelper = new ImageHelper(context);
                }
            }
        }
        return imageHelper;
    }

}
