/*
 * Concrete binding for the activity_sweep_code_result layout that finds its views once and tracks
 * whether a rebind is pending. The static block maps four view ids to slots 1 to 4 of the array
 * that mapBindings fills, and slot 0 holds the root. The private constructor casts each slot and
 * passes it to the parent. The layout binds no variables or observed fields, so the dirty flags
 * are only set and cleared, and a rebind changes no view.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.waiget.RatioLayout;

public class ActivitySweepCodeResultBindingImpl extends ActivitySweepCodeResultBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    public ActivitySweepCodeResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root at index 0 plus the four ids registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivitySweepCodeResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the static block (1 title, 2 ratio layout, 3 advert image, 4
        // frame), or a cast fails or the wrong view is bound.
        super(bindingComponent, root, 0, (ImageView)bindings[3], (RatioLayout)bindings[2], (RelativeLayout)bindings[0], (TextView)bindings[1], (FrameLayout)bindings[4]);
        this.mDirtyFlags = -1L;
        this.sweepCodeResultPage.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Sets bit 1 under the lock, then requests the rebind outside it.
     */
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
        return false;
    }

    /**
     * Taking and zeroing the flags under the lock makes hasPendingBindings return false; nothing
     * else uses them.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sweep_result_title, 1);
        sViewsWithIds.put(R.id.radiolayout, 2);
        sViewsWithIds.put(R.id.image_sweep_advert, 3);
        sViewsWithIds.put(R.id.sweep_state_result_frame, 4);
    }
}
