/*
 * Concrete binding for the main layout. mapBindings fills a 34-slot array from the view-id table.
 * The private constructor casts 25 slots into the base-class fields and 8 more into locals, then
 * attaches the binding to the root and schedules one rebind. No variables or observable fields
 * exist, so setVariable and onFieldChange refuse everything and executeBindings only resets the
 * dirty flags.
 */
package com.evdetra.speedbooster.databinding;

import android.view.View;

import com.evdetra.speedbooster.R;

public final class ActivityMainBindingImpl extends ActivityMainBinding  {

    /**
     * The numbers are indices into the bindings array, and slot 0 is left for the root
     * ConstraintLayout. For example, R.id.good maps to 26, so bindings[26] becomes the good field.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pv_view, 1);
        sViewsWithIds.put(R.id.topView, 2);
        sViewsWithIds.put(R.id.aView, 3);
        sViewsWithIds.put(R.id.translateView, 4);
        sViewsWithIds.put(R.id.dView, 5);
        sViewsWithIds.put(R.id.cView, 6);
        sViewsWithIds.put(R.id.bView, 7);
        sViewsWithIds.put(R.id.middleView, 8);
        sViewsWithIds.put(R.id.eView, 9);
        sViewsWithIds.put(R.id.name, 10);
        sViewsWithIds.put(R.id.adContainer, 11);
        sViewsWithIds.put(R.id.coreView, 12);
        sViewsWithIds.put(R.id.vpnImg, 13);
        sViewsWithIds.put(R.id.vpnMessage, 14);
        sViewsWithIds.put(R.id.vpnMsgBtn, 15);
        sViewsWithIds.put(R.id.seView, 16);
        sViewsWithIds.put(R.id.sTitle, 17);
        sViewsWithIds.put(R.id.sImg, 18);
        sViewsWithIds.put(R.id.sContent, 19);
        sViewsWithIds.put(R.id.eTitle, 20);
        sViewsWithIds.put(R.id.eImg, 21);
        sViewsWithIds.put(R.id.eContent, 22);
        sViewsWithIds.put(R.id.space, 23);
        sViewsWithIds.put(R.id.tapView, 24);
        sViewsWithIds.put(R.id.tapBg, 25);
        sViewsWithIds.put(R.id.good, 26);
        sViewsWithIds.put(R.id.tapGroup, 27);
        sViewsWithIds.put(R.id.vpnCenterImg, 28);
        sViewsWithIds.put(R.id.runningImg, 29);
        sViewsWithIds.put(R.id.timeHour, 30);
        sViewsWithIds.put(R.id.time, 31);
        sViewsWithIds.put(R.id.timeContent, 32);
        sViewsWithIds.put(R.id.timeView, 33);
    }

    public ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size is 34: the highest slot, 33, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched to the base constructor's alphabetical parameters by position. For
        // example, aView is slot 3, adContainer is slot 11 and bView is slot 7. A slot whose view
        // has a different class fails here with ClassCastException.
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.view.View) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.TextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.Group) bindings[27]
            , (android.view.View) bindings[24]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (androidx.constraintlayout.widget.Group) bindings[33]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.evdetra.speedbooster.leopardView.text.StartLightView) bindings[14]
            , (com.evdetra.speedbooster.leopardView.text.CenterLightView) bindings[15]
            );
        // Views without a field of their own; cast only to check their types.
        androidx.appcompat.widget.AppCompatImageView eImg = (androidx.appcompat.widget.AppCompatImageView) bindings[21];
        android.widget.TextView eTitle = (android.widget.TextView) bindings[20];
        // pvView, from slot 1, is dropped after the cast, so the ParticleView is reachable only
        // through the view tree.
        com.evdetra.speedbooster.leopardView.bubble.ParticleView pvView = (com.evdetra.speedbooster.leopardView.bubble.ParticleView) bindings[1];
        androidx.appcompat.widget.AppCompatImageView sImg = (androidx.appcompat.widget.AppCompatImageView) bindings[18];
        android.widget.TextView sTitle = (android.widget.TextView) bindings[17];
        android.widget.Space space = (android.widget.Space) bindings[23];
        androidx.appcompat.widget.AppCompatImageView tapBg = (androidx.appcompat.widget.AppCompatImageView) bindings[25];
        android.widget.TextView timeContent = (android.widget.TextView) bindings[32];
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Runs after slot 0's tag has been cleared, so a later lookup finds the binding under
        // R.id.dataBinding.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // The flag value 1 marks a pending pass, and requestRebind schedules
                // executeBindings to run it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction or invalidateAll until executeBindings clears the
            // flags.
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
        // The layout has no variables, so every id gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the only effect, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
