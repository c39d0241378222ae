/*
 * Locates the views of activity_more_channel and tracks whether a rebind is pending. A static id
 * table gives each view a slot in the array that mapBindings fills, and the constructor hands
 * those slots to the parent. A dirty-flag word guarded by this object's lock links invalidateAll,
 * hasPendingBindings and executeBindings. Nothing is bound to variables or observed fields.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.waiget.TopTitleLayout;

public class ActivityMoreChannelBindingImpl extends ActivityMoreChannelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout and these ids take slots 1 and 2, so mapBindings is
        // asked for 2 + 1 = 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.includeTopTitle, 1);
        sViewsWithIds.put(R.id.channel_list, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the binding counts as pending before invalidateAll narrows the
     * flags to 0x1.
     */
    private long mDirtyFlags = -1L;
    public ActivityMoreChannelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMoreChannelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (channel_list) comes before slot 1 (includeTopTitle) because the order follows
        // the parent constructor's parameters, not slot numbers.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (TopTitleLayout) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id, stores nothing and reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags under the lock makes hasPendingBindings false; nothing else is
            // applied.
            mDirtyFlags = 0;
        }
    }

}
