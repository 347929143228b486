package com.evdetra.speedbooster.leopardView.flash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

/**
 * Splash animation host: FlashActivity adds the four circles and moves them along these paths.
 * Each path starts where its circle stands now, so the phases join without jumps.
 */
class LauncherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    companion object {
        const val ANIMATOR_TIME = 1000L
    }

    lateinit var purple: ImageView
    lateinit var yellow: ImageView
    lateinit var blue: ImageView
    lateinit var red: ImageView
    lateinit var redAll: ObjectAnimator
    lateinit var yellowAll: ObjectAnimator
    lateinit var purpleAll: ObjectAnimator
    lateinit var blueAll: ObjectAnimator

    val dp80 = (80 * resources.displayMetrics.density).toInt()

    private val running = HashSet<Animator>()
    val allIsFinish get() = running.isEmpty()

    // Distance from the centre to the corners the circles spread to.
    private val d get() = if (width > 0 && height > 0) minOf(width, height) / 5f else dp80.toFloat()

    // Phase 1: from the centre to the four corners.
    val redPath1 get() = pathTo(red, -d, -d)
    val yellowPath1 get() = pathTo(yellow, d, -d)
    val bluePath1 get() = pathTo(blue, d, d)
    val purplePath1 get() = pathTo(purple, -d, d)

    // Phase 2: each circle swaps to the opposite corner.
    val redPath2 get() = pathTo(red, d, d)
    val purplePath2 get() = pathTo(purple, d, -d)
    val yellowPath2 get() = pathTo(yellow, -d, d)
    val bluePath2 get() = pathTo(blue, -d, -d)

    // Final places: one row through the centre.
    val yellowLocate get() = pathTo(yellow, -1.5f * d, 0f)
    val blueLocate get() = pathTo(blue, -0.5f * d, 0f)
    val redLocate get() = pathTo(red, 0.5f * d, 0f)
    val purpleLocate get() = pathTo(purple, 1.5f * d, 0f)

    /** A curve from the view's current translation to (x, y), bowing to one side. */
    private fun pathTo(view: View, x: Float, y: Float) = Path().apply {
        val sx = view.translationX
        val sy = view.translationY
        moveTo(sx, sy)
        quadTo((sx + x) / 2 + (y - sy) / 2, (sy + y) / 2 - (x - sx) / 2, x, y)
    }

    fun setAnimation(view: View, path: Path) {
        val animator = ObjectAnimator.ofFloat(view, "translationX", "translationY", path).apply {
            duration = ANIMATOR_TIME
            setAutoCancel(true)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    running.add(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    running.remove(animation)
                }
            })
        }
        when (view) {
            red -> redAll = animator
            yellow -> yellowAll = animator
            purple -> purpleAll = animator
            blue -> blueAll = animator
        }
    }
}
