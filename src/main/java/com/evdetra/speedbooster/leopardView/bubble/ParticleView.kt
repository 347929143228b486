/*
 * Draws randomly placed circles that rise by their own speed each frame and reappear below the
 * bottom once fully above the top, redrawing about every 30 ms. Colour, alpha, background, count
 * and radius range are read once from styled attributes in init. The bubble list is filled on the
 * first draw that has a nonzero size and is reused after that.
 */
package com.evdetra.speedbooster.leopardView.bubble

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.evdetra.speedbooster.`R$styleable`
import kotlin.random.Random

/** Bubbles of pv_color at pv_alpha, sized pv_min_size..pv_max_size, rising over pv_background. */
class ParticleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val bgColor: Int
    private val count: Int
    private val minSize: Float
    private val maxSize: Float
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Each bubble is x, y, radius, speed in px per frame.
    private val bubbles = ArrayList<FloatArray>()

    init {
        val a = context.obtainStyledAttributes(attrs, `R$styleable`.ParticleView)
        paint.color = a.getColor(2, Color.WHITE)
        // The attribute is a 0..1 fraction scaled to the paint's 0..255 alpha, so the default 0.5
        // gives 127.
        paint.alpha = (a.getFloat(0, 0.5f) * 255).toInt()
        bgColor = a.getColor(1, Color.TRANSPARENT)
        count = a.getInt(3, 20)
        minSize = a.getDimension(5, 4f)
        maxSize = a.getDimension(4, 16f)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(bgColor)
        if (bubbles.isEmpty() && width > 0 && height > 0) repeat(count) {
            val r = minSize + Random.nextFloat() * (maxSize - minSize)
            // Speed falls between 0.5 and 1.5 px per frame.
            bubbles.add(floatArrayOf(Random.nextFloat() * width, Random.nextFloat() * height, r, 0.5f + Random.nextFloat()))
        }
        for (b in bubbles) {
            b[1] -= b[3]
            if (b[1] < -b[2]) b[1] = height + b[2]
            canvas.drawCircle(b[0], b[1], b[2], paint)
        }
        postInvalidateDelayed(30)
    }
}
