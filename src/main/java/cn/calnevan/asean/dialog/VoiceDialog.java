/*
 * Shows a full-width, transparent popup with one text view, and tapping that view closes the
 * popup. Each showAsDropDown first resets the text to the say_demo string resource. setText can
 * change it while the popup is open. Every dismiss, whether from the tap or elsewhere, first calls
 * the subclass's onDismiss.
 */
package cn.calnevan.asean.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calnevan.asean.R;

import com.zhy.autolayout.utils.AutoUtils;

public abstract class VoiceDialog extends PopupWindow {
    protected Context mContext;
    protected View mView;

    public VoiceDialog(Context mContext) {
        this.mContext = mContext;
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice, null, false);
        AutoUtils.autoSize(mView);
        setContentView(mView);
        init();
    }

    private void init() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        mView.findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setText(String text) {
        ((TextView)mView.findViewById(R.id.text)).setText(text);
    }

    @Override
    public void dismiss() {
        // onDismiss runs before the window is removed, so the subclass still sees the popup as
        // showing.
        onDismiss();
        super.dismiss();
    }

    public abstract void onDismiss();

    @Override
    public void showAsDropDown(View anchor) {
        // Text set by an earlier setText call is overwritten each time the popup is shown this
        // way.
        setText(mContext.getResources().getString(R.string.say_demo));
        super.showAsDropDown(anchor);
    }
}
