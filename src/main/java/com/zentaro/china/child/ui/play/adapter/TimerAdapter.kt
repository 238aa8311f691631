/*
 * Lists timer options by name and forwards the tapped TimerVO to an optional listener. Each bind
 * stores the item in the text view's tag, and one shared click listener reads it back. Here data
 * is nullable, so the list stays empty until data is assigned.
 */
package com.zentaro.china.child.ui.play.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.TimerVO

class TimerAdapter :
    RecyclerView.Adapter<TimerAdapter.ItemViewHolder> {

    constructor(mActivity: BaseActivity){
        this.mActivity = mActivity
    }
    var data: List<TimerVO>? = null
    val mActivity: BaseActivity
    private val itemOnClickListener = ItemOnClickListener()

    var listener: TimerCallBackListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_timer_item, parent, false)
        )
    }

    /**
     * Null data counts as zero rows.
     */
    override fun getItemCount() =  data?.size ?: 0


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val vo = data!![position]
        holder.tvName.text = vo.name
        // The tag is rewritten on every bind, so a recycled row reports the item it currently
        // shows.
        holder.tvName.tag = vo
        holder.tvName.setOnClickListener(itemOnClickListener)
    }

    inner class ItemViewHolder : RecyclerView.ViewHolder {

        internal val tvName: AppCompatTextView

        constructor(itemView: View) : super(itemView) {
            tvName = itemView.findViewById(R.id.tv_name)
        }

    }

    inner class ItemOnClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // The cast depends on onBindViewHolder having put a TimerVO in this view's tag.
            val vo = view!!.tag as TimerVO
            listener?.callBack(vo)
        }

    }

    interface TimerCallBackListener {
        fun callBack(vo: TimerVO)
    }
}
