/*
 * Turns the order-details layout into its binding. mapBindings walks the root and fills a 39-slot
 * array: slot 0 is the root and slots 1 to 38 are the ids listed in sViewsWithIds. The private
 * constructor casts these views and reorders them into the superclass's name-ordered parameters.
 * invalidateAll then sets the one dirty flag and asks for a rebind, and executeBindings later
 * clears it. The flag is read and written only inside synchronized blocks on this object.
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
public class ActivitySubwayQrcodeOrderDetailsBindingImpl extends ActivitySubwayQrcodeOrderDetailsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags;

    public ActivitySubwayQrcodeOrderDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 39 is the root plus 38 mapped ids, so adding an id to the map means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    private ActivitySubwayQrcodeOrderDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked case: frame2 is the first view parameter and sits in slot 17, so bindings[17]
        // goes first. refreshPay, in slot 38, is the eighteenth argument.
        super(bindingComponent, root, 0, (LinearLayout) bindings[17], (LinearLayout) bindings[20], (LinearLayout) bindings[23], (LinearLayout) bindings[26], (LinearLayout) bindings[29], (LinearLayout) bindings[32], (LinearLayout) bindings[35], (LinearLayout) bindings[11], (ImageView) bindings[2], (View) bindings[12], (ImageView) bindings[13], (ImageView) bindings[14], (TopTitleLayout) bindings[1], (View) bindings[10], (LinearLayout) bindings[7], (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[38], (TextView) bindings[6], (TextView) bindings[15], (TextView) bindings[18], (TextView) bindings[21], (TextView) bindings[24], (TextView) bindings[27], (TextView) bindings[30], (TextView) bindings[33], (TextView) bindings[36], (TextView) bindings[16], (TextView) bindings[19], (TextView) bindings[22], (TextView) bindings[25], (TextView) bindings[28], (TextView) bindings[31], (TextView) bindings[34], (TextView) bindings[37], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then ties the root to this binding.
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        // Starts with a pending rebind, so the binding is marked dirty from construction.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        // Asks the runtime to schedule executeBindings rather than running it here.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields nothing is observed, so no change ever asks for a rebind.
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag to 0 is what makes hasPendingBindings false after a rebind.
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Keys are view ids and values are the slot numbers the constructor reads; for example,
        // R.id.refreshPay maps to 38, which the constructor casts to TextView.
        sViewsWithIds.put(R.id.includeTopTitle, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.txtTopT, 3);
        sViewsWithIds.put(R.id.txtTopB, 4);
        sViewsWithIds.put(R.id.txtTopC, 5);
        sViewsWithIds.put(R.id.refundTxt, 6);
        sViewsWithIds.put(R.id.preferentialRoot, 7);
        sViewsWithIds.put(R.id.preferentialTxtT, 8);
        sViewsWithIds.put(R.id.preferentialTxtB, 9);
        sViewsWithIds.put(R.id.lineB, 10);
        sViewsWithIds.put(R.id.frameT, 11);
        sViewsWithIds.put(R.id.iconInLine, 12);
        sViewsWithIds.put(R.id.imageView25, 13);
        sViewsWithIds.put(R.id.imageView26, 14);
        sViewsWithIds.put(R.id.txtL1, 15);
        sViewsWithIds.put(R.id.txtR1, 16);
        sViewsWithIds.put(R.id.frame2, 17);
        sViewsWithIds.put(R.id.txtL2, 18);
        sViewsWithIds.put(R.id.txtR2, 19);
        sViewsWithIds.put(R.id.frame3, 20);
        sViewsWithIds.put(R.id.txtL3, 21);
        sViewsWithIds.put(R.id.txtR3, 22);
        sViewsWithIds.put(R.id.frame4, 23);
        sViewsWithIds.put(R.id.txtL4, 24);
        sViewsWithIds.put(R.id.txtR4, 25);
        sViewsWithIds.put(R.id.frame5, 26);
        sViewsWithIds.put(R.id.txtL5, 27);
        sViewsWithIds.put(R.id.txtR5, 28);
        sViewsWithIds.put(R.id.frame6, 29);
        sViewsWithIds.put(R.id.txtL6, 30);
        sViewsWithIds.put(R.id.txtR6, 31);
        sViewsWithIds.put(R.id.frame7, 32);
        sViewsWithIds.put(R.id.txtL7, 33);
        sViewsWithIds.put(R.id.txtR7, 34);
        sViewsWithIds.put(R.id.frame8, 35);
        sViewsWithIds.put(R.id.txtL8, 36);
        sViewsWithIds.put(R.id.txtR8, 37);
        sViewsWithIds.put(R.id.refreshPay, 38);
    }
}
