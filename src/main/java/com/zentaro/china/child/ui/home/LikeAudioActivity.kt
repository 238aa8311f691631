/*
 * Shows the user's liked audio list in a RecyclerView, with a bottom player bar that follows
 * playback events from PlayerBaseActivity. LikeAudioViewModel publishes the list through a
 * LiveData, and initView observes it to fill a BookAudioAdapter and a play-all count. The
 * notifyLoading, notifyPlay, notifyPause, notifyStop and notifyPlayModeUpdate overrides update the
 * bar's cover, titles and icons, and refresh the rows. The bar fades in and out through
 * showPlayControl and hidePlayControl, which share the isPlayControlShow flag. Clicks on the bar's
 * controls are sent back to the player through play, playOrPause and sendCustomAction.
 */
package com.zentaro.china.child.ui.home

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.R
import com.zentaro.china.child.base.PlayerBaseActivity
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.ui.book.adapter.BookAudioAdapter
import com.zentaro.china.child.ui.home.model.LikeAudioViewModel
import com.zentaro.china.child.ui.play.PlayerActivity
import com.zentaro.china.child.ui.play.dialog.PlayListDialog
import com.zentaro.china.child.view.CustomItemDecoration
import com.zentaro.util.UtilDisplay
import com.zentaro.util.UtilGlide
import com.zentaro.util.UtilIntent
import dagger.hilt.android.AndroidEntryPoint
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Hilt's base class extends PlayerBaseActivity, so every playback hook and helper used below comes
 * from that class.
 */
@AndroidEntryPoint(PlayerBaseActivity::class)
class LikeAudioActivity : Hilt_LikeAudioActivity() {
    private lateinit var tvPlayNum: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var ivPlayMode: ImageView
    private lateinit var ivPlayStatus: ImageView
    private lateinit var ivPlayQueue: ImageView
    private lateinit var civPlayImg: CircleImageView
    private lateinit var flBottomPlayer: FrameLayout
    private lateinit var tvPlayBookTitle: TextView
    private lateinit var tvPlayChapterTitle: TextView
    /**
     * Stays null until the first non-empty list arrives, so every later use goes through a safe
     * call.
     */
    private var adapter: BookAudioAdapter? = null

    private lateinit var llContent: LinearLayout
    /**
     * Records the state the bar is heading to, not its current visibility. It changes as soon as a
     * fade starts, before the animation ends.
     */
    private var isPlayControlShow = false

    private val likeAudioViewModel: LikeAudioViewModel by viewModels()

    override fun setTitle(): String {
        return "我喜欢"
    }

    override fun showActionBar(): Boolean {
        return true
    }

    override fun getIntentData(bundle: Bundle?) {

    }

    override fun initData() {
    }

    override fun initView() {
        // These lookups need the activity_like_audio_list layout, so setContentView in onCreate
        // has to have run before initView.
        tvPlayNum = this.findViewById(R.id.tv_play_num)
        tvPlayNum.setOnClickListener(this)

        recyclerView = this.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A divider size of 30 puts a 30-unit gap between rows.
        val customItemDecoration = CustomItemDecoration(1, 0)
        customItemDecoration.setDividerSize(30)
        recyclerView.addItemDecoration(customItemDecoration)

        civPlayImg = this.findViewById(R.id.civ_play_img)
        ivPlayMode = this.findViewById(R.id.iv_play_mode)
        ivPlayMode.setOnClickListener(this)
        ivPlayStatus = this.findViewById(R.id.iv_play_status)
        ivPlayStatus.setOnClickListener(this)
        ivPlayQueue = this.findViewById(R.id.iv_play_queue)
        ivPlayQueue.setOnClickListener(this)
        flBottomPlayer = this.findViewById(R.id.fl_bottom_player)
        flBottomPlayer.setOnClickListener(this)
        tvPlayBookTitle = this.findViewById(R.id.tv_play_book_title)
        tvPlayChapterTitle = this.findViewById(R.id.tv_play_chapter_title)

        llContent = this.findViewById(R.id.ll_content)

        // The observer creates the adapter only for a non-empty list. An empty list before any
        // data leaves the RecyclerView with no adapter, and the safe calls on the empty branch do
        // nothing.
        likeAudioViewModel.likeAudioListResult.observe(this){
            Log.d("aaa", "喜欢的音频列表=====" + it)
            if(it.isNotEmpty()){
                if(adapter == null){
                    adapter = BookAudioAdapter(this)
                    adapter?.data = it
                    recyclerView.adapter = adapter
                }else{
                    adapter?.data = it
                    adapter?.notifyDataSetChanged()
                }
            }else{
                adapter?.data = emptyList()
                adapter?.notifyDataSetChanged()
            }
            // The label always shows the size of the latest list. A list of 5 items reads
            // "全部播放(5)", and an empty list shows a count of 0.
            tvPlayNum.text = "全部播放(" + it.size + ")"
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_like_audio_list)
    }

