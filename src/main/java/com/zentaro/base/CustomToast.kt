/*
 * Builds a short toast, centred on screen, from the custom toast layout with the given text.
 */
package com.zentaro.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.zentaro.R

/**
 * 自定义样式的 Toast，居中显示
 */
object CustomToast {

    fun makeText(context: Context, text: String): Toast {
        val view = LayoutInflater.from(context).inflate(R.layout.base_custom_toast, null)
        view.findViewById<TextView>(R.id.tv_toast).text = text
        // The toast is made on the application context and returned without being shown, so the
        // caller must call show().
        val toast = Toast(context.applicationContext)
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        return toast
    }
}
