/*
 * Holds attribute-id arrays for three styleable groups and a shared zdtw holder built with 0. It
 * also has a search helper that tolerates a null array, and two zza overrides that do nothing but
 * cast their argument.
 */
package com.evdetra.speedbooster;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.ads.zzaa;
import com.google.android.gms.internal.ads.zzcd;
import com.google.android.gms.internal.ads.zzdq;
import com.google.android.gms.internal.ads.zzdr;
import com.google.android.gms.internal.ads.zzdtw;
import com.google.android.gms.internal.ads.zzit;
import com.google.android.gms.internal.ads.zzkr;

public final class R$styleable implements zzdr, zzdq {
    /**
     * Each array lists attribute ids. An attribute's position in its array is the index used to
     * read it from a TypedArray obtained with that array.
     */
    public static final int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
    public static final int[] CoordinatorLayout_Layout = {android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
    public static final zzdtw emptyHolder = new zzdtw(0);
    public static final int[] ParticleView = {R.attr.pv_alpha, R.attr.pv_background, R.attr.pv_color, R.attr.pv_count, R.attr.pv_max_size, R.attr.pv_min_size};

    public R$styleable() {
    }

    public R$styleable(zzit ignored) {
    }

    /**
     * A null array counts as length 0, so the result is false. Elements are compared with
     * Objects.equal, so a null element matches a null obj. For example, contains(new
     * Object[]{null}, null) is true.
     */
    public static boolean contains(Object[] array, Object obj) {
        int length = array != null ? array.length : 0;
        for (int i = 0; i < length; i++) {
            if (Objects.equal(array[i], obj)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null argument passes the cast. Any non-null object that is not a zzkr throws
     * ClassCastException.
     */
    @Override
    public final void zza(Object obj) {
        // Only checks the argument's type.
        zzkr value = (zzkr) obj;
    }

    /**
     * The zzaa argument is not read. A null obj passes the cast, and any other non-zzcd object
     * throws ClassCastException.
     */
    @Override
    public final void zza(Object obj, zzaa ignored) {
        // Only checks the argument's type.
        zzcd value = (zzcd) obj;
    }
}