    override fun notifyLoading(vo: AudioVO, bundle: Bundle) {
        super.notifyLoading(vo, bundle)
        // The progress dialog opened here is closed by notifyPlay or notifyStop.
        showProgressDialog()
    }

    override fun notifyPlay(
        chapterVO: AudioVO,
        duration: Long,
        bundle: Bundle,
    ) {
        super.notifyPlay(chapterVO, duration, bundle)
        removeProgressDialog()
        UtilGlide.loadImg(chapterVO.bookImg, civPlayImg)
        // Play can arrive while the bar is hidden or fading out, for example on a first play or
        // after a stop. The bar is revealed here, and showPlayControl ignores the call if it is
        // already shown.
        if (!isPlayControlShow) {
            showPlayControl()
        }
        ivPlayStatus.setImageResource(R.mipmap.book_bottom_control_pause)
        tvPlayBookTitle.text = chapterVO.bookTitle
        tvPlayChapterTitle.text = chapterVO.audioTitle
        // Rebinds every row so the list reflects the new playback state.
        adapter?.notifyDataSetChanged()
    }

    override fun notifyPause(vo: AudioVO, duration: Long, bundle: Bundle) {
        super.notifyPause(vo, duration, bundle)
        ivPlayStatus.setImageResource(R.mipmap.book_bottom_control_play)
        //如果未显示控制器则显示控制器
        if (flBottomPlayer.visibility == View.GONE) {
            showPlayControl()
        }
        UtilGlide.loadImg(vo.bookImg, civPlayImg)
        tvPlayBookTitle.text = vo.bookTitle
        tvPlayChapterTitle.text = vo.audioTitle
        adapter?.notifyDataSetChanged()
    }

    override fun notifyPlayModeUpdate(playMode: Int) {
        super.notifyPlayModeUpdate(playMode)
        // Mode 1 and any unknown value both end on the same icon with tag 1. The tag is read back
        // in onClick to choose the next mode.
        if (playMode == 1) {
            ivPlayMode.setImageResource(R.mipmap.bottom_play_model_sx)
            ivPlayMode.tag = 1
        } else if (playMode == 2) {
            ivPlayMode.setImageResource(R.mipmap.bottom_play_model_single)
            ivPlayMode.tag = 2
        } else if (playMode == 3) {
            ivPlayMode.setImageResource(R.mipmap.bottom_play_model_xh)
            ivPlayMode.tag = 3
        } else {
            ivPlayMode.setImageResource(R.mipmap.bottom_play_model_sx)
            ivPlayMode.tag = 1
        }
    }

