// Stand-in for cn.finalteam.rxgalleryfinal (not served): picks one image with the system's picker
// (GalleryActivity), copies it into the app's cache and hands the file to the listeners. No
// cropping is done: the picked image is the "cropped" one.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryFinalApi {
    private static RxBusResultDisposable<ImageRadioResultEvent> sRadioListener;
    private static IRadioImageCheckedListener sCropListener;
    private final Activity activity;

    private RxGalleryFinalApi(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinalApi getInstance(Activity activity) {
        return new RxGalleryFinalApi(activity);
    }

    public RxGalleryFinalApi openGalleryRadioImgDefault(RxBusResultDisposable<ImageRadioResultEvent> listener) {
        sRadioListener = listener;
        activity.startActivity(new Intent(activity, GalleryActivity.class));
        return this;
    }

    public RxGalleryFinalApi onCropImageResult(IRadioImageCheckedListener listener) {
        sCropListener = listener;
        return this;
    }

    static void picked(File file) throws Exception {
        if (sRadioListener != null) {
            sRadioListener.onNext(new ImageRadioResultEvent(file));
        }
        if (sCropListener != null) {
            sCropListener.cropAfter(file);
        }
    }
}
