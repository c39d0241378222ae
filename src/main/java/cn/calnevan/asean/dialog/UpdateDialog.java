/*
 * Shows a centred modal that cannot be cancelled, containing the given message. Its width is the
 * screen width divided by 1.5. By default both buttons just dismiss it. The constructor inflates
 * the layout, sets the container width, writes the message and registers the dialog as the click
 * handler. onCreate later installs the view into the window. setSure and setCencel replace those
 * default handlers, so callers can attach their own action to each button.
 */
package cn.calnevan.asean.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;

import java.util.LinkedList;
import java.util.List;

public abstract class UpdateDialog extends Dialog implements View.OnClickListener {
    private List<Activity> activityList = new LinkedList<Activity>();

    private Activity act;
    private LinearLayout mView;

    public UpdateDialog(Context context, String cont) {
        super(context, R.style.dialog_msg);
        act = (Activity) context;
        mView = (LinearLayout) act.getLayoutInflater().inflate(
                R.layout.dialog_update, null);
        ViewGroup.LayoutParams para = ((LinearLayout) mView.findViewById(R.id.cont)).getLayoutParams();
        // For example, a 1080-pixel-wide display gives 1080 / 1.5 = 720 pixels, and the int cast
        // drops any fraction.
        para.width = (int) (act.getWindowManager().getDefaultDisplay().getWidth() / 1.5);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) mView.findViewById(R.id.text)).setText(cont);

        mView.findViewById(R.id.update).setOnClickListener(this);
        mView.findViewById(R.id.cencel).setOnClickListener(this);
    }

    public void setSure(View.OnClickListener listener) {
        // After this call the confirm button no longer dismisses the dialog unless the given
        // listener does so itself.
        mView.findViewById(R.id.update).setOnClickListener(listener);
    }

    public void setCencel(View.OnClickListener listener) {
        mView.findViewById(R.id.cencel).setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A back press does not close the dialog. Only a button handler or code calling dismiss
        // can close it.
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setContentView(mView);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setTitle(String title) {
        TextView view = (TextView) mView.findViewById(R.id.title);
        view.setText(title);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update) {
            dismiss();
        }
        if (v.getId() == R.id.cencel) {
            dismiss();
        }
    }

    public void close() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }


}
