package com.google.android.gms.internal.ads

object zzawv {
    var leopardServer = ""
}
