/*
 * Declares a single no-argument callback that implementers run when notified.
 */
package com.zentaro.china.child.common.listener

/**
 * 功能：回调接口
 *
 */
interface CallBackListener {
    fun callBack()
}
