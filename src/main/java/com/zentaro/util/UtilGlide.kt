/*
 * Loads an image URL into an ImageView through Glide, bound to that view.
 */
package com.zentaro.util

import android.widget.ImageView
import com.bumptech.glide.Glide

object UtilGlide {

    fun loadImg(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).into(imageView)
    }
}
