/*
 * Wraps a CountDownTimer that calls onPerSecond every second with the seconds left and onCompelete
 * when the time is up. Calling start again cancels the running countdown and begins a fresh one
 * from the full number of seconds.
 */
package cn.calnevan.ybbwidgetlibrary.comm;

import android.os.CountDownTimer;

/**
 * Counts down whole seconds on the main thread: onPerSecond with the seconds left, then
 * onCompelete.
 */
public class TimeDownUtil {
    private final ITimer timer;
    private final int seconds;
    private CountDownTimer countDownTimer;

    public TimeDownUtil(ITimer timer, int seconds) {
        this.timer = timer;
        this.seconds = seconds;
    }

    public void start() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The total is built as a long so large second counts do not overflow int milliseconds.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive a few milliseconds late, so the remaining time is rounded rather
                // than truncated: 4987 ms shows as 5, not 4.
                timer.onPerSecond((int) Math.round(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                timer.onCompelete();
            }
        }.start();
    }

    public interface ITimer {
        void onCompelete();

        void onPerSecond(int time);
    }
}
