/*
 * Declares the view holder for the include_top_title layout: seven final view fields, set once by
 * a subclass constructor. Each inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout id, and each bind overload wraps an already inflated tree. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated ones that take it.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;

public abstract class IncludeTopTitleBinding extends ViewDataBinding {
    @NonNull
    public final TextView close;
    @NonNull
    public final ImageView imgRight;
    @NonNull
    public final ImageView rightTvLeftImg;
    @NonNull
    public final RelativeLayout topBgContainer;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvCommTitle;
    @NonNull
    public final TextView tvCommTitleRight;

    /**
     * Only subclasses call this, with all seven views already found; topBgContainer is the
     * layout's root view.
     */
    protected IncludeTopTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView close, ImageView imgRight, ImageView rightTvLeftImg, RelativeLayout topBgContainer, TextView tvBack, TextView tvCommTitle, TextView tvCommTitleRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.imgRight = imgRight;
        this.rightTvLeftImg = rightTvLeftImg;
        this.topBgContainer = topBgContainer;
        this.tvBack = tvBack;
        this.tvCommTitle = tvCommTitle;
        this.tvCommTitleRight = tvCommTitleRight;
    }

    @NonNull
    public static IncludeTopTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeTopTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (IncludeTopTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.include_top_title, root, attachToRoot, component);
    }

    @NonNull
    public static IncludeTopTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeTopTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (IncludeTopTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.include_top_title, (ViewGroup)null, false, component);
    }

    /**
     * For a tree already inflated from include_top_title, this gets its binding instead of
     * inflating again.
     */
    public static IncludeTopTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IncludeTopTitleBinding bind(@NonNull View view, @Nullable Object component) {
        return (IncludeTopTitleBinding)bind(component, view, R.layout.include_top_title);
    }
}
