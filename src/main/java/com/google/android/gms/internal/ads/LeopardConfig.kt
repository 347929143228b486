/*
 * Holds a process-wide server configuration string that RemoteConfigUtil.set() fills.
 */
package com.google.android.gms.internal.ads

object LeopardConfig {
    var leopardServer = ""
}
