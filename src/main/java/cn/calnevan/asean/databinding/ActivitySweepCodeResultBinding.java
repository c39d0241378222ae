/*
 * Declares the view holder for the activity_sweep_code_result layout: five final view fields, set
 * once by a subclass constructor, plus static factories that produce it. Each inflate overload
 * ends in ViewDataBinding.inflateInternal with this layout id. Each bind overload wraps a view
 * tree that is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that take it.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.waiget.RatioLayout;

public abstract class ActivitySweepCodeResultBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageSweepAdvert;
    @NonNull
    public final RatioLayout radiolayout;
    @NonNull
    public final RelativeLayout sweepCodeResultPage;
    @NonNull
    public final TextView sweepResultTitle;
    @NonNull
    public final FrameLayout sweepStateResultFrame;

    /**
     * Only subclasses call this, passing the five views already found in the inflated tree;
     * _localFieldCount tells ViewDataBinding how many observed fields to track.
     */
    protected ActivitySweepCodeResultBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageSweepAdvert, RatioLayout radiolayout, RelativeLayout sweepCodeResultPage, TextView sweepResultTitle, FrameLayout sweepStateResultFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageSweepAdvert = imageSweepAdvert;
        this.radiolayout = radiolayout;
        this.sweepCodeResultPage = sweepCodeResultPage;
        this.sweepResultTitle = sweepResultTitle;
        this.sweepStateResultFrame = sweepStateResultFrame;
    }

    @NonNull
    public static ActivitySweepCodeResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySweepCodeResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivitySweepCodeResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sweep_code_result, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySweepCodeResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySweepCodeResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivitySweepCodeResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sweep_code_result, (ViewGroup)null, false, component);
    }

    /**
     * Gets a binding for a view tree already inflated from this layout instead of inflating a new
     * one.
     */
    public static ActivitySweepCodeResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySweepCodeResultBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySweepCodeResultBinding)bind(component, view, R.layout.activity_sweep_code_result);
    }
}
