/*
 * Lists playback speed options and reports the tapped one to an optional listener. Rows reuse the
 * timer item layout. Each bind stores the SpeedVO in the text view's tag, and one shared click
 * listener reads it back.
 */
package com.zentaro.china.child.ui.play.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.SpeedVO

class SpeedAdapter : RecyclerView.Adapter<SpeedAdapter.ItemViewHolder>() {
    /**
     * A single instance serves every row; it finds the item through the clicked view's tag.
     */
    private val itemOnClickListener = ItemOnClickListener()

    lateinit var data: List<SpeedVO>

    var listener: SpeedOnClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_timer_item, parent,false)
        )
    }

    override fun getItemCount()=data.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val vo = data[position]
        holder.tvName.text = vo.title
        // The tag is rewritten on every bind, so a recycled view reports the item it currently
        // shows.
        holder.tvName.tag = vo
        holder.tvName.setOnClickListener(itemOnClickListener)
    }

    inner class ItemViewHolder : RecyclerView.ViewHolder {

        internal val tvName: AppCompatTextView

        constructor(itemView: View) : super(itemView) {
            tvName=itemView.findViewById(R.id.tv_name)
        }

    }

    inner class ItemOnClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // The cast depends on onBindViewHolder having put a SpeedVO in this view's tag.
            val vo = view!!.tag as SpeedVO
            listener?.callBack(vo)
        }

    }

    interface SpeedOnClickListener {
        fun callBack(vo: SpeedVO)
    }
}
