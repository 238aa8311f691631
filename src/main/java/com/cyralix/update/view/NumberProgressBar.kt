/*
 * Draws a thin bar that is split at the current progress, with the percentage text in the gap, and
 * sizes itself to the taller of the text and the bar. Setting progress clamps the value and
 * redraws, and onDraw works out every position again from the current width.
 */
package com.cyralix.update.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * Horizontal progress bar of 0..100: the reached part, the percentage text at its end, then the
 * part still to go.
 */
class NumberProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val max = 100
    var progress = 0
        set(value) {
            // Values out of range are clamped, so 150 shows 100% and -5 shows 0%.
            field = value.coerceIn(0, max)
            invalidate()
        }

    private val barHeight = dp(2f)
    private val textOffset = dp(3f)
    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF3F51B5") }
    private val unreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFCCCCCC") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF3F51B5")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textHeight = (textPaint.descent() - textPaint.ascent()).toInt()
        // The height is the padding plus the larger of the text line height and the bar height,
        // fitted to the parent's spec. The width takes whatever the parent offers.
        val height = resolveSize(paddingTop + paddingBottom + maxOf(textHeight, barHeight.toInt()), heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = "$progress%"
        val textWidth = textPaint.measureText(text)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val centerY = height / 2f
        // Example with no padding: width 300, text 30 wide and offset 9 give 252 available. At 50%
        // the reached part ends at 126, the text starts at 135 and the rest starts at 174. At 100%
        // the rest would start at 300, so the check below skips it.
        val available = right - left - textWidth - textOffset * 2
        val reachedEnd = left + available * progress / max
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint)
        }
        val textStart = if (progress > 0) reachedEnd + textOffset else left
        // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs
        // vertically on the bar.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        val unreachedStart = textStart + textWidth + textOffset
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint)
        }
    }
}
