/*
 * Feeds the grid inside a grid-style home section, where entries with type 0 become square book
 * cells and every other type gets the ad layout. getItemViewType and onBindViewHolder both read
 * data by position. getItemCount reports zero while data is null, so their null assertions are
 * only reached once data is set. Each holder works out its square cell size from the screen width
 * when it is created, and tapping a book cell opens BookDetailsActivity with that book's id.
 */
package com.zentaro.china.child.ui.home.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.HomeBookVO
import com.zentaro.china.child.ui.book.BookDetailsActivity
import com.zentaro.util.UtilDisplay
import com.zentaro.util.UtilGlide

class HomeActivityStyle1Adapter(val mActivity: BaseActivity) : RecyclerView.Adapter<ViewHolder>() {
    var data: List<HomeBookVO>? = null
    private val ITEM_FIRST = 1
    private val ITEM_SECOND = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == ITEM_FIRST) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_home_activity_style_1_item, parent, false)
            ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(
                parent.context
            ).inflate(R.layout.recycler_ad_item, parent, false)
            AdItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The click listener is replaced on every bind, so a recycled holder always carries the
        // current item's bookId.
        val vo = data!![position]
        when (getItemViewType(position)) {
            ITEM_FIRST -> {
                val itemViewHolder = holder as ItemViewHolder
                itemViewHolder.tvBookTitle.text = vo.bookTitle
                UtilGlide.loadImg(vo.bookImg, itemViewHolder.ivBookImg)
                holder.itemView.setOnClickListener {
                    val bundle = Bundle()
                    // BookDetailsActivity receives the id under the "bookId" key.
                    bundle.putInt("bookId", vo.bookId)
                    mActivity.intent(BookDetailsActivity::class.java, bundle)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (data!![position].type == 0) {
            ITEM_FIRST
        } else {
            ITEM_SECOND
        }
    }

    override fun getItemCount(): Int {
        return if (null == data) 0 else data!!.size
    }

    inner class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        val ivBookImg: ImageView
        val tvBookTitle: TextView

        /**
         * Worked example: on a 1080-pixel-wide screen where dip2px(20) returns 60, (1080 - 60 -
         * 30) / 2 gives 495 pixels per side. The 30 matches the grid gap set in
         * HomeActivityAdapter.
         */
        init {
            /**
             * (width - padding - space) / 2
             */
            val cellSize = (UtilDisplay.getScreenWidth(itemView.context)
                    - UtilDisplay.dip2px(itemView.context, 20f) - 30) / 2
            ivBookImg = itemView.findViewById(R.id.iv_book_img)
            // Square params of that size replace whatever size the layout declared for the image.
            ivBookImg.layoutParams = FrameLayout.LayoutParams(cellSize, cellSize)
            tvBookTitle = itemView.findViewById(R.id.tv_book_title)
        }
    }

    inner class AdItemViewHolder(itemView: View) : ViewHolder(itemView) {
        val llLayout: LinearLayout
        val cardView: CardView
        val tvAdAction: TextView
        val llAd: LinearLayout
        val ivAdLogo: ImageView
        val tvAdTitle: TextView

        init {
            val cellSize = (UtilDisplay.getScreenWidth(itemView.context)
                    - UtilDisplay.dip2px(itemView.context, 20f) - 30) / 2
            llLayout = itemView.findViewById(R.id.ll_layout)
            cardView = itemView.findViewById(R.id.card_view)
            // The ad card gets the same square size, so it lines up with the book cells in the
            // two-column grid.
            cardView.layoutParams = LinearLayout.LayoutParams(cellSize, cellSize)
            tvAdAction = itemView.findViewById(R.id.tv_ad_action)
            llAd = itemView.findViewById(R.id.ll_ad)
            ivAdLogo = itemView.findViewById(R.id.iv_ad_logo)
            tvAdTitle = itemView.findViewById(R.id.tv_ad_title)
        }
    }
}
