/*
 * A text view that starts out showing the verification-code prompt. Calling setTimeDown hands
 * TimeDownUtil a callback and the value 60, then starts it. On each tick the view turns grey, gets
 * a dark rounded background and shows the remaining count. On completion it gets back its primary
 * colour, its normal rounded background, its enabled state and the prompt.
 */
package cn.calnevan.ybbwidgetlibrary.waiget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.calnevan.ybbwidgetlibrary.comm.TimeDownUtil;

import com.calnevan.ybbwidgetlibrary.R;

public class TimeDownTextView extends AppCompatTextView {
    private Context mContext;
    private TimeDownUtil timeDownUtil;

    public TimeDownTextView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public TimeDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // This must be the same prompt that onCompelete restores, so the idle text looks the same
        // before and after a countdown.
        setText("获取验证码");
    }

    /**
     * Each call creates a new TimeDownUtil and stores it in timeDownUtil, replacing the previous
     * reference.
     */
    public void setTimeDown() {
        timeDownUtil = new TimeDownUtil(new TimeDownUtil.ITimer() {
            @Override
            public void onCompelete() {
                setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                setBackground(mContext.getResources().getDrawable(R.drawable.shape_rounded_btn));
                TimeDownTextView.this.setEnabled(true);
                setText("获取验证码");
            }

            @Override
            public void onPerSecond(int time) {
                setTextColor(mContext.getResources().getColor(R.color.colorLine));
                setBackground(mContext.getResources().getDrawable(R.drawable.shape_rounded_btn_drak));
                // The time_down format string gets the count from onPerSecond, and the fixed
                // suffix is appended after formatting.
                setText(String.format(mContext.getString(R.string.time_down), time) + "秒后可重新发送");
            }
        }, 60);
        timeDownUtil.start();
    }
}
