/*
 * Holds the 38 typed views of the order-details layout and the static entry points that create or
 * attach this binding. The runtime builds the view tree, maps each view that has an id, and passes
 * them into the protected constructor, which stores each one in a final field. After that a screen
 * reads and changes the views directly through these fields. inflate makes a fresh tree, bind
 * adopts one that already exists, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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

/**
 * Typed view holder for R.layout.activity_subway_qrcode_order_details: an order's state, amounts and numbers.
 */
public abstract class ActivitySubwayQrcodeOrderDetailsBinding extends ViewDataBinding {
    /**
     * Fields are sorted by name, not by place on screen. In the mapping's slot order, each of
     * frame2 to frame8 comes just before its same-numbered txtL and txtR pair.
     */
    @NonNull
    public final LinearLayout frame2;
    @NonNull
    public final LinearLayout frame3;
    @NonNull
    public final LinearLayout frame4;
    @NonNull
    public final LinearLayout frame5;
    @NonNull
    public final LinearLayout frame6;
    @NonNull
    public final LinearLayout frame7;
    @NonNull
    public final LinearLayout frame8;
    /**
     * frameT has no number. In slot order it comes after lineB and before iconInLine, imageView25,
     * imageView26 and the first pair, txtL1 and txtR1.
     */
    @NonNull
    public final LinearLayout frameT;
    @NonNull
    public final ImageView icon;
    /**
     * Typed only as View, like lineB, so without a cast only View methods such as setVisibility
     * apply.
     */
    @NonNull
    public final View iconInLine;
    @NonNull
    public final ImageView imageView25;
    @NonNull
    public final ImageView imageView26;
    /**
     * First in slot order, right after the root.
     */
    @NonNull
    public final TopTitleLayout includeTopTitle;
    @NonNull
    public final View lineB;
    /**
     * In slot order this LinearLayout comes before preferentialTxtT, preferentialTxtB and lineB.
     */
    @NonNull
    public final LinearLayout preferentialRoot;
    @NonNull
    public final TextView preferentialTxtB;
    @NonNull
    public final TextView preferentialTxtT;
    /**
     * Last in slot order.
     */
    @NonNull
    public final TextView refreshPay;
    @NonNull
    public final TextView refundTxt;
    /**
     * txtL1 to txtL8 pair up with txtR1 to txtR8 by number.
     */
    @NonNull
    public final TextView txtL1;
    @NonNull
    public final TextView txtL2;
    @NonNull
    public final TextView txtL3;
    @NonNull
    public final TextView txtL4;
    @NonNull
    public final TextView txtL5;
    @NonNull
    public final TextView txtL6;
    @NonNull
    public final TextView txtL7;
    @NonNull
    public final TextView txtL8;
    @NonNull
    public final TextView txtR1;
    @NonNull
    public final TextView txtR2;
    @NonNull
    public final TextView txtR3;
    @NonNull
    public final TextView txtR4;
    @NonNull
    public final TextView txtR5;
    @NonNull
    public final TextView txtR6;
    @NonNull
    public final TextView txtR7;
    @NonNull
    public final TextView txtR8;
    /**
     * In slot order, txtTopT, txtTopB and txtTopC follow icon and come ahead of refundTxt.
     */
    @NonNull
    public final TextView txtTopB;
    @NonNull
    public final TextView txtTopC;
    @NonNull
    public final TextView txtTopT;

    /**
     * The 38 views arrive in the same name order as the fields. A subclass that passed them in
     * another order would put views under the wrong names.
     */
    protected ActivitySubwayQrcodeOrderDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout frame2
        , LinearLayout frame3
        , LinearLayout frame4
        , LinearLayout frame5
        , LinearLayout frame6
        , LinearLayout frame7
        , LinearLayout frame8
        , LinearLayout frameT
        , ImageView icon
        , View iconInLine
        , ImageView imageView25
        , ImageView imageView26
        , TopTitleLayout includeTopTitle
        , View lineB
        , LinearLayout preferentialRoot
        , TextView preferentialTxtB
        , TextView preferentialTxtT
        , TextView refreshPay
        , TextView refundTxt
        , TextView txtL1
        , TextView txtL2
        , TextView txtL3
        , TextView txtL4
        , TextView txtL5
        , TextView txtL6
        , TextView txtL7
        , TextView txtL8
        , TextView txtR1
        , TextView txtR2
        , TextView txtR3
        , TextView txtR4
        , TextView txtR5
        , TextView txtR6
        , TextView txtR7
        , TextView txtR8
        , TextView txtTopB
        , TextView txtTopC
        , TextView txtTopT) {
        // The base class receives the component, the root and the count of observable fields
        // before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.frame2 = frame2;
        this.frame3 = frame3;
        this.frame4 = frame4;
        this.frame5 = frame5;
        this.frame6 = frame6;
        this.frame7 = frame7;
        this.frame8 = frame8;
        this.frameT = frameT;
        this.icon = icon;
        this.iconInLine = iconInLine;
        this.imageView25 = imageView25;
        this.imageView26 = imageView26;
        this.includeTopTitle = includeTopTitle;
        this.lineB = lineB;
        this.preferentialRoot = preferentialRoot;
        this.preferentialTxtB = preferentialTxtB;
        this.preferentialTxtT = preferentialTxtT;
        this.refreshPay = refreshPay;
        this.refundTxt = refundTxt;
        this.txtL1 = txtL1;
        this.txtL2 = txtL2;
        this.txtL3 = txtL3;
        this.txtL4 = txtL4;
        this.txtL5 = txtL5;
        this.txtL6 = txtL6;
        this.txtL7 = txtL7;
        this.txtL8 = txtL8;
        this.txtR1 = txtR1;
        this.txtR2 = txtR2;
        this.txtR3 = txtR3;
        this.txtR4 = txtR4;
        this.txtR5 = txtR5;
        this.txtR6 = txtR6;
        this.txtR7 = txtR7;
        this.txtR8 = txtR8;
        this.txtTopB = txtTopB;
        this.txtTopC = txtTopC;
        this.txtTopT = txtTopT;
    }

    @NonNull
    public static ActivitySubwayQrcodeOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySubwayQrcodeOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the runtime builds the binding that belongs to this layout id.
        return (ActivitySubwayQrcodeOrderDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_subway_qrcode_order_details, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySubwayQrcodeOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached and gets no layout params from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySubwayQrcodeOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivitySubwayQrcodeOrderDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_subway_qrcode_order_details, (ViewGroup)null, false, component);
    }

    /**
     * For a view tree already inflated from this layout, such as one set with setContentView.
     */
    public static ActivitySubwayQrcodeOrderDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySubwayQrcodeOrderDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // Hands this layout's id to the runtime so it builds the matching binding.
        return (ActivitySubwayQrcodeOrderDetailsBinding)bind(component, view, R.layout.activity_subway_qrcode_order_details);
    }
}
