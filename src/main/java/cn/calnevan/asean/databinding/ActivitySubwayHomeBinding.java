/*
 * Gives typed access to seventeen views of the activity_subway_home layout. They include a Banner,
 * five dtTxt TextViews, five numbered LinearLayouts, a TextView field named marqueeView, an
 * ImageView, the title bar and an upviewLayout container. Instances come from the static inflate
 * overloads, which build the tree from R.layout.activity_subway_home, or from bind, which wraps a
 * tree already built from it. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, so each path ends in
 * ViewDataBinding with the same layout id.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.waiget.TopTitleLayout;

import com.youth.banner.Banner;

public abstract class ActivitySubwayHomeBinding extends ViewDataBinding {

    @NonNull
    public final Banner banner;

    @NonNull
    public final TextView dtTxt1;

    @NonNull
    public final TextView dtTxt2;

    @NonNull
    public final TextView dtTxt3;

    @NonNull
    public final TextView dtTxt4;

    @NonNull
    public final TextView dtTxt5;

    @NonNull
    public final TopTitleLayout includeTopTitle;

    @NonNull
    public final LinearLayout linearLayout5;

    @NonNull
    public final LinearLayout linearLayout6;

    @NonNull
    public final LinearLayout linearLayout7;

    @NonNull
    public final LinearLayout linearLayout8;

    @NonNull
    public final LinearLayout linearLayout9;

    /**
     * A plain TextView, so code using this field gets only TextView methods without a cast.
     */
    @NonNull
    public final TextView marqueeView;

    @NonNull
    public final ImageView subwayQrcodeIcon;

    /**
     * Despite its name this field is typed View, not TextView, so calling text setters on it needs
     * a cast.
     */
    @NonNull
    public final View textView17;

    @NonNull
    public final TextView textView24;

    @NonNull
    public final LinearLayout upviewLayout;

    /**
     * The seventeen views arrive in alphabetical field order, and a subclass must pass them in
     * that order. Many parameters share the TextView and LinearLayout types, so passing them out
     * of order still compiles.
     */
    protected ActivitySubwayHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Banner banner
        , TextView dtTxt1
        , TextView dtTxt2
        , TextView dtTxt3
        , TextView dtTxt4
        , TextView dtTxt5
        , TopTitleLayout includeTopTitle
        , LinearLayout linearLayout5
        , LinearLayout linearLayout6
        , LinearLayout linearLayout7
        , LinearLayout linearLayout8
        , LinearLayout linearLayout9
        , TextView marqueeView
        , ImageView subwayQrcodeIcon
        , View textView17
        , TextView textView24
        , LinearLayout upviewLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.dtTxt1 = dtTxt1;
        this.dtTxt2 = dtTxt2;
        this.dtTxt3 = dtTxt3;
        this.dtTxt4 = dtTxt4;
        this.dtTxt5 = dtTxt5;
        this.includeTopTitle = includeTopTitle;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.linearLayout7 = linearLayout7;
        this.linearLayout8 = linearLayout8;
        this.linearLayout9 = linearLayout9;
        this.marqueeView = marqueeView;
        this.subwayQrcodeIcon = subwayQrcodeIcon;
        this.textView17 = textView17;
        this.textView24 = textView24;
        this.upviewLayout = upviewLayout;
    }

    @NonNull
    public static ActivitySubwayHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, so the caller must attach the returned root, for
        // example through setContentView.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySubwayHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivitySubwayHomeBinding)ViewDataBinding.<ActivitySubwayHomeBinding>inflateInternal(inflater, R.layout.activity_subway_home, null, false, component);
    }

    @NonNull
    public static ActivitySubwayHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters for the inflated tree. When attachToRoot is true the
        // tree is also added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySubwayHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivitySubwayHomeBinding)ViewDataBinding.<ActivitySubwayHomeBinding>inflateInternal(inflater, R.layout.activity_subway_home, root, attachToRoot, component);
    }

    public static ActivitySubwayHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySubwayHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding for a view already inflated from activity_subway_home. The cast
        // assumes the binding registered for that id is of this type.
        return (ActivitySubwayHomeBinding)bind(component, view, R.layout.activity_subway_home);
    }
}
