/*
 * Maps the fail dialog layout's four ids to slots 1 to 4. mapBindings fills a 5-slot array with
 * the RelativeLayout root at slot 0, and slots 2 and 4 go to the parent as cancel and retry. With
 * no variables or observed fields, its state is one dirty flag: construction and invalidateAll set
 * it to 1, and executeBindings clears it to 0.
 */
package com.evdetra.speedbooster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdetra.speedbooster.R;

public final  class DialogFailBindingImpl extends DialogFailBinding  {

    // view id -> index in the bindings array
    public static final   android.util.SparseIntArray sViewsWithIds ;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.retry, 4);
    }

    public DialogFailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 covers the root at slot 0 plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private DialogFailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // The all-ones field initializer has already run, so this sets the pending state
                // to 1 before the first rebind is scheduled.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a pass is still owed; the lock orders this read against the
            // writes in invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    //dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected since the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, a pass only resets the flag to 0.
            mDirtyFlags = 0;
        }
    }

}
