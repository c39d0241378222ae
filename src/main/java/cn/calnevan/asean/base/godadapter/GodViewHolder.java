/*
 * A RecyclerView holder that looks up row child views by id, caches them, and offers setters that
 * each return the holder so calls can be chained. Every setter goes through getView, so an id
 * missing from the row fails with NullPointerException when the setter uses the view. Image
 * setters can load a URI with Glide, and the list setters only act when the view has the matching
 * type.
 */
package cn.calnevan.asean.base.godadapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

public class GodViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views by id, filled lazily by getView.
     */
    private SparseArray<View> views;

    /**
     * Public field that hides ViewHolder.itemView; the constructor points both at the same view.
     */
    public View itemView;

    public GodViewHolder(View itemView) {
        super(itemView);
        // AutoUtils.auto runs once per holder, before any child is looked up.
        AutoUtils.auto(itemView);
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }

    public GodViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public GodViewHolder setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);

        return this;
    }

    public GodViewHolder setRating(int viewId, float rating, int totalStar) {
        RatingBar bar = getView(viewId);
        bar.setMax(totalStar);
        bar.setRating(rating);
        return this;
    }

    public GodViewHolder setRating(int viewId, float rating) {
        RatingBar bar = getView(viewId);
        bar.setRating(rating);
        return this;
    }

    public GodViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = getView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public GodViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Glide load is tied to the given activity.
     */
    public GodViewHolder setGlideImagView(
            int viewId,
            String uri,
            Activity activity) {
        ImageView imageView = getView(viewId);
        Glide.with(activity).
                load(uri).
                into(imageView);
        return this;
    }

    /**
     * defaultImg is shown if the load fails.
     */
    public GodViewHolder setGlideImagView(
            int viewId,
            String uri,
            Activity activity,
            int defaultImg) {
        ImageView imageView = getView(viewId);
        Glide.with(activity)
                .load(uri)
                .error(defaultImg)
                .into(imageView);
        return this;
    }

    public GodViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public GodViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Animates alpha from cuurent to alphValue over duration ms: 1f to 0f over 300 fades out.
     * fillAfter is not set, so the view shows its earlier alpha when the animation ends.
     */
    public GodViewHolder setAlphaAnimation(
            int viewId,
            float cuurent,
            float alphValue,
            long duration) {
        View view = getView(viewId);
        AlphaAnimation alphaAnimation = new AlphaAnimation(cuurent, alphValue);
        alphaAnimation.setDuration(duration);
        view.startAnimation(alphaAnimation);
        return this;
    }

    public GodViewHolder setImageResource(int viewId, int imageResource) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(imageResource);
        return this;
    }

    /**
     * A String tag set here makes the view a binding target in GodBaseAdapter.setValue, and a tag
     * of another non-Glide type makes that bind throw.
     */
    public GodViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public GodViewHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * Views that are neither CompoundButton nor CheckedTextView are left as they are.
     */
    public GodViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }
        return this;
    }

    public GodViewHolder setListViewAdapter(int viewId, ListAdapter listAdapter) {
        View view = getView(viewId);
        if (view instanceof AbsListView) {
            ((AbsListView) view).setAdapter(listAdapter);
        }
        return this;
    }

    public GodViewHolder setRecyclerViewAdapter(int viewId, RecyclerView.Adapter adapter) {
        View view = getView(viewId);
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).setAdapter(adapter);
        }
        return this;
    }

    public GodViewHolder setRecyclerViewLayoutManager(int viewId, RecyclerView.LayoutManager layoutManager) {
        View view = getView(viewId);
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).setLayoutManager(layoutManager);
        }
        return this;
    }

    public GodViewHolder scrollTo(int viewId, int x, int y) {
        View view = getView(viewId);
        view.scrollTo(x, y);
        return this;
    }

    /**
     * false means GONE, so the view gives up its space; use setVisibility for INVISIBLE.
     */
    public GodViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Any value other than INVISIBLE, VISIBLE or GONE is ignored.
     */
    public GodViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        switch (visibility) {
            case View.INVISIBLE:
                view.setVisibility(View.INVISIBLE);
                break;
            case View.VISIBLE:
                view.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                view.setVisibility(View.GONE);
                break;
        }
        return this;
    }

    /**
     * The first lookup searches the item view and caches the result, and a miss caches null, so
     * the search runs again next time. The cast is unchecked: a view of another type fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
