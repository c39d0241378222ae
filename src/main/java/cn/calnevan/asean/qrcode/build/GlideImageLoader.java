package cn.calnevan.asean.qrcode.build;

import android.content.Context;
import android.widget.ImageView;

import com.calnevan.ybbnetlibrary.imageloader.ImageHelper;
import com.youth.banner.loader.ImageLoader;

/**
 * Shows a banner page's image from its path through the app's Glide helper.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        new ImageHelper(context).displayImage(String.valueOf(path), imageView);
    }
}
