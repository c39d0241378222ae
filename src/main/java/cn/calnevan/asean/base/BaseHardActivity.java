/*
 * Builds each titled screen by placing the subclass's layout inside the content area of the base
 * layout, then wiring the back image to finish. The helpers look ids up over the whole window with
 * findViewById, so they reach both the title bar and the content. If an id is absent, the lookup
 * returns null and the helper throws a NullPointerException.
 */
package cn.calnevan.asean.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.listener.CustOnClickListener;

/**
 * A screen with the app's title bar (back button, title, right-hand text button) above the
 * content layout of onCreateLayoutId, and small helpers for the content's views.
 */
public abstract class BaseHardActivity extends BaseActivity {
    /** The title bar's back button; by default it closes the screen. */
    protected ImageView back_img;

    protected abstract int onCreateLayoutId();

    @Override
    protected void onGodCreate(Bundle savedInstanceState) {
        // This must come first, because the content frame and back_img exist only once this layout
        // is set.
        setContentView(R.layout.activity_base_hard);
        // With attachToRoot set to true, the subclass layout is added as a child of base_content.
        getLayoutInflater().inflate(onCreateLayoutId(), (ViewGroup) findViewById(R.id.base_content), true);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void hideTopView() {
        setGone(R.id.top_view);
    }

    /**
     * This is an overload that takes a String: a String argument picks it and fills top_title,
     * while other CharSequence values still go to Activity.setTitle.
     */
    public void setTitle(String title) {
        setText(R.id.top_title, title);
    }

    /**
     * The text is set before the view is shown, so the view does not appear with old text.
     */
    public void showRightTextView(String text) {
        setText(R.id.button_top_right, text);
        setVisibility(R.id.button_top_right);
    }

    public void hideRightTextView() {
        setGone(R.id.button_top_right);
    }

    public View getView(int viewId) {
        return findViewById(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) findViewById(viewId);
    }

    public EditText getEditText(int viewId) {
        return (EditText) findViewById(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) findViewById(viewId);
    }

    public void setText(int viewId, String text) {
        getTextView(viewId).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
    }

    public void setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
    }

    public void setVisibility(int viewId) {
        findViewById(viewId).setVisibility(View.VISIBLE);
    }

    public void setGone(int viewId) {
        findViewById(viewId).setVisibility(View.GONE);
    }

    /**
     * Each id gets its own wrapper that forwards the clicked view to listener, so one listener can
     * tell the views apart by v.
     */
    public void setOnClickListener(final CustOnClickListener listener, int... viewIds) {
        for (int viewId : viewIds) {
            findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnClickListener(v);
                }
            });
        }
    }
}
