/*
 * Holds typed references to nine views of the activity_subway_guide layout: the title bar, an
 * ImageView, two TextViews, a plain View and four container layouts. The static inflate overloads
 * create a new tree from R.layout.activity_subway_guide, and the bind overloads attach to a tree
 * inflated from it. Both paths go through ViewDataBinding with that fixed id and cast the result
 * to this type. The overloads that omit the component pass DataBindingUtil's default one.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.waiget.TopTitleLayout;

public abstract class ActivitySubwayGuideBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView9;

    @NonNull
    public final TopTitleLayout includeTopTitle;

    /**
     * Despite its name this field holds a ConstraintLayout, while linearLayout2 to linearLayout4
     * are LinearLayouts.
     */
    @NonNull
    public final ConstraintLayout linearLayout;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final LinearLayout linearLayout4;

    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View subwayGuideLine;

    @NonNull
    public final TextView textView30;

    @NonNull
    public final TextView textView41;

    /**
     * Parameters follow alphabetical field order, and the subclass must pass its bindings slots in
     * exactly this order. Several parameters share the LinearLayout and TextView types, so
     * swapping two of them would still compile.
     */
    protected ActivitySubwayGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView9
        , TopTitleLayout includeTopTitle
        , ConstraintLayout linearLayout
        , LinearLayout linearLayout2
        , LinearLayout linearLayout3
        , LinearLayout linearLayout4
        , View subwayGuideLine
        , TextView textView30
        , TextView textView41
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView9 = imageView9;
        this.includeTopTitle = includeTopTitle;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.subwayGuideLine = subwayGuideLine;
        this.textView30 = textView30;
        this.textView41 = textView41;
    }

    @NonNull
    public static ActivitySubwayGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySubwayGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null root and attachToRoot false, so the caller is responsible for
        // adding the returned root view.
        return (ActivitySubwayGuideBinding)ViewDataBinding.<ActivitySubwayGuideBinding>inflateInternal(inflater, R.layout.activity_subway_guide, null, false, component);
    }

    @NonNull
    public static ActivitySubwayGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySubwayGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing a root lets the layout's root element get correct layout parameters even when
        // attachToRoot is false.
        return (ActivitySubwayGuideBinding)ViewDataBinding.<ActivitySubwayGuideBinding>inflateInternal(inflater, R.layout.activity_subway_guide, root, attachToRoot, component);
    }

    public static ActivitySubwayGuideBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySubwayGuideBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for an existing view under the activity_subway_guide id.
        return (ActivitySubwayGuideBinding)bind(component, view, R.layout.activity_subway_guide);
    }
}
