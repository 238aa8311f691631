/*
 * Dialog that shows the loading layout over a transparent window.
 */
package com.zentaro.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.zentaro.R

/**
 * 加载中对话框
 */
class LoadingDialog(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.base_loading_dialog)
        // A touch outside does not close it. The back key still cancels it, because the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
