/*
 * Binds the result screen's layout. A static table maps 38 view ids to slots 1 to 38. The
 * library's mapBindings then fills a 39-slot array from the view tree, with the layout root at
 * slot 0. The private constructor casts 23 of those slots into the parent's fields. The screen
 * declares no variables or observed fields, so its binding state is one dirty flag: the
 * constructor and invalidateAll set it to 1, and executeBindings clears it.
 */
package com.evdetra.speedbooster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdetra.speedbooster.R;

public final  class ActivityResultBindingImpl extends ActivityResultBinding  {

    // view id -> index in the bindings array
    public static final   android.util.SparseIntArray sViewsWithIds ;
    static {
        // Each slot number must stay below the size 39 passed to mapBindings and must match the
        // index the constructor reads. For example, adContainer is stored at 12, so bindings[12]
        // becomes the FrameLayout passed second to the parent.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topView, 1);
        sViewsWithIds.put(R.id.aView, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.successView, 4);
        sViewsWithIds.put(R.id.middleView, 5);
        sViewsWithIds.put(R.id.middleImg, 6);
        sViewsWithIds.put(R.id.middleTitle, 7);
        sViewsWithIds.put(R.id.downImg, 8);
        sViewsWithIds.put(R.id.downContext, 9);
        sViewsWithIds.put(R.id.upContext, 10);
        sViewsWithIds.put(R.id.upImg, 11);
        sViewsWithIds.put(R.id.adContainer, 12);
        sViewsWithIds.put(R.id.bottomView, 13);
        sViewsWithIds.put(R.id.bottomImg, 14);
        sViewsWithIds.put(R.id.bottomContent, 15);
        sViewsWithIds.put(R.id.failView, 16);
        sViewsWithIds.put(R.id.startView, 17);
        sViewsWithIds.put(R.id.endView, 18);
        sViewsWithIds.put(R.id.startTitle, 19);
        sViewsWithIds.put(R.id.startImg, 20);
        sViewsWithIds.put(R.id.name, 21);
        sViewsWithIds.put(R.id.ip, 22);
        sViewsWithIds.put(R.id.endTitle, 23);
        sViewsWithIds.put(R.id.endImg, 24);
        sViewsWithIds.put(R.id.time, 25);
        sViewsWithIds.put(R.id.downUpView, 26);
        sViewsWithIds.put(R.id.downUpMiddleView, 27);
        sViewsWithIds.put(R.id.downUpStartTitle, 28);
        sViewsWithIds.put(R.id.downFailStartImg, 29);
        sViewsWithIds.put(R.id.downFailStartContent, 30);
        sViewsWithIds.put(R.id.downUpEndTitle, 31);
        sViewsWithIds.put(R.id.downFailEndImg, 32);
        sViewsWithIds.put(R.id.downFailEndContent, 33);
        sViewsWithIds.put(R.id.adContainerTwo, 34);
        sViewsWithIds.put(R.id.bottomFailView, 35);
        sViewsWithIds.put(R.id.bottomFailImg, 36);
        sViewsWithIds.put(R.id.bottomFailTitle, 37);
        sViewsWithIds.put(R.id.bottomFailShare, 38);
    }

    public ActivityResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 39 is one more than the largest index in sViewsWithIds because slot 0 holds
        // the layout root. The null argument means no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, null, sViewsWithIds));
    }
    private ActivityResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class the layout uses for that id, or construction throws
        // ClassCastException. Arguments follow the parent constructor's parameter order, not slot
        // order: slot 2 comes first, and slot 1 comes near the end.
        super(bindingComponent, root, (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.TextView) bindings[38]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[30]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (android.view.View) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[25]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[10]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Registering this binding on the root under R.id.dataBinding lets later binding lookups
        // on the same view find this instance.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // This runs after the field initializer, so the all-ones start value is already
                // replaced by 1 before the first rebind is requested.
                mDirtyFlags = 1;
        }
        // requestRebind is called after the lock is released. It schedules executeBindings, which
        // clears the flag, so hasPendingBindings reports true until that pass runs.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending. The lock makes this read see the latest write
            // from invalidateAll or executeBindings.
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
                // Setting the flag to 1 is enough to mark the binding dirty, because
                // hasPendingBindings only checks for nonzero.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is rejected, and false tells the caller
        // the value was not stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so a binding pass only marks the state clean.
            mDirtyFlags = 0;
        }
    }

}
