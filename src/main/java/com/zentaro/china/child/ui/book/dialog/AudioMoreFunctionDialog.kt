/*
 * Shows a bottom-anchored menu for one audio item that lets the user like or unlike it, add it to
 * the play list, start a download or delete a downloaded copy. The item arrives as a parcelable
 * under the key vo and is kept across recreation by onSaveInstanceState. initView binds the views
 * and observes two view-model lookups keyed by the audio id. Each emission rewrites the icon,
 * label and tag of its button. onClick later reads those tags to choose what a tap does, so the
 * tag-driven branches only match the shown icons once the observers have emitted.
 */
package com.zentaro.china.child.ui.book.dialog

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zentaro.base.CustomToast
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.common.dialog.BaseDialogFragment
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.db.vo.LikeAudioVO
import com.zentaro.china.child.download.DownLoadService
import com.zentaro.china.child.ui.book.model.AudioMoreFunctionViewModel
import com.zentaro.util.UtilFileManage
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_AudioMoreFunctionDialog as a subclass of BaseDialogFragment, so this class
 * extends the generated base to receive injection.
 */
@AndroidEntryPoint(BaseDialogFragment::class)
class AudioMoreFunctionDialog : Hilt_AudioMoreFunctionDialog(), View.OnClickListener {

    /**
     * The view model is scoped to this fragment, so it survives configuration changes but not
     * dismissal.
     */
    private val audioMoreFunctionViewModel by viewModels<AudioMoreFunctionViewModel>()

