/*
 * Starts or finishes activities and calls overridePendingTransition right after, which is what
 * lets the given slide pair replace the default animation.
 */
package com.zentaro.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zentaro.R

/**
 * 带转场动画的页面跳转与关闭
 */
object UtilIntent {

    /**
     * 新页面从右侧进入
     */
    fun intentDIY(activity: Activity, cls: Class<*>, bundle: Bundle? = null) {
        start(activity, cls, bundle, R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * 新页面从左向右进入
     */
    fun intentDIYLeftToRight(activity: Activity?, cls: Class<*>, bundle: Bundle? = null) {
        // A null activity throws here through the non-null assertion.
        start(activity!!, cls, bundle, R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * 新页面从底部向上进入
     */
    fun intentDIYBottomToTop(activity: Activity, cls: Class<*>, bundle: Bundle? = null) {
        start(activity, cls, bundle, R.anim.slide_in_bottom, R.anim.anim_stay)
    }

    /**
     * 关闭页面，向右侧退出
     */
    fun finishDIY(activity: Activity) {
        activity.finish()
        // Uses the same enter and exit pair as intentDIYLeftToRight, so closing slides the page
        // away to the right.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * 关闭页面，向底部退出
     */
    fun finishDIYBottomToTop(activity: Activity) {
        activity.finish()
        activity.overridePendingTransition(R.anim.anim_stay, R.anim.slide_out_bottom)
    }

    private fun start(activity: Activity, cls: Class<*>, bundle: Bundle?, enterAnim: Int, exitAnim: Int) {
        val intent = Intent(activity, cls)
        // Without a bundle the intent carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        activity.startActivity(intent)
        activity.overridePendingTransition(enterAnim, exitAnim)
    }
}