    override fun notifyStop() {
        super.notifyStop()
        removeProgressDialog()
        // Stop also clears any progress dialog left from notifyLoading, then fades the bar out.
        hidePlayControl()
        ivPlayStatus.setImageResource(R.mipmap.book_bottom_control_play)
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.tv_play_num -> {
                val data = adapter?.data
                if(data!=null && data.isNotEmpty()){
                    // toMutableList hands play a new list, so the player never receives the
                    // adapter's own list object.
                    play(data.toMutableList())
                }else{
                    // Shown when no adapter exists yet or the last list was empty.
                    showToast("无音频数据")
                }
            }
            R.id.fl_bottom_player -> {
                UtilIntent.intentDIYBottomToTop(
                    mActivity,
                    PlayerActivity::class.java
                )
            }
            R.id.iv_play_status -> {
                playOrPause()
            }
            R.id.iv_play_mode -> {
                // The tag is an Any?, and it equals 1, 2 or 3 only once a mode has been stored as
                // an Int. A click cycles the mode 1 → 2 → 3 → 1. Before notifyPlayModeUpdate has
                // run, the tag is null, so the else branch sends mode 1.
                val tag = ivPlayMode.tag
                if (tag == 1) {
                    val playExtras = Bundle()
                    playExtras.putInt("playMode", 2)
                    // The icon and tag are updated right away, without waiting for
                    // notifyPlayModeUpdate to confirm the change.
                    sendCustomAction("PLAY_MODE_UPDATE", playExtras)
                    ivPlayMode.setImageResource(R.mipmap.bottom_play_model_single)
                    ivPlayMode.tag = 2
                } else if (tag == 2) {
                    val playExtras = Bundle()
                    playExtras.putInt("playMode", 3)
                    sendCustomAction("PLAY_MODE_UPDATE", playExtras)
                    ivPlayMode.setImageResource(R.mipmap.bottom_play_model_xh)
                    ivPlayMode.tag = 3
                } else if (tag == 3) {
                    val playExtras = Bundle()
                    playExtras.putInt("playMode", 1)
                    sendCustomAction("PLAY_MODE_UPDATE", playExtras)
                    ivPlayMode.setImageResource(R.mipmap.bottom_play_model_sx)
                    ivPlayMode.tag = 1
                } else {
                    val playExtras = Bundle()
                    playExtras.putInt("playMode", 1)
                    sendCustomAction("PLAY_MODE_UPDATE", playExtras)
                    ivPlayMode.setImageResource(R.mipmap.bottom_play_model_sx)
                    ivPlayMode.tag = 1
                }
            }
            R.id.iv_play_queue -> {
                val dialog = PlayListDialog()
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
                // The "PlayListDialog" tag lets the fragment manager find this dialog again.
                dialog.show(mActivity.supportFragmentManager, "PlayListDialog")
            }
            else -> {}
        }
    }

    /**
     * 显示播放控制条
     */
    private fun showPlayControl() {
        Log.d("aaa", "播放控制器显示")
        // The flag is set before the animation starts, so repeated calls during a fade-in return
        // here and do not stack animators.
        if (isPlayControlShow) {
            return
        }
        isPlayControlShow = true
        val flPlayControlAnim =
            ObjectAnimator.ofFloat(flBottomPlayer, "alpha", 0f, 1f)
        flPlayControlAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // VISIBLE is set when the fade begins, so the bar can show the alpha ramp from 0
                // to 1.
                flBottomPlayer.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                val layoutParams = llContent.layoutParams as RelativeLayout.LayoutParams
                // The 60dp bottom margin keeps the list's last rows from being covered by the bar.
                // It is applied only after the fade-in ends.
                layoutParams.bottomMargin = UtilDisplay.dip2px(mActivity, 60f)
                llContent.layoutParams = layoutParams
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // Both fades last 1000 ms, which leaves a one-second window in which a show or hide can
        // overlap the other.
        flPlayControlAnim.duration = 1000
        flPlayControlAnim.start()
    }

    /**
     * 隐藏播放控制条
     */
    private fun hidePlayControl() {
        Log.d("aaa", "播放控制器隐藏")
        if (!isPlayControlShow) {
            return
        }
        // Clearing the flag at once lets showPlayControl start a fade-in while this fade-out is
        // still running. The end handler then sees the flag set again and returns early.
        isPlayControlShow = false
        val flPlayControlAnim =
            ObjectAnimator.ofFloat(flBottomPlayer, "alpha", 1f, 0f)
        flPlayControlAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The bar is set to GONE only after the fade-out finishes, unless it was shown
                // again meanwhile. The margin is reset to 0 at the same time, so the list reclaims
                // the space left by the bar.
                if (isPlayControlShow) return
                flBottomPlayer.visibility = View.GONE
                val layoutParams = llContent.layoutParams as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = 0
                llContent.layoutParams = layoutParams
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        flPlayControlAnim.duration = 1000
        flPlayControlAnim.start()
    }
}
