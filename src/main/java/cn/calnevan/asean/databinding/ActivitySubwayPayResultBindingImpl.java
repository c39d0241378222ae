/*
 * Finds the five views with ids in the payment-result layout, plus its root, and passes them to
 * the typed fields. The mapBindings array is indexed by the numbers in sViewsWithIds, while the
 * superclass wants its views in name order, so the constructor reorders them. invalidateAll then
 * sets the single dirty flag and requests a rebind.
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

/**
 * This layout has no variables or expressions, so binding only maps views and never writes to
 * them.
 */
public class ActivitySubwayPayResultBindingImpl extends ActivitySubwayPayResultBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags;

    public ActivitySubwayPayResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0 and the ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivitySubwayPayResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, sprBtn has slot 5 in sViewsWithIds but is the second view parameter, so
        // bindings[5] goes second.
        super(bindingComponent, root, 0, (TopTitleLayout) bindings[1], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[4], (ImageView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag once mapping is done.
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no change ever triggers a rebind.
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write; only the pending flag is reset.
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each number is the slot the constructor reads and casts; a mismatch would cast the wrong
        // view.
        sViewsWithIds.put(R.id.includeTopTitle, 1);
        sViewsWithIds.put(R.id.sprIcon, 2);
        sViewsWithIds.put(R.id.sprHint1, 3);
        sViewsWithIds.put(R.id.sprHint2, 4);
        sViewsWithIds.put(R.id.sprBtn, 5);
    }
}
