package kotlin

import android.text.TextUtils

import com.facebook.appevents.eventdeactivation.EventDeactivationManager
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.gms.ads.internal.overlay.zzo
import com.google.android.gms.internal.ads.zzdii
import com.google.android.gms.internal.measurement.zznj
import com.google.android.gms.internal.measurement.zznk
import com.google.android.gms.measurement.internal.zzed
import com.google.android.gms.measurement.internal.zzeg
import com.google.android.gms.measurement.internal.zzeh

import kotlin.internal.PlatformImplementationsKt

/**
 * The three companion fields are separate instances of this same class.
 */
class ExceptionsKt: FeatureManager.Callback,zzdii,zzed {
     companion object{
         @JvmField
         val INSTANCE = ExceptionsKt()
         @JvmField
         val zza = ExceptionsKt()
         @JvmField
         val `zza$1` = ExceptionsKt()

         @JvmStatic
         fun zzb(string: String?): String {
             // Null or empty input throws. Otherwise the same string comes back typed as non-null.
             if (TextUtils.isEmpty(string)) {
                 throw IllegalArgumentException()
             }
             return string!!
         }

         @JvmStatic
         fun zza(i: Int, i2: Int) {
             // The valid range is 0 until i2, so i equal to i2 also throws.
             if (i < 0 || i >= i2) {
                 throw IndexOutOfBoundsException()
             }
         }

         @JvmStatic
         fun addSuppressed(cause: Throwable, exception: Throwable) {
             // A throwable is never added to itself, because Throwable.addSuppressed rejects
             // self-suppression.
             if (cause !== exception) {
                 PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(cause, exception)
             }
         }

         @JvmStatic
         fun zza(target: Throwable, suppressed: Throwable) {
             try {
                 // Any failure of the reflective call is swallowed, and the suppressed throwable
                 // is then dropped.
                 Throwable::class.java.getDeclaredMethod("addSuppressed", Throwable::class.java)
                     .invoke(target, suppressed)
             } catch (ignored: Exception) {
                 // ignored
             }
         }

         @JvmStatic
         fun zzc(z: Boolean) {
             if (!z) {
                 throw IllegalArgumentException()
             }
         }

         @JvmStatic
         fun zzd(z: Boolean, obj: Any?) {
             if (!z) {
                 // obj must be a String or null, or the cast throws ClassCastException instead.
                 throw IllegalArgumentException(obj as String?)
             }
         }

         @JvmStatic
         fun zze(z: Boolean) {
             if (!z) {
                 throw IllegalStateException()
             }
         }

         @JvmStatic
         fun zzf(z: Boolean, obj: Any?) {
             if (!z) {
                 throw IllegalStateException(obj as String?)
             }
         }
     }

    /**
     * Only a true result enables deactivation. This is skipped while CrashShield marks the manager
     * as crashing, and any throw goes to CrashShield.
     */
    override fun onCompleted(z: Boolean) {
        if (z) {
            val field = EventDeactivationManager.enabled
            if (!CrashShieldHandler.isObjectCrashing(EventDeactivationManager::class.java)) {
                try {
                    EventDeactivationManager.enabled =
                        true
                    EventDeactivationManager.initialize()
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(
                        th,
                        EventDeactivationManager::class.java
                    )
                }
            }
        }
    }


    override fun zza_3(): Any? {
        val holder: zzeg = zzeh.zza
        return (zznj.zza.zzb.zza() as zznk).zza()
    }

    override fun zza(obj: Any) {
        (obj as zzo).zzbC()
    }

}
