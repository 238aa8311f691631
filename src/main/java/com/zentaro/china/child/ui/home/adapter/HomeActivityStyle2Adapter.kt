/*
 * Shows a list of HomeBookVO entries as cards, each with a cover image and a title, and opens the
 * book's details screen when a card is tapped. The holder sizes each card once when it is created,
 * and onBindViewHolder only fills in content, padding and the click target for the given position.
 * The data field has to be assigned before the RecyclerView first asks for getItemCount.
 */
package com.zentaro.china.child.ui.home.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.HomeBookVO
import com.zentaro.china.child.ui.book.BookDetailsActivity
import com.zentaro.util.UtilDisplay
import com.zentaro.util.UtilGlide

class HomeActivityStyle2Adapter(val mActivity: BaseActivity) : RecyclerView.Adapter<HomeActivityStyle2Adapter.ItemViewHolder>() {

    /**
     * This is lateinit, so reading it before assignment, for example through getItemCount, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: MutableList<HomeBookVO>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_home_activity_style_2_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val vo = data[position]
        UtilGlide.loadImg(vo.bookImg, holder.ivBookImg)
        holder.tvBookTitle.text = vo.bookTitle
        // Only items after the first get a 10dp left padding, so there is spacing between cards
        // but not before the first one.
        if (position == 0) {
            holder.itemView.setPadding(0, 0, 0, 0)
        } else {
            holder.itemView.setPadding(UtilDisplay.dip2px(mActivity, 10f), 0, 0, 0)
        }

        // Each bind replaces the listener, so the captured vo always matches the item currently
        // shown in this recycled holder.
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("bookId", vo.bookId)
            mActivity.intent(BookDetailsActivity::class.java, bundle)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.card_view)
        val ivBookImg: ImageView = itemView.findViewById(R.id.iv_book_img)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tv_book_title)

        init {
            // The square side is (screen width − 50dp) × 2 / 5 in integer pixels. For example, a
            // 1080px screen at density 3 gives (1080 − 150) × 2 / 5 = 372px.
            val width = (UtilDisplay.getScreenWidth(itemView.context) - UtilDisplay.dip2px(itemView.context, 50f)) * 2 / 5
            val params = LinearLayout.LayoutParams(width, width)
            val titleParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            cardView.layoutParams = params
            // This margin is 10 raw pixels, not 10dp, unlike the padding set in onBindViewHolder.
            titleParams.topMargin = 10
            tvBookTitle.layoutParams = titleParams
        }
    }
}
