/*
 * Sizes a placeholder view to the status bar's height, which it reads from the framework's own
 * dimension resource.
 */
package com.zentaro.util

import android.app.Activity
import android.content.Context
import android.view.View

object UtilStatusBar {

    /**
     * 状态栏高度（px）
     */
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the framework has no such resource, which leaves the placeholder flat.
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    /**
     * 把占位 view 的高度设为状态栏高度，用于沉浸式状态栏下的顶部留白
     */
    fun setSystemStatusView(activity: Activity, view: View) {
        val lp = view.layoutParams
        // The view must already have layout parameters, for example from its parent in the layout.
        lp.height = getStatusBarHeight(activity)
        view.layoutParams = lp
    }
}
