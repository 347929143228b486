/*
 * Draws the text through a horizontal gradient in which two yellow bands, mirrored about the
 * centre, move outward over 1500 ms and then restart, redrawing about every 40 ms.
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

/** Text with a light that spreads from the centre out to both ends, again and again. */
class CenterLightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        // At 750 ms into a cycle s is 0.25, so the yellow stops sit at a quarter and three
        // quarters of the width.
        val s = 0.05f + 0.4f * (SystemClock.uptimeMillis() % 1500) / 1500f
        val c = currentTextColor
        paint.shader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            intArrayOf(c, Color.YELLOW, c, Color.YELLOW, c),
            floatArrayOf(0f, 0.5f - s, 0.5f, 0.5f + s, 1f), Shader.TileMode.CLAMP
        )
        super.onDraw(canvas)
        postInvalidateDelayed(40)
    }
}
