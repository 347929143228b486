/*
 * Process-wide mutable flags that screens read and write, and that resetAppState puts back.
 */
package com.google.android.gms.internal.ads

object LeopardFlags {
    var leopardColdStart = true
    var isClickVpnBtn = false
    var isLinkVpn = false
    var isOrganic = false
}
