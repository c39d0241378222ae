/*
 * Drives the app under Robolectric with native graphics, page by page as a user would. start opens
 * the manifest's launcher activity, pages any ViewPager in its window, clicks the enter view when
 * it is visible, and then opens each activity that the current one started until none is started.
 * open builds and sets up each activity, waits for MainActivity's home grid to get an adapter, and
 * hands the window and any showing dialog to show. show lays the view tree out within 720x1280,
 * saves it as a numbered PNG under target/screens and prints the visible texts collected by texts.
 */
package cn.calnevan.asean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.calnevan.asean.support.Server;
import cn.calnevan.asean.support.Ui;

/**
 * The start: `mvn -B test -Dtest=AppLauncher` starts the server's stand-in and plays the phone's
 * part. It starts the manifest's launcher activity, as the launcher does, and then each activity
 * that the app starts; it pages the first-run guide and taps its enter button, as a user does.
 * Each screen is saved as target/screens/NN-Name.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Running count of saved screens. show pre-increments it, so files are numbered 01, 02, … in
     * capture order within one test instance.
     */
    private int screen;

    /**
     * Prints the Server URL once, before any activity is opened.
     */
    @BeforeClass
    public static void server() {
        System.out.println("server stand-in: " + Server.get().url());
    }

    @Test
    public void start() throws IOException {
        // The intent comes from the package manager for the app's own package, so the first
        // activity is whichever one the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(launch);
        ViewPager pages = find(activity.getWindow().getDecorView(), ViewPager.class);
        // Page 0 is already captured by open, so paging starts at 1. With an adapter count of 3,
        // pages 1 and 2 are captured. Without a ViewPager in the window the loop does not run.
        for (int page = 1; pages != null && page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page, false);
            Ui.idleFor(300);
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        }
        // Only a visible enter view is clicked. If it is hidden or absent, next still looks for an
        // activity started by this one.
        View enter = activity.findViewById(R.id.enter);
        if (enter != null && enter.getVisibility() == View.VISIBLE) {
            enter.performClick();
        }
        // Each round idles, takes the intent the previous activity started and opens it. The chain
        // ends once an activity has started nothing.
        while ((activity = next(activity)) != null) {
            Ui.idleFor(1600);
        }
    }

    private Activity open(Intent intent) throws IOException {
        // setup takes the activity through create, start, resume and visible before it is
        // captured.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        Activity activity = controller.get();
        Ui.idleFor(500);
        // MainActivity fills its home grid asynchronously, so it is captured only after that
        // RecyclerView exists and has an adapter, plus a settle period.
        if (activity instanceof MainActivity) {
            Ui.until(() -> activity.findViewById(R.id.homeRecyclerView) != null
                    && ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.homeRecyclerView)).getAdapter() != null);
            Ui.settle(1000);
        }
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        // getLatestDialog is process-wide and can return a dialog created earlier, so a dialog is
        // captured only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show(activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
        }
        return activity;
    }

    /**
     * Idles first so that work posted by the current activity can start its successor.
     * getNextStartedActivity consumes the intent, so each started activity is opened once.
     */
    private Activity next(Activity from) throws IOException {
        Ui.idleFor(1600);
        Intent started = shadowOf(from).getNextStartedActivity();
        return started == null ? null : open(started);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(String name, View root) throws IOException {
        int width = 720;
        int height = 1280;
        // AT_MOST lets the tree take less than 720x1280. The bitmap uses the measured size,
        // clamped to at least 1x1 so createBitmap never gets a zero dimension.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getMeasuredWidth()), Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, a third capture of MainActivity is saved as 03-MainActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++screen, name));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        System.out.println("screen " + file + ":" + texts);
    }

    /**
     * Depth-first walk that appends each visible TextView's non-empty text as " [text]". A view
     * that is not VISIBLE cuts off its whole subtree. Buttons and EditTexts are collected too,
     * because they extend TextView.
     */
    private static void texts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Depth-first search, root included, that returns the first view in child order that is an
     * instance of type, or null when none matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
