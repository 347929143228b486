/*
 * Draws the text through a gradient whose yellow band, a third of the width wide, sweeps from left
 * to right every 2000 ms, redrawing about every 40 ms.
 */
package com.evdetra.speedbooster.leopardView.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Text with a band of light that runs from the start to the end, again and again. */
class StartLightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val band = width / 3f
        // For width 300 the band is 100 and x runs from 0 to 400, so the band starts just off the
        // left edge and ends just off the right.
        val x = (width + band) * (SystemClock.uptimeMillis() % 2000) / 2000f
        val c = currentTextColor
        paint.shader = LinearGradient(
            x - band, 0f, x, 0f, intArrayOf(c, Color.YELLOW, c), null, Shader.TileMode.CLAMP
        )
        super.onDraw(canvas)
        postInvalidateDelayed(40)
    }
}
