/*
 * Lists queued audio items in the player dialog, marks the one now playing, and lets rows be
 * played or deleted. Each bind reads the dialog's last playback state and current audio to decide
 * the mark, so the mark only updates when rows are rebound. Tapping a row hands its item to the
 * dialog's play method. Tapping delete tells the listener and then removes the item locally.
 */
package com.zentaro.china.child.ui.play.adapter

import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zentaro.china.child.R
import com.zentaro.china.child.base.PlayerDialogFragment
import com.zentaro.china.child.bean.vo.AudioVO

class PlayListAdapter(private val playerDialogFragment: PlayerDialogFragment) :
    RecyclerView.Adapter<PlayListAdapter.ItemViewHolder>() {


    /**
     * Must be assigned before the adapter is used, because getItemCount reads it and an unset
     * lateinit throws.
     */
    lateinit var data: MutableList<AudioVO>

    var listener: DeleteItemCallBackListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_play_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val vo = data[position]
        holder.tvTitle.text = vo.audioTitle
        // The mark is shown only when three things hold: a playback state exists, that state is
        // buffering, playing or paused, and the current audio's audioId equals this row's. Every
        // other case hides it, so a stopped state hides the mark even on the matching row.
        if (playerDialogFragment.lastPlaybackState != null) {
            val playbackState = playerDialogFragment.lastPlaybackState!!
            if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_PAUSED) {
                if (playerDialogFragment.currentPlayAudioVO != null) {
                    if (playerDialogFragment.currentPlayAudioVO!!.audioId == vo.audioId) {
                        holder.playMark.visibility = View.VISIBLE
                    } else {
                        holder.playMark.visibility = View.GONE
                    }
                } else {
                    holder.playMark.visibility = View.GONE
                }
            } else {
                holder.playMark.visibility = View.GONE
            }
        } else {
            holder.playMark.visibility = View.GONE
        }

        // The listener is told before the item leaves data. The whole list is then refreshed
        // because the positions after the removed row shift.
        holder.ivDelete.setOnClickListener {
            listener?.deleteAudioVO(vo)
            data.remove(vo)
            notifyDataSetChanged()
        }
        holder.itemView.setOnClickListener {
            playerDialogFragment.play(vo)
        }

    }

    override fun getItemCount() = data.size

    inner class ItemViewHolder :RecyclerView.ViewHolder {
        internal val tvTitle: TextView
        internal val ivDelete: ImageView
        internal val playMark:View
        constructor(itemView: View) : super(itemView) {
            tvTitle = itemView.findViewById(R.id.tv_title)
            ivDelete= itemView.findViewById(R.id.iv_delete)
            playMark= itemView.findViewById(R.id.play_mark)
        }
    }


    /**
     * Implemented by the list's owner to react to a deletion; the adapter already removes the item
     * from its own data.
     */
    interface DeleteItemCallBackListener {
        fun deleteAudioVO(audioVO: AudioVO)
    }
}
