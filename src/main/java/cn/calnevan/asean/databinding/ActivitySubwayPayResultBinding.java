/*
 * Declares the view fields for the payment-result layout and the static ways to obtain this
 * binding. inflate builds a new view tree from the layout, while bind wraps a view that was
 * already built from it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones. The concrete object comes from
 * the data-binding runtime, which fills the final fields once through the constructor.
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
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.waiget.TopTitleLayout;

/**
 * Typed view holder for R.layout.activity_subway_pay_result: the outcome of a payment and its button.
 */
public abstract class ActivitySubwayPayResultBinding extends ViewDataBinding {
    /**
     * Fields are sorted by name, which is also the order of the constructor's parameters.
     */
    @NonNull
    public final TopTitleLayout includeTopTitle;
    @NonNull
    public final TextView sprBtn;
    @NonNull
    public final TextView sprHint1;
    @NonNull
    public final TextView sprHint2;
    @NonNull
    public final ImageView sprIcon;

    /**
     * Subclasses pass the views in parameter order, and each view is stored once. _localFieldCount
     * tells the base class how many observable fields to watch.
     */
    protected ActivitySubwayPayResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TopTitleLayout includeTopTitle
        , TextView sprBtn
        , TextView sprHint1
        , TextView sprHint2
        , ImageView sprIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeTopTitle = includeTopTitle;
        this.sprBtn = sprBtn;
        this.sprHint1 = sprHint1;
        this.sprHint2 = sprHint2;
        this.sprIcon = sprIcon;
    }

    @NonNull
    public static ActivitySubwayPayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySubwayPayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivitySubwayPayResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_subway_pay_result, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySubwayPayResultBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySubwayPayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivitySubwayPayResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_subway_pay_result, (ViewGroup)null, false, component);
    }

    public static ActivitySubwayPayResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySubwayPayResultBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes this layout's id so the runtime builds the binding class that belongs to it.
        return (ActivitySubwayPayResultBinding)bind(component, view, R.layout.activity_subway_pay_result);
    }
}
