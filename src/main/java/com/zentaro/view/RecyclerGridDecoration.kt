/*
 * Spaces GridLayoutManager cells by span index and handles items that span several columns.
 */
package com.zentaro.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：列间距取 drawable 的 intrinsicWidth，行间距取 intrinsicHeight，各列等宽
 */
class RecyclerGridDecoration(context: Context, private val divider: Drawable) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any other layout manager makes this cast fail.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount
        val lp = view.layoutParams as GridLayoutManager.LayoutParams
        val space = divider.intrinsicWidth
        outRect.left = lp.spanIndex * space / spanCount
        // With spanCount 3 and width 30, a one-span cell at index 1 gets left 10 and right 10, and
        // a two-span cell at index 0 gets left 0 and right 10.
        outRect.right = space - (lp.spanIndex + lp.spanSize) * space / spanCount
        val position = parent.getChildAdapterPosition(view)
        // Only rows after the first get a top gap.
        if (layoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount) > 0) {
            outRect.top = divider.intrinsicHeight
        }
    }
}
