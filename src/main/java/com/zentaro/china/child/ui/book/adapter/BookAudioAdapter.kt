/*
 * Lists a book's audios, highlighting the one the hosting PlayerBaseActivity is playing and
 * showing a play or pause icon on each row. Binding reads the activity's lastPlaybackState and
 * currentPlayAudioChapterVO, so rows reflect playback only when they are rebound. Tapping a row
 * passes its AudioVO, stored in the view's tag, to mActivity.play. The more button opens
 * AudioMoreFunctionDialog with that audio as a parcelable argument.
 */
package com.zentaro.china.child.ui.book.adapter

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.zentaro.china.child.R
import com.zentaro.china.child.base.PlayerBaseActivity
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.ui.book.dialog.AudioMoreFunctionDialog
import com.zentaro.util.UtilGlide

import de.hdodenhof.circleimageview.CircleImageView

class BookAudioAdapter(private val mActivity: PlayerBaseActivity) : RecyclerView.Adapter<BookAudioAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        internal val civImg: CircleImageView = itemView.findViewById(R.id.civ_img)
        internal val ivPlayPause: ImageView = itemView.findViewById(R.id.iv_play_pause)
        internal val ivMore: ImageView = itemView.findViewById(R.id.iv_more)
        internal val rlLayout: RelativeLayout = itemView.findViewById(R.id.rl_layout)
    }

    /**
     * Must be set before the list binds or counts rows, because an unassigned lateinit property
     * throws.
     */
    lateinit var data: List<AudioVO>
    private val playOnClickListener = PlayOnClickListener()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_book_audio_item, parent, false)
        return ItemViewHolder(view)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        var vo = data[position]

        holder.tvTitle.text = vo.audioTitle
        UtilGlide.loadImg(vo.bookImg, holder.civImg)
        // Only buffering, playing and paused count as an active session; any other state, or no
        // state yet, draws every row as normal with a play icon.
        if (mActivity.lastPlaybackState != null && (mActivity.lastPlaybackState!!.state == PlaybackStateCompat.STATE_BUFFERING ||
                        mActivity.lastPlaybackState!!.state == PlaybackStateCompat.STATE_PLAYING ||
                        mActivity.lastPlaybackState!!.state == PlaybackStateCompat.STATE_PAUSED)) {
            // The current audio is matched to this row by audioId alone.
            if (mActivity.currentPlayAudioChapterVO != null &&
                    mActivity.currentPlayAudioChapterVO!!.audioId == vo.audioId) {

                // For example, PAUSED with a matching id gives the highlighted background and the
                // play icon, while PLAYING or BUFFERING gives the pause icon.
                if (mActivity.lastPlaybackState != null && (mActivity.lastPlaybackState!!.state == PlaybackStateCompat.STATE_PLAYING || mActivity.lastPlaybackState!!.state == PlaybackStateCompat.STATE_BUFFERING)) {
                    holder.ivPlayPause.setImageResource(R.mipmap.chapter_list_pause)
                } else {
                    holder.ivPlayPause.setImageResource(R.mipmap.chapter_list_play)
                }
                holder.itemView.setBackgroundResource(R.drawable.chapter_list_item_play)
            } else {
                // Every path sets both background and icon, because a recycled holder would
                // otherwise keep another row's highlight.
                holder.itemView.setBackgroundResource(R.drawable.chapter_list_item_normal)
                holder.ivPlayPause.setImageResource(R.mipmap.chapter_list_play)
            }
        } else {
            holder.itemView.setBackgroundResource(R.drawable.chapter_list_item_normal)
            holder.ivPlayPause.setImageResource(R.mipmap.chapter_list_play)
        }


        holder.itemView.tag = vo
        holder.itemView.setOnClickListener(playOnClickListener)
        // A new lambda is attached on each bind, so it captures this position's vo directly
        // instead of reading the tag.
        holder.ivMore.setOnClickListener {
            val dialog = AudioMoreFunctionDialog()
            val bundle = Bundle()
            // The dialog receives the audio as its "vo" argument, so AudioVO must be Parcelable.
            bundle.putParcelable("vo", vo)
            dialog.arguments = bundle
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
            // The fixed tag names the dialog within the activity's fragment manager.
            dialog.show(mActivity.supportFragmentManager, "AudioMoreFunctionDialog")

        }
    }

    override fun getItemCount(): Int = data.size

    private inner class PlayOnClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val vo = v!!.tag as AudioVO
            // The row's audio is passed whatever the playback state, so tapping the row that is
            // already current calls play with the same audio again.
            mActivity.play(vo)
        }
    }

}
