/*
 * Update check response with a code, content, title, type and url.
 */
package com.zentaro.china.child.bean.result

data class ApkUpdateResult(
    val code: Int,
    val content: String,
    val title: String,
    val type: Int,
    val url: String
)
