/*
 * Gives typed access to three views of the activity_one_code_order_list layout: a TopTitleLayout
 * title bar, a RecyclerView and a SmartRefreshLayout. The static inflate overloads build a new
 * view tree from that layout, and the bind overloads wrap a tree that was already inflated from
 * it. Every path ends in ViewDataBinding with the same fixed layout id, and the result is cast to
 * this type. Overloads without a component argument fill in DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated overloads that take one.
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

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.waiget.TopTitleLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityOneCodeOrderListBinding extends ViewDataBinding {

    @NonNull
    public final TopTitleLayout includeTopTitle;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Subclasses pass in the views they found in the inflated tree. The fields are final, so these
     * view references stay fixed for the life of the binding.
     */
    protected ActivityOneCodeOrderListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TopTitleLayout includeTopTitle
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeTopTitle = includeTopTitle;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static ActivityOneCodeOrderListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent container, so layout parameters on the layout's root element are
        // not resolved against any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityOneCodeOrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root and attachToRoot false the new tree stays detached, and the caller must
        // add it to a window or parent.
        return (ActivityOneCodeOrderListBinding)ViewDataBinding.<ActivityOneCodeOrderListBinding>inflateInternal(inflater, R.layout.activity_one_code_order_list, null, false, component);
    }

    @NonNull
    public static ActivityOneCodeOrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityOneCodeOrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityOneCodeOrderListBinding)ViewDataBinding.<ActivityOneCodeOrderListBinding>inflateInternal(inflater, R.layout.activity_one_code_order_list, root, attachToRoot, component);
    }

    public static ActivityOneCodeOrderListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityOneCodeOrderListBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for an existing view under the activity_one_code_order_list id, so
        // the view should come from that layout for the cast to hold.
        return (ActivityOneCodeOrderListBinding)bind(component, view, R.layout.activity_one_code_order_list);
    }
}
