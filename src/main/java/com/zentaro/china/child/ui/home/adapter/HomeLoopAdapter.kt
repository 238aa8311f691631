/*
 * Binds each LoopVO to an image-and-title row and turns a tap into navigation. The row's click
 * listener reads the bound entry's loopType and builds a Bundle for the page it opens. The rows
 * shown are whatever data holds when RecyclerView asks for the count and binds a position.
 */
package com.zentaro.china.child.ui.home.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.LoopVO
import com.zentaro.china.child.ui.book.BookDetailsActivity
import com.zentaro.china.child.ui.home.WebActivity
import com.zentaro.util.UtilGlide
import com.zentaro.util.UtilIntent

/**
 * Loop entries at the top of the home screen. loopType 1 opens book details with the entry's id as
 * bookId; any other type opens loopLink in the web page.
 */
class HomeLoopAdapter(private val mActivity: BaseActivity) : RecyclerView.Adapter<HomeLoopAdapter.ItemViewHolder>() {
    /**
     * Read on every count and bind, so a newly assigned list shows only after the caller notifies
     * the adapter.
     */
    var data: List<LoopVO> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_home_loop_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val vo = data[position]
        UtilGlide.loadImg(vo.loopImg, holder.ivLoopImg)
        holder.tvLoopTitle.text = vo.loopTitle
        // The listener closes over this position's vo, so rebinding a recycled holder replaces it
        // with the new entry's.
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            if (vo.loopType == 1) {
                bundle.putInt("bookId", vo.id)
                // Opens through the activity's own intent helper, without the slide pair used for
                // the web page.
                mActivity.intent(BookDetailsActivity::class.java, bundle)
            } else {
                bundle.putString("url", vo.loopLink)
                bundle.putString("title", vo.loopTitle)
                UtilIntent.intentDIYLeftToRight(mActivity, WebActivity::class.java, bundle)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivLoopImg: ImageView = itemView.findViewById(R.id.iv_loop_img)
        val tvLoopTitle: TextView = itemView.findViewById(R.id.tv_loop_title)
    }
}
