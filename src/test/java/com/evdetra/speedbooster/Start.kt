/*
 * Follows the launch chain: each round builds the activity the current intent names, runs one
 * simulated second, and saves a PNG of its decor view. It then waits up to 30 more looper seconds
 * for the next started activity, dismissing any showing dialog along the way. Native graphics mode
 * and the fixed qualifiers give the drawing real pixels at a set screen size.
 */
package com.evdetra.speedbooster

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app the way Android does, with Robolectric as the host: the Application named in the
 * manifest, then the MAIN/LAUNCHER activity, until the splash hands over to the main screen.
 * Run with `mvn -B test -Dtest=Start`; screens go to target/screens. A start, not a test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // The manifest's MAIN/LAUNCHER intent; the !! fails the run if the package has no launcher
        // activity.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var step = 0
        // At most three screens, so a chain that keeps starting activities still ends.
        while (step < 3) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            println("in front: ${activity.javaClass.simpleName}")
            // One second of simulated time lets posted work and short timers run before the
            // screenshot.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            screen(activity, "${++step}-${activity.javaClass.simpleName}")
            var next = shadowOf(activity).nextStartedActivity
            var waited = 0
            // Polls in one-second steps, up to 30, because the splash may start the next screen
            // only after a timer or an ad callback.
            while (next == null && waited++ < 30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                // A showing dialog is dismissed so that a hand-over waiting behind it can
                // continue.
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                    println("in front: interstitial ad over ${activity.javaClass.simpleName}; closing it")
                    it.dismiss()
                }
                next = shadowOf(activity).nextStartedActivity
            }
            // With no hand-over within the wait, the run ends on the current screen.
            if (next == null) break
            intent = next
        }
    }

    private fun screen(activity: Activity, name: String) {
        val view = activity.window.decorView
        // Needs a laid-out decor view; createBitmap throws if the width or height is zero.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and mkdirs creates target/screens on the
        // first write.
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }
}
