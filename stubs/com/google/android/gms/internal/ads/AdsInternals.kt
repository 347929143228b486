// Stand-ins for the Google Mobile Ads internals that R$styleable.java names: only what it calls.
package com.google.android.gms.internal.ads

interface zzdr {
    fun zza(obj: Any?)
}

interface zzdq {
    fun zza(obj: Any?, ignored: zzaa?)
}

class zzdtw(val size: Int)

class zzit

class zzkr

class zzcd

class zzaa
