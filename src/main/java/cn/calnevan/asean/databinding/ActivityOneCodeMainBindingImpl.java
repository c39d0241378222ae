/*
 * Finds the twenty-four views of activity_one_code_main and tracks pending rebinds. The static
 * table gives twenty-three view ids slots 1 to 23 in the array that mapBindings fills, with slot 0
 * being the root. The constructor reorders those slots into the parent's field order. A dirty-flag
 * word used under this object's lock links invalidateAll, hasPendingBindings and executeBindings,
 * and no variable or observed field is bound.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.commList.ConfitSolceGridView;

import com.youth.banner.Banner;

public class ActivityOneCodeMainBindingImpl extends ActivityOneCodeMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A new id needs its own slot number, and the size passed to mapBindings must stay one
        // above the highest slot, now 23 + 1 = 24.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner, 1);
        sViewsWithIds.put(R.id.frameLayout5, 2);
        sViewsWithIds.put(R.id.tvBack, 3);
        sViewsWithIds.put(R.id.codeTitleTxt, 4);
        sViewsWithIds.put(R.id.oc_topRightMenu, 5);
        sViewsWithIds.put(R.id.constraintLayout5, 6);
        sViewsWithIds.put(R.id.constraintLayout_in_t, 7);
        sViewsWithIds.put(R.id.qrHintTopTxt, 8);
        sViewsWithIds.put(R.id.qrRefresh, 9);
        sViewsWithIds.put(R.id.qrFailTxt, 10);
        sViewsWithIds.put(R.id.oc_qrcode_img, 11);
        sViewsWithIds.put(R.id.qrHintTopIcon, 12);
        sViewsWithIds.put(R.id.qrHintIcon, 13);
        sViewsWithIds.put(R.id.qrHintTxt, 14);
        sViewsWithIds.put(R.id.qrHintBtn, 15);
        sViewsWithIds.put(R.id.constraintLayout_in_b, 16);
        sViewsWithIds.put(R.id.orderTxt, 17);
        sViewsWithIds.put(R.id.imageView35, 18);
        sViewsWithIds.put(R.id.oc_main_b_gridView_root, 19);
        sViewsWithIds.put(R.id.gridView, 20);
        sViewsWithIds.put(R.id.oc_main_refresh_scene, 21);
        sViewsWithIds.put(R.id.oc_main_refresh_scene_icon, 22);
        sViewsWithIds.put(R.id.refreshAppTxt, 23);
    }

    /**
     * -1L has every bit set, so the binding reads as pending from construction until
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    public ActivityOneCodeMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityOneCodeMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are given in the parent's parameter order, not by number: banner takes slot 1,
        // codeTitleTxt slot 4, constraintLayout5 slot 6, constraintLayoutInB slot 16 and
        // constraintLayoutInT slot 7. A wrong index gives the wrong view or a ClassCastException.
        super(bindingComponent, root, 0
            , (Banner) bindings[1]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[16]
            , (ConstraintLayout) bindings[7]
            , (FrameLayout) bindings[2]
            , (ConfitSolceGridView) bindings[20]
            , (ImageView) bindings[18]
            , (FrameLayout) bindings[19]
            , (LinearLayout) bindings[21]
            , (ImageView) bindings[22]
            , (ImageView) bindings[11]
            , (ImageView) bindings[5]
            , (TextView) bindings[17]
            , (TextView) bindings[10]
            , (Button) bindings[15]
            , (ImageView) bindings[13]
            , (ImageView) bindings[12]
            , (TextView) bindings[8]
            , (TextView) bindings[14]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[23]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            );
        // this.root is the ConstraintLayout field from slot 0, while the bare root in setRootTag
        // is the constructor's View parameter.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind is called only after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field is observed, so a change notice here never asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags together under the lock means an invalidateAll that
            // runs afterwards still leaves a pending bit; no view is updated here.
            mDirtyFlags = 0;
        }
    }

}
