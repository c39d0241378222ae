/*
 * Maps the views of its layout into the typed fields of its binding and keeps the dirty-flag
 * bookkeeping the data-binding runtime expects. mapBindings collects the root and the 17 views
 * with ids into an 18-slot array. The private constructor hands them to the superclass, and
 * invalidateAll marks one pending rebind that executeBindings later clears.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.waiget.TopTitleLayout;

import com.youth.banner.Banner;

/**
 * This layout has no variables or expressions, so binding only maps views and never writes to
 * them.
 */
public class ActivitySubwayHomeBindingImpl extends ActivitySubwayHomeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags;

    public ActivitySubwayHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size: slot 0 holds the root and slots 1 to 17 come from sViewsWithIds,
        // so the count must grow with any new id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivitySubwayHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the order of the superclass constructor's parameters, not slot order;
        // for example bindings[3], the Banner, goes first. A count of 0 local fields means nothing
        // observable is watched.
        super(bindingComponent, root, 0, (Banner) bindings[3], (TextView) bindings[9], (TextView) bindings[11], (TextView) bindings[13], (TextView) bindings[15], (TextView) bindings[17], (TopTitleLayout) bindings[1], (LinearLayout) bindings[8], (LinearLayout) bindings[10], (LinearLayout) bindings[12], (LinearLayout) bindings[14], (LinearLayout) bindings[16], (TextView) bindings[5], (ImageView) bindings[6], (View) bindings[4], (TextView) bindings[7], (LinearLayout) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object)null);
        // Tags the root with this binding so the binding can be found again from the view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough, since there are no variables to track separately.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Ignores every variable and reports it as set.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the same lock as invalidateAll makes hasPendingBindings
            // false again.
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id's number is its slot in the bindings array.
        sViewsWithIds.put(R.id.includeTopTitle, 1);
        sViewsWithIds.put(R.id.upviewLayout, 2);
        sViewsWithIds.put(R.id.banner, 3);
        sViewsWithIds.put(R.id.textView17, 4);
        sViewsWithIds.put(R.id.marqueeView, 5);
        sViewsWithIds.put(R.id.subwayQrcodeIcon, 6);
        sViewsWithIds.put(R.id.textView24, 7);
        sViewsWithIds.put(R.id.linearLayout5, 8);
        sViewsWithIds.put(R.id.dtTxt1, 9);
        sViewsWithIds.put(R.id.linearLayout6, 10);
        sViewsWithIds.put(R.id.dtTxt2, 11);
        sViewsWithIds.put(R.id.linearLayout7, 12);
        sViewsWithIds.put(R.id.dtTxt3, 13);
        sViewsWithIds.put(R.id.linearLayout8, 14);
        sViewsWithIds.put(R.id.dtTxt4, 15);
        sViewsWithIds.put(R.id.linearLayout9, 16);
        sViewsWithIds.put(R.id.dtTxt5, 17);
    }
}
