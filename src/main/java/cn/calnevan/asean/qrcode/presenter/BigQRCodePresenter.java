/*
 * Shows an enlarged QR code as a full-screen overlay inside a given parent and keeps it in step
 * with the latest bitmap. updateQRCode caches the bitmap and refreshes a visible overlay.
 * showQRCode inflates and attaches the overlay. A tap on it, or hideQRCode, detaches it.
 */
package cn.calnevan.asean.qrcode.presenter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calnevan.asean.R;

import java.lang.ref.WeakReference;

/**
 * @Description 全屏展示放大的二维码
 */
public class BigQRCodePresenter {

    /**
     * Held weakly: once nothing else references the bitmap it can be collected, and showQRCode
     * then does nothing until updateQRCode supplies a new one.
     */
    private WeakReference<Bitmap> mCacheQRBitmap = new WeakReference<>(null);

    private View bigQRCodeRoot;

    public void showQRCode(ViewGroup parentView) {
        if (mCacheQRBitmap.get() == null) {
            return;
        }
        // Removes any overlay already shown, so repeated calls never stack two overlays.
        hideQRCode();
        // Inflated with a null root, so the XML root's layout params are ignored; the MATCH_PARENT
        // params below make it fill the parent.
        bigQRCodeRoot = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_one_code_big_qr_code, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.addView(bigQRCodeRoot, params);
        bigQRCodeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideQRCode();
            }
        });
        ((ImageView)bigQRCodeRoot.findViewById(R.id.qr_code)).setImageBitmap(mCacheQRBitmap.get());
    }

    public void hideQRCode() {
        if (bigQRCodeRoot != null) {
            ((ViewGroup)bigQRCodeRoot.getParent()).removeView(bigQRCodeRoot);
            bigQRCodeRoot = null;
        }
    }

    public void updateQRCode(Bitmap bitmap) {
        mCacheQRBitmap = new WeakReference<Bitmap>(bitmap);

        if (bigQRCodeRoot != null) {
            ((ImageView)bigQRCodeRoot.findViewById(R.id.qr_code)).setImageBitmap(mCacheQRBitmap.get());
        }
    }

    public boolean isShow() {
        return bigQRCodeRoot != null;
    }
}
