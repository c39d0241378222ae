/*
 * Gives each tab fragment one layout and one setup step: onCreateView inflates the id from
 * onCreateLayout without attaching it, keeps it in mView, runs init and returns the view. Every
 * view helper searches inside mView, so the helpers work from init onward but not before
 * onCreateView. skip starts another activity through one shared Intent.
 */
package cn.calnevan.asean.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A tab's fragment: its layout (onCreateLayout) goes into mView, then init runs; small helpers for
 * its views, and skip to open a screen with mIntent.
 */
public abstract class BaseFragment extends Fragment {
    protected View mView;
    /**
     * The same Intent is reused by every skip call, so extras put on it earlier are still there on
     * later launches.
     */
    protected Intent mIntent = new Intent();

    protected abstract int onCreateLayout();

    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(onCreateLayout(), container, false);
        // init runs after mView is set, so it can already use the helpers below.
        init();
        return mView;
    }

    public void skip(Class<?> activity) {
        mIntent.setClass(getActivity(), activity);
        startActivity(mIntent);
    }

    public View getView(int viewId) {
        return mView.findViewById(viewId);
    }

    public EditText getEditText(int viewId) {
        return (EditText) getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setVisibility(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
    }

    public void setGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
    }

    public void setOnClickListener(View.OnClickListener listener, int... viewIds) {
        for (int viewId : viewIds) {
            getView(viewId).setOnClickListener(listener);
        }
    }
}
