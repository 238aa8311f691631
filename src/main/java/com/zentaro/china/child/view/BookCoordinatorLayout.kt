package com.zentaro.china.child.view

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The book details page's CoordinatorLayout (collapsing header over the chapter list). It sits in
 * a RelativeLayout, whose bottom margin the page moves to make room for the mini player.
 */
class BookCoordinatorLayout : CoordinatorLayout {
    /**
     * These forward the three standard view constructors, so the layout can be inflated from XML
     * with or without a style.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
