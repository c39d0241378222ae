/*
 * Spots screenshots by watching the media store's internal and external image tables. startListen
 * registers a ContentObserver for each on a main-thread handler; each change runs handleChange,
 * which reads the newest row and calls the listener when its path matches a keyword, it was added
 * after the start and it differs from the last path reported. stopListen unregisters both, and
 * must be called before the owner goes away, since the registration lasts until then.
 */
package cn.calnevan.ybbframelibrary.base;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the images of the media store while started, and reports each new image whose path
 * looks like a screenshot.
 */
public class ScreenShotListenManager {
    /**
     * Matched as substrings of the lowercased path, so "/DCIM/Screenshots/a.png" matches
     * "screenshot".
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"};
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};

    private final Context context;
    /**
     * Both observers post onChange here, so handleChange and the listener run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    /**
     * In seconds, the unit of the DATE_ADDED column it is compared with.
     */
    private long startSeconds;
    /**
     * The path last reported; both observers, or several changes for one file, can see the same
     * newest row, and this keeps it from being reported twice.
     */
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        // The application context is kept so the manager does not hold a screen alive.
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // Unregisters any earlier observers so a second start does not report each shot twice.
        stopListen();
        // Only images added from now on count; older screenshots already in the store are ignored.
        startSeconds = System.currentTimeMillis() / 1000;
        internalObserver = observer(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = observer(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    private ContentObserver observer(final Uri contentUri) {
        return new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                handleChange(contentUri);
            }
        };
    }

    private void handleChange(Uri contentUri) {
        // Sorting by DATE_ADDED descending puts the newest image in the first row;
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc")) {
            // A null cursor or an empty table means there is nothing new to report.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            if (path != null && added >= startSeconds && !path.equals(lastPath) && isScreenShot(path)) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (SecurityException e) {
            // without the storage permission no screenshot can be seen
        }
    }

    /**
     * Lowercasing with Locale.ROOT keeps the match independent of the device's language.
     */
    static boolean isScreenShot(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
