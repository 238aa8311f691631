/*
 * Reserves a strip after each child of a RecyclerView and paints it. getItemOffsets makes the gap,
 * and onDraw, which runs before the children are drawn, fills the same strip with paint. Both read
 * dividerSize, so a setDividerSize call applies from the next layout and draw.
 */
package com.zentaro.china.child.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider after every item of a linear list: below it for VERTICAL (1), right of it for
 * HORIZONTAL (0), dividerSize px thick, in dividerColor (0 leaves only the gap).
 */
class CustomItemDecoration(
    private val orientation: Int,
    dividerColor: Int = Color.parseColor("#FFEEEEEE")
) : RecyclerView.ItemDecoration() {

    private var dividerSize = 1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dividerColor
        style = Paint.Style.FILL
    }

    fun setDividerSize(size: Int) {
        dividerSize = size
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than RecyclerView.VERTICAL is handled as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize)
        } else {
            outRect.set(0, 0, dividerSize, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A color of 0 is fully transparent, so drawing is skipped and only the offset remains.
        if (paint.color == 0) {
            return
        }
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.VERTICAL) {
                // The strip starts below the child's bottom margin: bottom 300, bottomMargin 8 and
                // dividerSize 2 fill y 308 to 310 across the padded width.
                val top = child.bottom + params.bottomMargin
                c.drawRect(
                    parent.paddingLeft.toFloat(), top.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (top + dividerSize).toFloat(), paint
                )
            } else {
                val left = child.right + params.rightMargin
                c.drawRect(
                    left.toFloat(), parent.paddingTop.toFloat(),
                    (left + dividerSize).toFloat(), (parent.height - parent.paddingBottom).toFloat(), paint
                )
            }
        }
    }
}
