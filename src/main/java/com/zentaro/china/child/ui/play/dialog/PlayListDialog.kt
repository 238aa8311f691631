/*
 * Shows the play queue as a full-width dialog pinned to the bottom of the screen, and lets the
 * user delete tracks or cycle the play mode. onViewCreated registers an observer on the view
 * model's list and then asks it to load, and each non-empty result gets a fresh adapter. Deletions
 * go through the view model inside lifecycleScope, followed by a MUSIC_UPDATE_PLAY_LIST custom
 * action. The current play mode is kept as an Int in tvPlayMode's tag, set both by taps and by
 * notifyPlayModeUpdate. The play, pause and stop callbacks only redraw the list.
 */
package com.zentaro.china.child.ui.play.dialog

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.base.CustomToast
import com.zentaro.china.child.R
import com.zentaro.china.child.base.PlayerDialogFragment
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.ui.play.adapter.PlayListAdapter
import com.zentaro.china.child.ui.play.model.PlayListViewModel
import com.zentaro.china.child.view.CustomItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(PlayerDialogFragment::class)
class PlayListDialog : Hilt_PlayListDialog(), View.OnClickListener {
    private val playListViewModel by viewModels<PlayListViewModel>()
    /**
     * Stays null until the first non-empty list arrives, so the notify callbacks and the
     * delete-all check do nothing before then.
     */
    private var adapter: PlayListAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvPlayMode: TextView
    private lateinit var tvCancel: TextView
    private lateinit var ivAllDelete: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_play_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView registers the observer before initData requests the load, so the first result
        // is not missed.
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        tvPlayMode = view.findViewById(R.id.tv_play_mode)
        tvPlayMode.setOnClickListener(this)
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener(this)
        ivAllDelete = view.findViewById(R.id.iv_all_delete)
        ivAllDelete.setOnClickListener(this)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(CustomItemDecoration(1))
        // A null or empty emission leaves the previous adapter and its rows in place. A non-empty
        // one replaces the adapter and its delete listener.
        playListViewModel.playListResult.observe(viewLifecycleOwner) {
            Log.d("aaa", "播放列表数据======$it")
            if (!it.isNullOrEmpty()) {
                adapter = PlayListAdapter(this)
                adapter?.listener = object : PlayListAdapter.DeleteItemCallBackListener {
                    override fun deleteAudioVO(audioVO: AudioVO) {
                        // The update action is sent only after deleteAudioVO returns inside this
                        // coroutine. The coroutine runs on the fragment's lifecycle, not the
                        // view's.
                        lifecycleScope.launch {
                            playListViewModel.deleteAudioVO(audioVO.audioId)
                            Log.d("aaa", "更新播放列表")
                            sendCustomAction("MUSIC_UPDATE_PLAY_LIST", null)
                        }
                    }
                }
                // A mutable copy is needed because delete-all clears adapter.data in place.
                adapter?.data = it.toMutableList()
                recyclerView.adapter = adapter
            }
        }
    }

    private fun initData() {
        playListViewModel.getPlayAudioList()
    }

    override fun onStart() {
        // Full width and content height at the bottom edge, set before super.onStart().
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        super.onStart()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_play_mode -> {
                // Cycle the mode stored in the tag: 1 sequential -> 2 single loop -> 3 list loop -> 1
                var bundle: Bundle
                // The tag is compared to Int values, so the mode advances 1→2→3→1. For example,
                // tag 3 goes to 1 and sends playMode 1. Each branch updates the tag, label and
                // icon, then sends PLAY_MODE_UPDATE.
                if (v.tag == 1) {
                    tvPlayMode.tag = 2
                    tvPlayMode.text = "单曲循环"
                    tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.play_list_single, 0, 0, 0)
                    bundle = Bundle()
                    bundle.putInt("playMode", 2)
                    sendCustomAction("PLAY_MODE_UPDATE", bundle)
                } else if (v.tag == 2) {
                    tvPlayMode.tag = 3
                    tvPlayMode.text = "列表循环"
                    tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.play_list_xunhuan, 0, 0, 0)
                    bundle = Bundle()
                    bundle.putInt("playMode", 3)
                    sendCustomAction("PLAY_MODE_UPDATE", bundle)
                } else if (v.tag == 3) {
                    tvPlayMode.tag = 1
                    tvPlayMode.text = "顺序播放"
                    tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.play_list_shunxu, 0, 0, 0)
                    bundle = Bundle()
                    bundle.putInt("playMode", 1)
                    sendCustomAction("PLAY_MODE_UPDATE", bundle)
                } else {
                    // Any other tag, such as null before any mode has been set, falls back to
                    // sequential play (mode 1).
                    tvPlayMode.tag = 1
                    tvPlayMode.text = "顺序播放"
                    tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.play_list_shunxu, 0, 0, 0)
                    bundle = Bundle()
                    bundle.putInt("playMode", 1)
                    sendCustomAction("PLAY_MODE_UPDATE", bundle)
                }
            }
            R.id.iv_all_delete -> {
                // The visible list is cleared and redrawn at once, before the stored queue is
                // deleted in the coroutine. With no adapter or an empty list, only a toast is
                // shown.
                if (adapter?.data?.isNotEmpty() == true) {
                    adapter?.data?.clear()
                    adapter?.notifyDataSetChanged()
                    lifecycleScope.launch {
                        playListViewModel.deleteAll()
                        Log.d("aaa", "删除播放列表全部数据")
                        sendCustomAction("MUSIC_UPDATE_PLAY_LIST", null)
                    }
                } else {
                    CustomToast.makeText(requireActivity(), "播放列表为空").show()
                }
            }
        }
    }

    /**
     * Redraws every row so the list reflects the new playback state. notifyPause and notifyStop do
     * the same.
     */
    override fun notifyPlay(chapterVO: AudioVO, duration: Long) {
        super.notifyPlay(chapterVO, duration)
        adapter?.notifyDataSetChanged()
    }

    override fun notifyPause() {
        super.notifyPause()
        adapter?.notifyDataSetChanged()
    }

    override fun notifyPlayModeUpdate(playMode: Int) {
        super.notifyPlayModeUpdate(playMode)
        // The tag is stored before the when, so even a mode outside 1..3 is kept. In that case the
        // label and icon stay unchanged, and the next tap falls to the else branch and sets mode
        // 1.
        tvPlayMode.tag = playMode
        when (playMode) {
            1 -> {
                tvPlayMode.text = "顺序播放"
                tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.play_list_shunxu, 0, 0, 0)
            }
            2 -> {
                tvPlayMode.text = "单曲循环"
                tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.play_list_single, 0, 0, 0)
            }
            3 -> {
                tvPlayMode.text = "列表循环"
                tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.play_list_xunhuan, 0, 0, 0)
            }
        }
    }

    override fun notifyStop() {
        super.notifyStop()
        adapter?.notifyDataSetChanged()
    }
}
