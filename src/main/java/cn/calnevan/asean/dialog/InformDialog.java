/*
 * Centered dialog that shows a given string in its text view, with a confirm button and a close
 * button that both dismiss it. The content view is built in the constructor, so callers can change
 * the title or the confirm action before showing the dialog; onCreate then puts that view in the
 * window.
 */
package cn.calnevan.asean.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;

public class InformDialog extends Dialog implements View.OnClickListener {
    private Activity act;
    private LinearLayout mView;
    private String sex;
    public InformDialog(Context context, String email) {
        super(context, R.style.dialog_msg);
        // The context must be an Activity, because its layout inflater builds the content view
        // here.
        this.act = (Activity) context;
        mView = (LinearLayout) act.getLayoutInflater().inflate(R.layout.dialog_inform, null);

        // Requested before onCreate sets the content view, since window features must be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) mView.findViewById(R.id.text)).setText(email);
        mView.findViewById(R.id.sumbit).setOnClickListener(this);
        mView.findViewById(R.id.close).setOnClickListener(this);
    }
    /**
     * Replaces the default listener, so the confirm button no longer dismisses the dialog unless
     * imp does so.
     */
    public void setSure(View.OnClickListener imp){
        mView.findViewById(R.id.sumbit).setOnClickListener(imp);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);

        Window window = getWindow();
        window.setContentView(mView);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Makes the title view visible; without this call it keeps whatever visibility the layout
     * gives it.
     */
    public void setTitle(String text) {
        TextView title = ((TextView) mView.findViewById(R.id.title));
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.sumbit) { // 确定
            dismiss();
        } else if (v.getId() == R.id.close) {
            dismiss();
        }

    }
}
