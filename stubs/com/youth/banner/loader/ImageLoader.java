// Stand-in for com.youth.banner 1.4.x (not served): how a banner page shows its image; the app
// gives the banner its own loader.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
