package com.zentaro.china.child.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The player's seek bar. progress and max are in milliseconds; the thumb is a rounded label that
 * shows "played/total" as mm:ss.
 */
class CustomSeekBar : AppCompatSeekBar {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF333333")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }

    init {
        val gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics)
        // The width fits a label with two-digit minutes, plus one gap on each side.
        val thumbWidth = (textPaint.measureText("00:00/00:00") + gap * 2).toInt()
        // The height is the text height plus one gap, half above and half below.
        val thumbHeight = (textPaint.descent() - textPaint.ascent() + gap).toInt()
        thumb = GradientDrawable().apply {
            setColor(Color.WHITE)
            // Half the height as the radius gives the thumb fully rounded ends.
            cornerRadius = thumbHeight / 2f
            setSize(thumbWidth, thumbHeight)
        }
        // The label is wider than a round thumb: half of it on either side keeps it inside the view.
        setPadding(thumbWidth / 2, paddingTop, thumbWidth / 2, paddingBottom)
        // If the track were split around the thumb, a gap would show behind the label.
        splitTrack = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The thumb is drawn translated by (paddingLeft - thumbOffset, paddingTop).
        val bounds = thumb.bounds
        val x = paddingLeft - thumbOffset + bounds.exactCenterX()
        // Subtracting half of descent plus ascent puts the text's visual middle on the thumb's
        // center line.
        val y = paddingTop + bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText("${formatTime(progress)}/${formatTime(max)}", x, y, textPaint)
    }

    private fun formatTime(millis: Int): String {
        // The value truncates to whole seconds and minutes never wrap into hours. For example,
        // 3725000 ms shows 62:05.
        val seconds = millis / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
