/*
 * Shows a centred modal that cannot be cancelled, with a confirm button and a cancel button. Its
 * width is the screen width divided by 1.2. The constructor inflates the layout, sets the width on
 * the inner container and registers the dialog itself as the click handler. onCreate later
 * installs the view into the window. Confirm calls the subclass's retry without closing, and
 * cancel dismisses.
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

public abstract class MobileWarningDialog extends Dialog implements View.OnClickListener {
    private List<Activity> activityList = new LinkedList<Activity>();

    private Activity act;
    private LinearLayout mView;


    public MobileWarningDialog(Context context) {
        super(context, R.style.dialog_msg);
        act = (Activity) context;
        mView = (LinearLayout) act.getLayoutInflater().inflate(
                R.layout.dialog_mobile_warning, null);
        ViewGroup.LayoutParams para = ((LinearLayout) mView.findViewById(R.id.cont)).getLayoutParams();
        // For example, a 1080-pixel-wide display gives 1080 / 1.2 = 900 pixels, and the int cast
        // drops any fraction.
        para.width = (int) (act.getWindowManager().getDefaultDisplay().getWidth() / 1.2);
        // This must come before onCreate's setContentView, because window features cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mView.findViewById(R.id.update).setOnClickListener(this);
        mView.findViewById(R.id.cencel).setOnClickListener(this);
    }

    public void setSure(View.OnClickListener listener) {
        // Replaces this dialog as the confirm listener, so that button no longer calls retry.
        mView.findViewById(R.id.update).setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            retry();
        }
        if (v.getId() == R.id.cencel) {
            dismiss();
        }
    }

    public abstract void retry();

}
