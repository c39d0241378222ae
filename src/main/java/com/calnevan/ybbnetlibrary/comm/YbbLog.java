/*
 * A process-wide logger created lazily with double-checked locking; the volatile field makes the
 * fully built instance visible to other threads. Each public method checks showLog and then sends
 * the trimmed message to Log.e or Log.d in pieces of at most 1000 characters.
 */
package com.calnevan.ybbnetlibrary.comm;

import android.util.Log;

/**
 * 打印YBB log
 */

public class YbbLog {

    /**
     * Shared by every caller of shareLog, so one setShowLog(false) silences all of them.
     */
    protected boolean showLog = true;

    private static volatile YbbLog ybbLog;

    public static YbbLog shareLog() {
        if (null == ybbLog) {
            synchronized (YbbLog.class) {
                if (null == ybbLog) {
                    ybbLog = new YbbLog();
                }
            }
        }
        return ybbLog;
    }

    public void setShowLog(boolean show) {
        this.showLog = show;
    }

    public void showDebug(String message) {
        if (showLog) {
            show("TraceLog-->", message, 1);
        }
    }

    public void showDebug(String tag, String message) {
        if (showLog) {
            show(tag, message, 1);
        }
    }

    public void showError(String message) {
        if (showLog) {
            show("TraceLog-->", message, 0);
        }
    }

    public void showError(String tag, String message) {
        if (showLog) {
            show(tag, message, 0);
        }
    }

    /**
     * Cuts the message into 1000-character pieces: a 2500-character message logs characters 0–999,
     * 1000–1999 and 2000–2499. Each piece is trimmed again, so spaces at a cut are dropped. A
     * message that is empty after trimming logs nothing, and a type other than 0 or 1 also logs
     * nothing.
     */
    private void show(String key, String message, int type) {
        int maxLogSize = 1000;
        message = message.trim();
        for (int i = 0; i < message.length(); i = i + maxLogSize) {
            String logContent = "";
            if (message.length() <= i + maxLogSize) {
                logContent = message.substring(i);
            } else {
                logContent = message.substring(i, i + maxLogSize);
            }
            switch (type) {
                case 0:
                    // 打印错误
                    Log.e(key, logContent.trim());
                    break;
                case 1:
                    // 打印debug信息
                    Log.d(key, logContent.trim());
                    break;
            }
        }
    }
}
