/*
 * Shows a selectable list of audios for batch download and keeps the chosen ones in selectData.
 * downloadMap, keyed by audio id as a string, holds existing download records. A record with
 * status 1 to 4 disables the row, while any other status, or no record, leaves it selectable. Row
 * taps toggle selection, redraw the list and notify listener, but allSelect and allUnSelect change
 * selectData alone.
 */
package com.zentaro.china.child.ui.book.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.listener.CallBackListener
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.util.UtilGlide

import de.hdodenhof.circleimageview.CircleImageView

class BatchSelectDownloadAdapter : RecyclerView.Adapter<BatchSelectDownloadAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val ivSelect: ImageView = itemView.findViewById(R.id.iv_select)
        internal val civImg: CircleImageView = itemView.findViewById(R.id.civ_img)
        internal val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

    }

    /**
     * Must be set before the list binds or counts rows, because an unassigned lateinit property
     * throws.
     */
    lateinit var data: List<AudioVO>
    /**
     * Membership checks use AudioVO equality, so the same items from data must be compared.
     */
    val selectData: MutableList<AudioVO> = mutableListOf()
    var listener: CallBackListener? = null;
    private val selectOnClickListener = ItemSelectOnClickListener()
    /**
     * Lookups use audioId.toString(), so keys must be stored in that form or no row will match.
     */
    var downloadMap: MutableMap<String, DBAudioVO> = hashMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_batch_select_download_item, parent, false)
        return ItemViewHolder(view)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        var vo = data[position]

        UtilGlide.loadImg(vo.bookImg, holder.civImg)
        // With no record, the else branch treats the audio the same as a selectable status.
        val dbVO = downloadMap[vo.audioId.toString()]
        if (dbVO != null) {
            when (dbVO.status) {
                // Statuses outside 1..4, for example 0 or 5, keep the row selectable.
                !in 1..4 -> {
                    if (selectData.contains(vo)) {
                        holder.ivSelect.setImageResource(R.mipmap.check_select)
                    } else {
                        holder.ivSelect.setImageResource(R.mipmap.check_unselect)
                    }
                    holder.itemView.tag = vo
                    holder.itemView.setOnClickListener(selectOnClickListener)
                }
                //disable
                1, 2, 3, 4 -> {
                    holder.ivSelect.setImageResource(R.mipmap.check_noselect)
                    holder.itemView.setOnClickListener(null)
                    holder.tvTitle.text = vo.audioTitle
                    // The early return skips the title line at the end of the method, so the title
                    // is set here first.
                    return
                }
            }
        } else {
            if (selectData.contains(vo)) {
                holder.ivSelect.setImageResource(R.mipmap.check_select)
            } else {
                holder.ivSelect.setImageResource(R.mipmap.check_unselect)
            }
            holder.itemView.tag = vo
            holder.itemView.setOnClickListener(selectOnClickListener)
        }
        holder.tvTitle.text = vo.audioTitle
    }

    override fun getItemCount(): Int = data.size

    /**
     * function:全选
     *
     */
    fun allSelect() {
        if (!selectData.isEmpty()) {
            selectData.clear()
        }
        data.forEach {
            //如果没有在这个集合中或状态不在1..4才把他添加进来
            if (downloadMap[it.audioId.toString()]?.status !in 1..4) {
                selectData.add(it)
            }
        }
    }

    /**
     * function:取消全选
     *
     */
    fun allUnSelect() {
        // Neither this method nor allSelect redraws rows, so the check marks change only when the
        // rows are next bound.
        selectData.clear()
    }


    private inner class ItemSelectOnClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val vo = v!!.tag as AudioVO
            if (selectData.contains(vo)) {
                selectData.remove(vo)
                // Redraws every row so the clicked row's check mark follows the new state.
                notifyDataSetChanged()
            } else {
                selectData.add(vo)
                notifyDataSetChanged()
            }
            // Fires after every toggle, once selectData already holds the new state.
            listener?.callBack()
        }
    }


}
