/*
 * Concrete binding for include_top_title that finds its seven views once and tracks whether a
 * rebind is pending. The static block assigns six view ids to slots 1 to 6 of the array that
 * mapBindings fills, and the root takes slot 0. The private constructor casts each slot to its
 * field type. With no variables or observed fields, executeBindings only clears the dirty flags.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;

public class IncludeTopTitleBindingImpl extends IncludeTopTitleBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    public IncludeTopTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at index 0 plus the six ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private IncludeTopTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: close is slot 2, imgRight
        // 5, rightTvLeftImg 4, topBgContainer 0, tvBack 1, tvCommTitle 6, tvCommTitleRight 3.
        super(bindingComponent, root, 0, (TextView)bindings[2], (ImageView)bindings[5], (ImageView)bindings[4], (RelativeLayout)bindings[0], (TextView)bindings[1], (TextView)bindings[6], (TextView)bindings[3]);
        this.mDirtyFlags = -1L;
        this.topBgContainer.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 1 under the lock, then requests the rebind outside it.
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
     * Returns true for any id and stores nothing; no field here holds a variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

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
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.tvCommTitleRight, 3);
        sViewsWithIds.put(R.id.right_tv_left_img, 4);
        sViewsWithIds.put(R.id.imgRight, 5);
        sViewsWithIds.put(R.id.tvCommTitle, 6);
    }
}
