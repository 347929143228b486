/*
 * Concrete binding for the flash layout. The public constructor has mapBindings collect views into
 * a three-slot array. The private constructor casts those slots into fields, attaches the binding
 * to the root view and schedules one rebind. No variables or observable fields exist here, so
 * executeBindings does nothing but reset the dirty flags.
 */
package com.evdetra.speedbooster.databinding;

import android.view.View;

import com.evdetra.speedbooster.R;

public final class ActivityFlashBindingImpl extends ActivityFlashBinding  {

    /**
     * Maps view ids to slots in the bindings array. Slot 0 holds the root FrameLayout, which has
     * no entry in this table.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.launcherView, 1);
        sViewsWithIds.put(R.id.progress, 2);
    }
    // views
    public final android.widget.FrameLayout mboundView0;

    public ActivityFlashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size is 3: slot 0 for the root plus slots 1 and 2 for the ids in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ActivityFlashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (com.evdetra.speedbooster.leopardView.flash.LauncherView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Storing the binding under R.id.dataBinding lets it be looked up from the root view
        // later.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Setting the flag to 1 marks one pass as pending, and requestRebind schedules
                // that pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every variableId is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
