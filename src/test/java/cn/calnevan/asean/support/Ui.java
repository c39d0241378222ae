package cn.calnevan.asean.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/**
 * Waiting in the app's host: the main looper runs what is due while answers of the stand-in arrive.
 */
public final class Ui {

    /** Runs the main looper until the condition holds (at most 10 s of real time). */
    public static void until(java.util.function.BooleanSupplier condition) {
        until(condition, 10_000);
    }

    /** Runs the main looper until the condition holds, for at most millis of real time. */
    public static void until(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while of real time, so that answers on their way arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Lays the screen out at 720x1280, as a frame would. */
    public static void layout(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Where the laid-out view stands in its window. */
    public static android.graphics.Rect bounds(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Taps the row at position of a list of the screen. */
    public static void tapRow(android.app.Activity activity, android.support.v7.widget.RecyclerView list, int position) {
        layout(activity);
        list.scrollToPosition(position);
        layout(activity);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text of the app's latest toast (BaseActivity.showToast's own view). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(cn.calnevan.asean.R.id.text)).getText().toString();
    }

    /** A finger's pull on a refresh layout: down (dy > 0) reloads, up loads more. */
    public static void pull(android.view.View layout, float dy) {
        long now = android.os.SystemClock.uptimeMillis();
        layout.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 640, 0));
        layout.onTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 100, 640 + dy, 0));
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
