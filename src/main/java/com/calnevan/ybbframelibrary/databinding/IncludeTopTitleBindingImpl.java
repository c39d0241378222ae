/*
 * Concrete binding for include_top_title that pulls the header's views out of the inflated tree
 * and passes them to the base class. The static table maps each view id to a slot in the bindings
 * array that mapBindings fills, and slot 0 holds the root RelativeLayout. The layout declares no
 * variables or observable fields, so setVariable, onFieldChange and executeBindings have nothing
 * to apply, and the dirty flag only records whether a rebind was requested.
 */
package com.calnevan.ybbframelibrary.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevan.ybbframelibrary.R;

public class IncludeTopTitleBindingImpl extends IncludeTopTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds
            ;
    static {
        sIncludes = null;
        // Slots 1 to 6 are the children that have ids. With slot 0 for the root, the array needs 7
        // entries, which is the count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.tvCommTitleRight, 3);
        sViewsWithIds.put(R.id.right_tv_left_img, 4);
        sViewsWithIds.put(R.id.imgRight, 5);
        sViewsWithIds.put(R.id.tvCommTitle, 6);
    }

    public IncludeTopTitleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private IncludeTopTitleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot numbers in the table above: slot 2 is R.id.close, a
        // TextView, and slot 0 is the root container, topBgContainer.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            );
        // Clears the tag that the root carried from inflation; setRootTag then associates this
        // binding with the root view.
        this.topBgContainer.setTag(null);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the same lock that invalidateAll uses. No expressions
        // depend on the flags, so nothing is written to the views.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
