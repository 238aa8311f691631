/*
 * Shows recommended books as cover images with titles. Tapping a row opens BookDetailsActivity
 * through the activity's intent helper and passes the book's bookId in a Bundle. Each view holder
 * sizes its cover once, when it is created, from the screen width. Rebinding a recycled holder
 * therefore keeps that size.
 */
package com.zentaro.china.child.ui.play.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.BookVO
import com.zentaro.china.child.ui.book.BookDetailsActivity
import com.zentaro.util.UtilDisplay
import com.zentaro.util.UtilGlide

class PlayRecommendBookListAdapter(val mActivity: BaseActivity) :
    RecyclerView.Adapter<PlayRecommendBookListAdapter.ItemViewHolder>() {

    /**
     * Must be set before the list is shown; getItemCount reads it.
     */
    lateinit var data: List<BookVO>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_play_recommend_book_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val vo = data[position]
        UtilGlide.loadImg(vo.bookImg, holder.ivBookImg)
        holder.tvBookTitle.text = vo.bookTitle
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("bookId", vo.bookId)
            mActivity.intent(BookDetailsActivity::class.java, bundle)
        }
    }

    override fun getItemCount() = data.size

    inner class ItemViewHolder : RecyclerView.ViewHolder {
        val ivBookImg: ImageView
        val tvBookTitle: TextView

        constructor(itemView: View) : super(itemView) {
            ivBookImg = itemView.findViewById(R.id.iv_book_img)
            tvBookTitle = itemView.findViewById(R.id.tv_book_title)
            // square cover, two per row
            val padding = 20
            // The width is the screen width minus dip2px(40) and twice the padding, then halved.
            // For example, with a 1080px screen and a dip2px result of 120: (1080 - 120 - 40) / 2
            // = 460px. The padding is used as raw pixels.
            val width: Int = (UtilDisplay.getScreenWidth(itemView.context) - UtilDisplay.dip2px(itemView.context, 40F) - padding * 2) / 2
            // Setting the height equal to the width makes the cover square; this replaces whatever
            // layout params the inflated view had.
            ivBookImg.layoutParams = FrameLayout.LayoutParams(width, width)
        }

    }

}