    /**
     * Stays null when neither saved state nor arguments hold an item. The queries then fall back
     * to audio id 0, and the like and add-to-list actions do nothing because they run inside
     * vo?.let and vo?.apply.
     */
    private var vo: AudioVO? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_audio_more_function, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A saved bundle takes precedence over the fragment arguments, so the restored item wins
        // after recreation.
        vo = if(savedInstanceState!= null){
            savedInstanceState.getParcelable("vo")
        } else {
            arguments?.getParcelable("vo")
        }
        initView(view)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("vo", vo)
    }

    /**
     * These views are assigned only in initView, which onViewCreated calls, so the observers and
     * onClick depend on that call having happened first.
     */
    private lateinit var tvCancel: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvLike: TextView
    private lateinit var tvAddAudio: TextView
    private lateinit var tvDownload: TextView
    private lateinit var progressBar: ProgressBar
    private fun initView(view: View) {
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener(this)
        tvTitle = view.findViewById(R.id.tv_title)
        tvTitle.text = vo?.audioTitle
        tvLike = view.findViewById(R.id.tv_like)
        tvLike.setOnClickListener(this)
        tvAddAudio = view.findViewById(R.id.tv_add_audio)
        tvAddAudio.setOnClickListener(this)
        tvDownload = view.findViewById(R.id.tv_download)
        progressBar = view.findViewById(R.id.progress_bar)

        // The observer is tied to viewLifecycleOwner and is dropped when the view is destroyed. A
        // null row gives tag 1 and the outline icon, and any row gives tag 2 and the filled icon.
        audioMoreFunctionViewModel.getLikeAudioVOByAudioId(vo?.audioId?:0).observe(viewLifecycleOwner) {
               Log.d("aaa","喜欢的助眠曲子=====${it}")

            if(it == null){
                tvLike.tag = 1
                tvLike.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.audio_more_function_like, 0, 0)
            }else{
                tvLike.tag = 2
                tvLike.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.audio_more_function_like_fill, 0, 0)
            }
        }

        audioMoreFunctionViewModel.getDownloadAudioVOByAudioId(vo?.audioId?:0).observe(viewLifecycleOwner) {
            Log.d("aaa","下载数据=======$it")
            if(it == null){
                //还没下载的
                tvDownload.text = "下载"
                tvDownload.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.audio_more_function_download, 0, 0)

                progressBar.visibility = View.GONE
                tvDownload.tag = 1
                tvDownload.setOnClickListener(this)
            }else{
                // Statuses 0, 3, 5 and any unlisted value show the download button with tag 1.
                // Statuses 1 and 2 show the progress bar. Status 4 shows the delete button with
                // tag 2.
                when(it.status){
                    0,3,5 -> {
                        tvDownload.text = "下载"
                        tvDownload.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.audio_more_function_download, 0, 0)

                        progressBar.visibility = View.GONE
                        tvDownload.tag = 1
                        tvDownload.setOnClickListener(this)
                    }
                    1,2 -> {
                        tvDownload.text = "下载中"
                        tvDownload.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.audio_more_function_download_loading, 0, 0)

                        progressBar.visibility = View.VISIBLE
                        // Taps are ignored while the status is 1 or 2, and the tag keeps whatever
                        // value an earlier emission set.
                        tvDownload.setOnClickListener(null)
                    }
                    4 -> {
                        tvDownload.text = "删除"
                        progressBar.visibility = View.GONE
                        tvDownload.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.audio_more_function_download_delete, 0, 0)

                        tvDownload.tag = 2
                        tvDownload.setOnClickListener(this)
                    }
                    else -> {
                        tvDownload.text = "下载"
                        tvDownload.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.audio_more_function_download, 0, 0)

                        progressBar.visibility = View.GONE
                        tvDownload.tag = 1
                        tvDownload.setOnClickListener(this)
                    }
                }
            }
        }
    }

    override fun onStart() {
        // The window fills the screen width, wraps its height and sits at the bottom edge, giving
        // a sheet-like layout.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        super.onStart()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_like -> {
                // The work runs in lifecycleScope, so it is cancelled if the fragment's lifecycle
                // is destroyed before it finishes.
                lifecycleScope.launch {
                    // Any tag other than 1, including a tag never set, removes the like. Tag 1
                    // builds a LikeAudioVO from the item with the insert time in seconds, so
                    // 1700000000123 ms becomes 1700000000.
                    vo?.let {vo->
                        if(v?.tag != 1){
                            //删除
                            audioMoreFunctionViewModel.deleteLikeAudioVO(vo.audioId)
                            CustomToast.makeText(requireContext(), "取消收藏").show()
                            dismiss()
                        }else{
                            val likeAudioVO = LikeAudioVO(
                                 vo.audioId,
                                 vo.audioTitle,
                                 vo.audioUrl,
                                 vo.bookId,
                                 vo.bookTitle,
                                 vo.bookImg,
                                 vo.size,
                                 vo.time,
                                 0,
                                 0,
                                 System.currentTimeMillis()/1000
                            )
                            audioMoreFunctionViewModel.insertLikeAudioVO(likeAudioVO)
                            CustomToast.makeText(requireContext(), "收藏成功").show()
                            dismiss()
                        }
                    }
                }
            }
            R.id.tv_add_audio -> {

                // This stamps insertDate in seconds on the dialog's own item before the lookup. It
                // then inserts only when the play list has no row for this audio id. The success
                // toast and the dismissal happen in both cases.
                vo?.apply {
                    this.insertDate = System.currentTimeMillis() / 1000
                    lifecycleScope.launch {
                        val vo = audioMoreFunctionViewModel.getPlayAudioVOByAudioId(audioId)
                        Log.d("aaa","查看播放列表数据=====${vo}")
                        if (vo == null) {
                            // Here this@apply is the AudioVO, not the fragment, and
                            // sendCustomAction follows only a fresh insert, not an existing row.
                            audioMoreFunctionViewModel.insertAudioVO(this@apply)
                            Log.d("aaa","添加播放列表数据")
                            //通知播放列表更新
                            sendCustomAction("MUSIC_UPDATE_PLAY_LIST",null)
                        }
                        CustomToast.makeText(requireContext(), "添加成功").show()
                        dismiss()
                    }
                }

            }
            R.id.tv_download -> {
                // Tag 1 starts DownLoadService with MSG set to 1 and the item as the vo extra. Any
                // other tag opens the delete confirmation.
                if(v?.tag ==1){
                    val intent = Intent(activity, DownLoadService::class.java)
                    intent.putExtra("MSG",1)
                    intent.putExtra("vo",vo)
                    activity?.startService(intent)

                }else{
                    // A delete removes the m4a file named after the audio id and then the database
                    // row, and the row removal drives the observer back to the download state.
                    AlertDialog.Builder(requireActivity())
                        .setTitle("提醒")
                        .setMessage("是否要删除此音频")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定") { _, _ ->
                            val path = AppSetting.PATH+"${vo?.audioId}.m4a"
                            // With audio id 42, the removed file is AppSetting.PATH followed by
                            // 42.m4a. A null item gives an id of 0 for the row deletion.
                            UtilFileManage.delete(path)
                            audioMoreFunctionViewModel.deleteDBAudio(vo?.audioId?:0)
                        }
                        .show()

                }

            }
        }
    }
}
