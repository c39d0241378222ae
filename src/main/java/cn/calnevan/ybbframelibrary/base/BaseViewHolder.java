/*
 * Wraps one row view and caches the child views it finds, so repeated binds of a recycled row skip
 * the view-tree search. The setters look their view up through getView and return the holder, so
 * calls can be chained.
 */
package cn.calnevan.ybbframelibrary.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.ybbnetlibrary.imageloader.ImageHelper;

/**
 * A row of BaseNormalRecycleAdapter, with its views looked up once.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view ids to views found in itemView; it lives as long as the holder and so survives
     * recycling.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A miss, or an id found to have no view before, falls through to findViewById; a null
        // result is stored too, so such an id is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: the caller's type must match the real view, or a
        // ClassCastException is thrown where the result is used.
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /** defResId -1: no image while loading or on failure. */
    public BaseViewHolder setImageByUrl(int viewId, ImageHelper helper, String url, int defResId) {
        // The default image is set first so a recycled row never shows its previous item's picture
        // while the helper loads the new one.
        ImageView imageView = getView(viewId);
        if (defResId != -1) {
            imageView.setImageResource(defResId);
        }
        helper.displayImage(url, imageView);
        return this;
    }
}
