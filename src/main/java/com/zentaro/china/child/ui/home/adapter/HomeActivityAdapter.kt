/*
 * Lays out a home-screen list of activity sections, each with a title, an optional "more" label
 * and a nested RecyclerView of its items. getItemViewType picks the section style from
 * activityType, and onCreateViewHolder inflates the matching layout. Each holder sets up its
 * nested list's layout manager and spacing once, when it is created. onBindViewHolder then fills
 * in the title, shows or hides the more label, and passes the section's list to a nested adapter.
 * That adapter is kept on the nested RecyclerView's tag so a rebind reuses it. data must be
 * assigned before the RecyclerView asks for the item count.
 */
package com.zentaro.china.child.ui.home.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.HomeActivityListVO
import com.zentaro.china.child.view.CustomItemDecoration
import com.zentaro.view.RecyclerGridDecoration

class HomeActivityAdapter(private val mActivity: BaseActivity) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * This is lateinit, so reading it before assignment throws, and getItemCount and every bind
     * index straight into it.
     */
    lateinit var data: List<HomeActivityListVO>
    private val ITEM_FIRST = 1
    private val ITEM_SECOND = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == ITEM_FIRST) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_home_activity_style_1, parent, false)
            ItemViewHolder1(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_home_activity_style_2, parent, false)
            ItemViewHolder2(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast below matches the holder because onCreateViewHolder built it from the same type
        // value for this position.
        val itemType = getItemViewType(position)
        val vo = data[position]
        when (itemType) {
            ITEM_FIRST -> {
                val itemViewHolder1 = holder as ItemViewHolder1
                itemViewHolder1.tvActivityTitle.text = vo.activityTitle
                if (vo.isShowMore) {
                    itemViewHolder1.tvMore.visibility = View.VISIBLE
                    // The section object is stored on the label's tag, and the else branch clears
                    // any click listener when the label is hidden.
                    itemViewHolder1.tvMore.tag = vo
                } else {
                    itemViewHolder1.tvMore.visibility = View.GONE
                    itemViewHolder1.tvMore.setOnClickListener(null)
                }
                // The nested adapter is cached in the RecyclerView's tag
                var style1Adapter: HomeActivityStyle1Adapter? = null
                val tag = itemViewHolder1.recyclerView.tag
                if (tag is HomeActivityStyle1Adapter) {
                    style1Adapter = tag
                }
                // The first bind of a holder creates the adapter and stores it in the tag. Later
                // binds, including after the holder is recycled to another position, only swap the
                // list and call notifyDataSetChanged.
                if (style1Adapter == null) {
                    style1Adapter = HomeActivityStyle1Adapter(mActivity)
                    style1Adapter.data = vo.list
                    itemViewHolder1.recyclerView.adapter = style1Adapter
                    itemViewHolder1.recyclerView.tag = style1Adapter
                } else {
                    style1Adapter.data = vo.list
                    style1Adapter.notifyDataSetChanged()
                }
            }
            ITEM_SECOND -> {
                val itemViewHolder2 = holder as ItemViewHolder2
                itemViewHolder2.tvActivityTitle.text = vo.activityTitle
                if (vo.isShowMore) {
                    itemViewHolder2.tvMore.visibility = View.VISIBLE
                    itemViewHolder2.tvMore.tag = vo
                } else {
                    itemViewHolder2.tvMore.visibility = View.GONE
                    itemViewHolder2.tvMore.setOnClickListener(null)
                }
                var style2Adapter: HomeActivityStyle2Adapter? = null
                val tag = itemViewHolder2.recyclerView.tag
                if (tag is HomeActivityStyle2Adapter) {
                    style2Adapter = tag
                }
                if (style2Adapter == null) {
                    style2Adapter = HomeActivityStyle2Adapter(mActivity)
                    // The list is copied into a new mutable list on each bind, so the nested
                    // adapter never holds the section's own list instance.
                    style2Adapter.data = vo.list.toMutableList()
                    itemViewHolder2.recyclerView.adapter = style2Adapter
                    itemViewHolder2.recyclerView.tag = style2Adapter
                } else {
                    style2Adapter.data = vo.list.toMutableList()
                    style2Adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only activityType 1 gives the two-column grid style, and every other value, including 0,
        // gives the horizontal style.
        return if (data[position].activityType == 1) {
            ITEM_FIRST
        } else {
            ITEM_SECOND
        }
    }

    inner class ItemViewHolder1(itemView: View) : ViewHolder(itemView) {
        val recyclerView: RecyclerView;
        val tvActivityTitle: TextView
        val tvMore: TextView

        init {
            // A transparent drawable that reports 30x30 pixels gives RecyclerGridDecoration a gap
            // size without drawing anything visible.
            val colorDrawable = object : ColorDrawable(Color.TRANSPARENT) {
                override fun getIntrinsicWidth(): Int {
                    return 30
                }

                override fun getIntrinsicHeight(): Int {
                    return 30
                }
            }
            recyclerView = itemView.findViewById(R.id.recycler_view)
            val recyclerGridDecoration = RecyclerGridDecoration(mActivity, colorDrawable)
            recyclerView.addItemDecoration(recyclerGridDecoration)
            // The grid has two columns, and HomeActivityStyle1Adapter sizes its cells to fill half
            // the width minus this 30-pixel gap.
            recyclerView.layoutManager = GridLayoutManager(mActivity, 2)
            tvActivityTitle = itemView.findViewById(R.id.tv_activity_title)
            tvMore = itemView.findViewById(R.id.tv_activity_more)
        }
    }

    inner class ItemViewHolder2(itemView: View) : ViewHolder(itemView) {
        val recyclerView: RecyclerView
        val tvActivityTitle: TextView
        val tvMore: TextView

        init {
            recyclerView = itemView.findViewById(R.id.recycler_view)
            val customItemDecoration = CustomItemDecoration(1, 0)
            // This sets a 30-pixel gap between neighbours in the horizontal list.
            customItemDecoration.setDividerSize(30)
            recyclerView.addItemDecoration(customItemDecoration)
            recyclerView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
            tvActivityTitle = itemView.findViewById(R.id.tv_activity_title)
            tvMore = itemView.findViewById(R.id.tv_activity_more)
        }
    }
}
