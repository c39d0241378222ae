/*
 * Exposes seven views of the activity_pay_channel layout as public final fields: the title bar,
 * two FrameLayouts, two title TextViews, a Button and a RecyclerView. Callers get an instance from
 * the static inflate overloads, which build a new tree from R.layout.activity_pay_channel, or from
 * bind, which attaches to a tree already inflated from it. The short overloads supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones that take an explicit
 * component. As a result every path reaches ViewDataBinding with the same layout id.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.waiget.TopTitleLayout;

public abstract class ActivityPayChannelBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameLayout3;

    @NonNull
    public final FrameLayout frameLayout4;

    @NonNull
    public final TopTitleLayout includeTopTitle;

    @NonNull
    public final Button payChannelBtn;

    @NonNull
    public final TextView payChannelTitleL;

    @NonNull
    public final TextView payChannelTitleR;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Takes the views in alphabetical field order, not layout order. The subclass picks its
     * bindings array slots to match this order, so both lists must change together when a view is
     * added.
     */
    protected ActivityPayChannelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameLayout3
        , FrameLayout frameLayout4
        , TopTitleLayout includeTopTitle
        , Button payChannelBtn
        , TextView payChannelTitleL
        , TextView payChannelTitleR
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout3 = frameLayout3;
        this.frameLayout4 = frameLayout4;
        this.includeTopTitle = includeTopTitle;
        this.payChannelBtn = payChannelBtn;
        this.payChannelTitleL = payChannelTitleL;
        this.payChannelTitleR = payChannelTitleR;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ActivityPayChannelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, so the caller must add the returned root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPayChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityPayChannelBinding)ViewDataBinding.<ActivityPayChannelBinding>inflateInternal(inflater, R.layout.activity_pay_channel, null, false, component);
    }

    @NonNull
    public static ActivityPayChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated tree is added to root. When it is false, root
        // only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPayChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityPayChannelBinding)ViewDataBinding.<ActivityPayChannelBinding>inflateInternal(inflater, R.layout.activity_pay_channel, root, attachToRoot, component);
    }

    public static ActivityPayChannelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPayChannelBinding bind(@NonNull View view, @Nullable Object component) {
        // Relies on the view having been inflated from activity_pay_channel, since the cast
        // assumes the binding found for that id is of this type.
        return (ActivityPayChannelBinding)bind(component, view, R.layout.activity_pay_channel);
    }
}
