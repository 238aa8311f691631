/*
 * Lists audio download records for batch downloading, one row per DBAudioVO, with audio title,
 * book title, cover and either a status icon or a progress bar. Binding reads each record's status
 * to choose what the row shows and which of two shared click listeners it gets. Tappable rows
 * carry their record in itemView.tag, which the listeners read back on click. Both listeners turn
 * the record into an AudioVO and send it to DownLoadService through startService, differing only
 * in the MSG extra, 1 or 2.
 */
package com.zentaro.china.child.ui.book.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.download.DownLoadService
import com.zentaro.util.UtilGlide

/**
 * mActivity is the context for the service intents, so the adapter should not outlive that
 * activity.
 */
class BatchDownloadAdapter(private val mActivity: BaseActivity) : RecyclerView.Adapter<BatchDownloadAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val tvAudioTitle: TextView = itemView.findViewById(R.id.tv_audio_title)
        internal val tvBookTitle: TextView = itemView.findViewById(R.id.tv_book_title)
        internal val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        internal val ivTag: ImageView = itemView.findViewById(R.id.iv_tag)
        internal val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    }

    /**
     * Must be assigned before the list is first laid out, since getItemCount reads it and an
     * unassigned lateinit property throws.
     */
    lateinit var data: List<DBAudioVO>;
    /**
     * One instance of each listener serves all rows; the record a click acts on comes only from
     * the clicked view's tag.
     */
    private val downloadOnClickListener = DownloadOnClickListener()
    private val downloadPauseOnClickListener = DownloadPauseOnClickListener()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_batch_download_item, parent, false)
        return ItemViewHolder(view)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        var vo = data[position]

        holder.tvAudioTitle.text = vo.audioTitle
        holder.tvBookTitle.text = vo.bookTitle
        UtilGlide.loadImg(vo.bookImg, holder.ivImg)
        // Status 0, 3 and 5 tap to start, 2 shows progress and taps to pause, 1 and 4 (done) are
        // not tappable.
        when (vo.status) {
            // The tag is set again on every bind because the holder may be recycled from another
            // position, and a stale tag would make the tap act on that other record.
            0, 5 -> {
                holder.ivTag.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
                holder.ivTag.setImageResource(R.mipmap.batch_download_init)
                holder.itemView.tag = vo
                holder.itemView.setOnClickListener(downloadOnClickListener)
            }
            1 -> {
                holder.ivTag.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
                holder.ivTag.setImageResource(R.mipmap.batch_download_start)
                // Clearing the listener matters on recycled holders, which may still carry one
                // from an earlier bind.
                holder.itemView.setOnClickListener(null)
            }
            2 -> {
                holder.ivTag.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
                holder.itemView.tag = vo
                holder.itemView.setOnClickListener(downloadPauseOnClickListener)
            }
            3 -> {
                holder.ivTag.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
                holder.ivTag.setImageResource(R.mipmap.batch_download_pause)
                holder.itemView.tag = vo
                holder.itemView.setOnClickListener(downloadOnClickListener)
            }
            4 -> {
                holder.ivTag.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                holder.itemView.setOnClickListener(null)
            }
        }


    }

    override fun getItemCount(): Int = data.size


    private inner class DownloadOnClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            val vo = v!!.tag as DBAudioVO
            // The record's fields are copied across in order, and the last three constructor
            // arguments are passed as 0.
            val audioVO = AudioVO(vo.audioId, vo.audioTitle, vo.audioUrl, vo.bookId, vo.bookTitle, vo.bookImg, vo.size, vo.time, 0, 0, 0);
            val intent = Intent(mActivity, DownLoadService::class.java)
            // This listener sends MSG 1, while the pause listener below sends 2 with the same
            // payload, so the service tells the two apart only by this extra.
            intent.putExtra("MSG", 1)
            intent.putExtra("vo", audioVO)
            // Each tap starts the service with a fresh intent, so repeated taps deliver repeated
            // commands.
            mActivity.startService(intent)

        }
    }

    private inner class DownloadPauseOnClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val vo = v!!.tag as DBAudioVO
            var audioVO = AudioVO(vo.audioId, vo.audioTitle, vo.audioUrl, vo.bookId, vo.bookTitle, vo.bookImg, vo.size, vo.time, 0, 0, 0)
            val intent = Intent(mActivity, DownLoadService::class.java)
            intent.putExtra("MSG", 2)
            intent.putExtra("vo", audioVO)
            mActivity.startService(intent)
        }
    }


}
