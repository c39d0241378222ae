/*
 * Offers a new version and installs it. compareVersion decides whether the server's version is
 * newer. checkUpdateInfo shows the dialog with the content text. showDownloadDialog shows a
 * progress dialog and downloads apkUrl on a background thread into update.apk in the cache,
 * posting progress to the main thread. When the download ends, it installs the file or shows a
 * failure toast on the main thread.
 */
package cn.calnevan.asean.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseActivity;
import cn.calnevan.asean.dialog.UpdateDialog;
import cn.calnevan.ybbutilslibrary.commTools.DroidUtils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A new version: the update dialog (update runs showdown, cancel closes it and runs cencel), the
 * download of the APK with its progress, and its installation.
 */
public abstract class UpdateManager {
    private final Context context;
    private final String apkUrl;
    private final String content;
    /**
     * This field is null until checkUpdateInfo runs, and each call replaces it with a new dialog.
     */
    public UpdateDialog update;

    public UpdateManager(Context context, String apkUrl, String content) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.content = content;
    }

    public abstract void showdown();

    public abstract void cencel();

    /** True when the server's version is newer than the local one; both are dotted numbers. */
    public boolean compareVersion(String serverVersion, String localVersion) {
        // Parts are compared as numbers, not text, so server 1.10.0 against local 1.9.5 gives 1 ==
        // 1 at i = 0 and 10 > 9 at i = 1, so true. A missing part counts as 0, so 1.2 against
        // 1.2.0 is equal. A part that is not a number throws NumberFormatException.
        String[] server = serverVersion.trim().split("\\.");
        String[] local = localVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            long s = i < server.length ? Long.parseLong(server[i]) : 0;
            long l = i < local.length ? Long.parseLong(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        // Equal versions do not count as an update.
        return false;
    }

    public void checkUpdateInfo() {
        // The empty braces create an anonymous subclass of UpdateDialog.
        update = new UpdateDialog(context, content) {
        };
        update.setSure(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdown();
            }
        });
        update.setCencel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog before cencel runs, while sure leaves it open for
                // showdown to handle.
                update.dismiss();
                cencel();
            }
        });
        update.show();
    }

    public void showDownloadDialog() {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage(context.getString(R.string.update_downloading));
        // The back key cannot close the dialog; only the final post on the main thread dismisses
        // it.
        progress.setCancelable(false);
        progress.show();
        final Handler main = new Handler(Looper.getMainLooper());
        // The external cache is used when present, else the internal one; an earlier update.apk
        // there is overwritten.
        final File apk = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download blocks, so it runs on its own thread; the dialog and the toast are
                // touched only through main.
                final boolean done = download(apk, progress, main);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (done) {
                            // The dialog is dismissed before the installer starts, whether or not
                            // the install succeeds.
                            DroidUtils.installAPk(context, apk.getAbsolutePath());
                        } else if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showToast(context.getString(R.string.update_failed));
                        }
                    }
                });
            }
        }, "apk-download").start();
    }

    private boolean download(File apk, final ProgressDialog progress, Handler main) {
        // execute is synchronous, and try-with-resources closes the response on each path.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // contentLength is -1 when the server sends no length; then no progress is posted and
            // the bar stays at 0.
            final long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    read += count;
                    if (total > 0) {
                        // read * 100 is a long before the division, e.g. 4,000,000 of 8,000,000
                        // bytes gives 50, so large files do not overflow.
                        final int percent = (int) (read * 100 / total);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.setProgress(percent);
                            }
                        });
                    }
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
