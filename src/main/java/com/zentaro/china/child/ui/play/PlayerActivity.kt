/*
 * Runs the full-screen player: it shows the current audio chapter's cover, blurred background,
 * titles, seek bar and collect state, and it sends user actions to playback. Playback changes
 * arrive through the notify* callbacks from the base activity. Each callback mirrors the state
 * into the views and stores the item in currentPlayAudioVO, which the collect button acts on.
 * Buttons act through the base's play, pause, seekTo, skip and sendCustomAction calls. While
 * playing, a single-thread scheduler posts a seek bar refresh to the main thread once per second.
 * When there is no playback or it stops, the last played history item is loaded for display.
 */
package com.zentaro.china.child.ui.play

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.zentaro.china.child.R
import com.zentaro.china.child.base.PlayerBaseActivity
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.db.vo.LikeAudioVO
import com.zentaro.china.child.ui.play.adapter.PlayRecommendBookListAdapter
import com.zentaro.china.child.ui.play.dialog.PlayListDialog
import com.zentaro.china.child.ui.play.dialog.SpeedDialog
import com.zentaro.china.child.ui.play.dialog.TimerDialog
import com.zentaro.china.child.ui.play.model.PlayerViewModel
import com.zentaro.china.child.view.CustomSeekBar
import com.zentaro.util.UtilDate
import com.zentaro.util.UtilDisplay
import com.zentaro.util.UtilGlide
import com.zentaro.util.UtilIntent
import com.zentaro.util.UtilSPutil
import com.zentaro.view.RecyclerGridDecoration
import dagger.hilt.android.AndroidEntryPoint
import de.hdodenhof.circleimageview.CircleImageView
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.launch

/**
 * The annotation's argument names PlayerBaseActivity as the real superclass, with the Hilt_ class
 * in between. The notify* callbacks, lastPlaybackState and the play, pause, seekTo and skip
 * helpers used below come through that base.
 */
@AndroidEntryPoint(PlayerBaseActivity::class)
class PlayerActivity : Hilt_PlayerActivity() {


    private lateinit var ivMainBg: ImageView

    private lateinit var civImg: CircleImageView

    private lateinit var tvBookTitle: TextView

    private lateinit var tvChapterTitle: TextView

    private lateinit var ivPlayPause: ImageView

    private lateinit var rlContent: RelativeLayout

    private lateinit var tvCollect: TextView

    private lateinit var ivClose: ImageView

    private lateinit var tvPlayList: TextView

    private lateinit var tvPlayMode: TextView

    private lateinit var tvTimer: TextView

    private lateinit var progressBar: ProgressBar

    private lateinit var recyclerView: RecyclerView

    private lateinit var seekbar: CustomSeekBar

    private val playerViewModel: PlayerViewModel by viewModels()

    /**
     * The item the collect button stores or removes. It is set from the play history, with the
     * last three constructor fields zeroed, or from notifyLoading, notifyPlay and notifyPause.
     * While it is still null, tapping collect only shows a toast.
     */
    private var currentPlayAudioVO: AudioVO? = null

    private var isPlay: Boolean = false
    override fun setTitle(): String? {
        return null
    }

    override fun showActionBar(): Boolean {
        return false
    }

    override fun getIntentData(bundle: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        // A translucent status bar lets the blurred background image extend under it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /**
     * Binds the views and makes this activity the click listener for every button, which onClick
     * then tells apart by view id. It also registers the two LiveData observers, so views update
     * whenever the view model emits.
     */
    override fun initView() {
        ivMainBg = findViewById(R.id.iv_main_bg)
        civImg = findViewById(R.id.civ_img)
        tvBookTitle = findViewById(R.id.tv_book_title)
        tvChapterTitle = findViewById(R.id.tv_chapter_title)
        ivPlayPause = findViewById(R.id.iv_play_pause)
        ivPlayPause.setOnClickListener(this)
        rlContent = findViewById(R.id.rl_content)
        tvCollect = findViewById(R.id.tv_collect)
        tvCollect.setOnClickListener(this)

        recyclerView = findViewById(R.id.recycler_view)
        // A fully transparent drawable that reports a fixed 40 by 40 intrinsic size. The overrides
        // are needed because a plain ColorDrawable reports -1 for both.
        val dividerDrawable = object : ColorDrawable(0) {
            override fun getIntrinsicWidth(): Int {
                return 40
            }

            override fun getIntrinsicHeight(): Int {
                return 40
            }
        }
        recyclerView.addItemDecoration(RecyclerGridDecoration(mActivity, dividerDrawable))
        // Recommended books are laid out two per row.
        recyclerView.layoutManager = GridLayoutManager(mActivity, 2)


        seekbar = findViewById(R.id.seek_song_touch)
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            // While the thumb is held, updateProgress stops writing progress, so ticks do not pull
            // the thumb away from the finger.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTouch = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTouch = false
                // Progress is in milliseconds because seekbar.max is set from the duration. The
                // seek is sent only once, on release, not on every move.
                seekTo(seekBar.progress.toLong())
            }
        })

        ivClose = findViewById(R.id.iv_close)
        ivClose.setOnClickListener(this)

        tvPlayList = findViewById(R.id.tv_play_list)
        tvPlayList.setOnClickListener(this)

        tvPlayMode = findViewById(R.id.tv_play_mode)
        tvPlayMode.setOnClickListener(this)

        tvTimer = findViewById(R.id.tv_timer)
        tvTimer.setOnClickListener(this)

        findViewById<View>(R.id.tv_speed).setOnClickListener(this)
        findViewById<View>(R.id.iv_next).setOnClickListener(this)
        findViewById<View>(R.id.iv_previous).setOnClickListener(this)

        progressBar = findViewById(R.id.progressBar)
        //获取屏幕的尺寸
        val screenHeight = UtilDisplay.getScreenHeight(this)
        // The circular cover size is picked by screen height. For example, 1280 gives 150dp and
        // 1800 gives 200dp. Any other value, whether at most 1000 or above 1900, gives 250dp.
        val imgSizePx: Int
        if (screenHeight in 1001..1500) {
            imgSizePx = UtilDisplay.dip2px(this, 150f)
        } else if (UtilDisplay.getScreenHeight(this) in 1501..1900) {
            imgSizePx = UtilDisplay.dip2px(this, 200f)
        } else {
            imgSizePx = UtilDisplay.dip2px(this, 250f)
        }
        // Copying the existing RelativeLayout params keeps the XML positioning rules and changes
        // only the width and height.
        civImg.layoutParams = RelativeLayout.LayoutParams(civImg.layoutParams as RelativeLayout.LayoutParams)
            .apply { width = imgSizePx; height = imgSizePx }

        // The tag records the collect state that onClick reads: 1 means not collected and 2 means
        // collected. The text and icon are changed only here, so a collect tap shows its effect
        // only when likeAudioVO emits again.
        playerViewModel.likeAudioVO.observe(this) { audioVO ->
            Log.d("aaa", "喜欢音频数据====" + audioVO)
            if (audioVO == null) {
                tvCollect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.play_uncollect, 0, 0, 0)
                tvCollect.text = "未收藏"
                tvCollect.tag = 1
            } else {
                tvCollect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.play_collect, 0, 0, 0)
                tvCollect.text = "已收藏"
                tvCollect.tag = 2
            }
        }

        //加载推荐书籍数据
        playerViewModel.recommendBookListResult.observe(this, { result -> //更新 界面
            if (result.data == null || result.data!!.isEmpty()) {
                //无数据

            } else {
                // Each non-empty emission installs a new adapter that replaces the old one. A null
                // or empty list leaves whatever grid is already shown.
                val adapter = PlayRecommendBookListAdapter(this)
                adapter.data = result.data!!
                recyclerView.adapter = adapter
            }

        })
    }

    override fun initData() {

    }

    /**
     * Shows the last history item without starting playback: like state, cover, blurred background
     * and titles. notifyStop and notifyNone call it so the screen stays filled when nothing is
     * playing.
     */
    private fun loadingPlayData() {
        lifecycleScope.launch {
            val audioVO = playerViewModel.getPlayHistoryAudioVO()
            if (audioVO != null) {
                //显示数据
                //更新喜欢状态
                playerViewModel.getLikeAudioVOByAudioId(audioVO.audioId)
                //更新播放数据
                currentPlayAudioVO = AudioVO(
                    audioVO.audioId,
                    audioVO.audioTitle,
                    audioVO.audioUrl,
                    audioVO.bookId,
                    audioVO.bookTitle,
                    audioVO.bookImg,
                    audioVO.size,
                    audioVO.time,
                    0,
                    0,
                    0
                )

                //头图
                UtilGlide.loadImg(audioVO.bookImg, civImg)
                //背景图
                Glide.with(mActivity).load(audioVO.bookImg)
                    .apply(bitmapTransform(BlurTransformation(25, 15)))
                    .into(ivMainBg)
                tvBookTitle.text = audioVO.bookTitle
                tvChapterTitle.text = audioVO.audioTitle
            }
        }
    }

    override fun onClick(v: View) {
        // super runs first so the base can handle clicks it shares with this screen before the id
        // switch.
        super.onClick(v)
        when (v.id) {
            R.id.iv_play_pause -> {
                //播放暂停
                val lastPlaybackState = lastPlaybackState
                if (lastPlaybackState != null) {
                    if (lastPlaybackState.state == PlaybackStateCompat.STATE_BUFFERING || lastPlaybackState.state == PlaybackStateCompat.STATE_PLAYING) {
                        //暂停
                        pause()
                    } else if (lastPlaybackState.state == PlaybackStateCompat.STATE_PAUSED) {
                        //继续播放
                        play()
                    } else {
                        //开始播放

                        lifecycleScope.launch {
                            val playHistoryAudioVO = playerViewModel.getPlayHistoryAudioVO()
                            if (playHistoryAudioVO != null) {
                                //更新喜欢状态
                                playerViewModel.getLikeAudioVOByAudioId(playHistoryAudioVO.audioId)
                                //更新播放数据
                                currentPlayAudioVO = AudioVO(
                                    playHistoryAudioVO.audioId,
                                    playHistoryAudioVO.audioTitle,
                                    playHistoryAudioVO.audioUrl,
                                    playHistoryAudioVO.bookId,
                                    playHistoryAudioVO.bookTitle,
                                    playHistoryAudioVO.bookImg,
                                    playHistoryAudioVO.size,
                                    playHistoryAudioVO.time,
                                    0,
                                    0,
                                    0
                                )
                                //获取数据并播放
                                play(playHistoryAudioVO)
                            }
                        }

                    }
                } else {
                    // With no playback state received yet, the same history path is taken as for
                    // stopped or other states.
                    lifecycleScope.launch {
                        val playHistoryAudioVO = playerViewModel.getPlayHistoryAudioVO()
                        if (playHistoryAudioVO != null) {
                            //更新喜欢状态
                            playerViewModel.getLikeAudioVOByAudioId(playHistoryAudioVO.audioId)
                            //更新播放数据
                            currentPlayAudioVO = AudioVO(
                                playHistoryAudioVO.audioId,
                                playHistoryAudioVO.audioTitle,
                                playHistoryAudioVO.audioUrl,
                                playHistoryAudioVO.bookId,
                                playHistoryAudioVO.bookTitle,
                                playHistoryAudioVO.bookImg,
                                playHistoryAudioVO.size,
                                playHistoryAudioVO.time,
                                0,
                                0,
                                0
                            )

                            //获取最后播放的数据
                            play(playHistoryAudioVO)
                        }
                    }
                }
            }
            //收藏
            R.id.tv_collect -> {
                if (currentPlayAudioVO == null) {
                    showToast("数据有误")
                    return
                }
                // The tag comes from the likeAudioVO observer. Any value other than 1 takes the
                // remove branch. This branch changes no views itself.
                if (v.tag == 1) {
                    //未收藏 --> 收藏
                    val likeAudioVO = LikeAudioVO(
                        currentPlayAudioVO!!.audioId,
                        currentPlayAudioVO!!.audioTitle, currentPlayAudioVO!!.audioUrl,
                        currentPlayAudioVO!!.bookId,
                        currentPlayAudioVO!!.bookTitle,
                        currentPlayAudioVO!!.bookImg,
                        currentPlayAudioVO!!.size,
                        currentPlayAudioVO!!.time,
                        0, 0, System.currentTimeMillis() / 1000
                    )
                    playerViewModel.insertLikeAudioVO(likeAudioVO)
                    showToast("收藏成功")
                } else {
                    //已收藏 -> 取消收藏
                    playerViewModel.deleteLikeAudioVOByAudioId(currentPlayAudioVO!!.audioId)
                    showToast("取消收藏")
                }
            }
            //下一首
            R.id.iv_next -> {
                skipToNext()
            }
            //播放列表
            R.id.tv_play_list -> {
                val playListDialog = PlayListDialog()
                playListDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
                playListDialog.show(mActivity.supportFragmentManager, "PlayListDialog")
            }
            //播放模式
            R.id.tv_play_mode -> {
                // Cycles through the modes: tag 1 goes to 2, tag 2 goes to 3, and a missing or
                // other tag goes to 1. The numbers sent under "playMode" must match the 1/2/3
                // mapping in notifyPlayModeUpdate. That callback sets the same text, icon and tag
                // again when the service reports the mode.
                when (tvPlayMode.tag as? Int) {
                    1 -> {
                        //设置播放模式为 单曲循环
                        val bundle = Bundle()
                        //设置为 单曲循环
                        bundle.putInt("playMode", 2)
                        sendCustomAction("PLAY_MODE_UPDATE", bundle)
                        tvPlayMode.text = "单曲循环"
                        tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.mipmap.play_mode_single,
                            0,
                            0
                        )
                        tvPlayMode.tag = 2 //更新tag
                    }
                    2 -> {
                        //设置播放模式为 列表循环
                        val bundle = Bundle()
                        //设置为 列表循环
                        bundle.putInt("playMode", 3)
                        sendCustomAction("PLAY_MODE_UPDATE", bundle)
                        tvPlayMode.text = "列表循环"
                        tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.mipmap.play_mode_xunhuan,
                            0,
                            0
                        )
                        tvPlayMode.tag = 3 //更新tag
                    }
                    else -> {
                        //顺序播放
                        val bundle = Bundle()
                        //设置为 顺序播放
                        bundle.putInt("playMode", 1)
                        sendCustomAction("PLAY_MODE_UPDATE", bundle)
                        tvPlayMode.text = "顺序播放"
                        tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.mipmap.play_mode_shunxu,
                            0,
                            0
                        )
                        tvPlayMode.tag = 1 //更新tag
                    }
                }
            }
            //定时
            R.id.tv_timer -> {
                //必须播放状态
                val lastPlaybackState = lastPlaybackState
                // A sleep timer is offered only when there is playback to stop. A missing state,
                // NONE and STOPPED are refused, while paused or buffering states still open the
                // dialog.
                if (lastPlaybackState == null || lastPlaybackState.state == PlaybackStateCompat.STATE_NONE) {
                    showToast("请先收听书籍")
                    return
                }
                if (lastPlaybackState.state == PlaybackStateCompat.STATE_STOPPED) {
                    showToast("请先收听书籍")
                    return
                }
                //更新设定时间
                val timerDialog = TimerDialog()
                timerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
                timerDialog.show(mActivity.supportFragmentManager, "TimerDialog")
            }
            //倍速
            R.id.tv_speed -> {
                val speedDialog = SpeedDialog()
                // The chosen speed goes to playback as a float under "speed". The type is kept
                // both in AppSetting and in shared preferences under "speedType".
                speedDialog.mListener = object : SpeedDialog.SpeedCallBackListener {
                    override fun speed(type: Int, speed: Float, title: String) {
                        val bundle = Bundle()
                        bundle.putFloat("speed", speed)
                        sendCustomAction("MUSIC_SPEED", bundle)
                        // The chosen type is kept, as AppApplication restores it on launch.
                        AppSetting.speedType = type
                        UtilSPutil.getInstance(mActivity).setInt("speedType", type)
                    }
                }
                speedDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
                speedDialog.show(mActivity.supportFragmentManager, "SpeedDialog")
            }
            R.id.iv_close -> {
                // Routed through the overridden onBackPressed so closing uses the same
                // bottom-to-top exit as the system back key.
                onBackPressed()
            }
            R.id.iv_previous -> skipToPrevious()
        }
    }

    /**
     * While rewinding, the spinner replaces the play button, and the bar goes back to 0 with ticks
     * stopped.
     */
    override fun notifyRewinding(vo: AudioVO, bundle: Bundle) {
        super.notifyRewinding(vo, bundle)
        Log.d("aaa", "Player=======notifyRewinding")
        //头图
        UtilGlide.loadImg(vo.bookImg, civImg)
        progressBar.visibility = View.VISIBLE
        ivPlayPause.visibility = View.GONE
        seekbar.progress = 0
        stopSeekbarUpdate()
    }

    /**
     * The spinner replaces the play button until notifyPlay or notifyPause arrives. Titles are not
     * set here, and the ticker is stopped because there is no position to show yet.
     */
    override fun notifyLoading(vo: AudioVO, bundle: Bundle) {
        super.notifyLoading(vo, bundle)
        Log.d("aaa", "Player=======notifyLoading")
        //更新喜欢状态
        playerViewModel.getLikeAudioVOByAudioId(vo.audioId)

        currentPlayAudioVO = vo
        progressBar.visibility = View.VISIBLE
        ivPlayPause.visibility = View.GONE
        //头图
        UtilGlide.loadImg(vo.bookImg, civImg)
        //背景图
        Glide.with(mActivity).load(vo.bookImg)
            .apply(bitmapTransform(BlurTransformation(25, 15)))
            .into(ivMainBg)

        stopSeekbarUpdate()
    }

    override fun notifyPlay(chapterVO: AudioVO, duration: Long, bundle: Bundle) {
        super.notifyPlay(chapterVO, duration, bundle)
        Log.d("aaa", "Player=======notifyPlay")
        //更新喜欢状态
        playerViewModel.getLikeAudioVOByAudioId(chapterVO.audioId)
        // Keeps the collect target in line with whatever is now playing, even when a different
        // item was loaded from history.
        currentPlayAudioVO = chapterVO
        progressBar.visibility = View.GONE
        ivPlayPause.visibility = View.VISIBLE
        //头图
        UtilGlide.loadImg(chapterVO.bookImg, civImg)
        //背景图
        Glide.with(mActivity).load(chapterVO.bookImg)
            .apply(bitmapTransform(BlurTransformation(15, 25)))
            .into(ivMainBg)
        tvBookTitle.text = chapterVO.bookTitle
        tvChapterTitle.text = chapterVO.audioTitle
        // The pause icon is shown while playing, so the next tap on it pauses.
        ivPlayPause.setImageResource(R.mipmap.audio_pause)
        // The bar's range is the duration in milliseconds, the same unit updateProgress writes and
        // seekTo receives.
        seekbar.max = duration.toInt()
        // Restarts the once-per-second ticker. scheduleSeekbarUpdate cancels any earlier one
        // first.
        scheduleSeekbarUpdate()
    }

    override fun notifyPause(vo: AudioVO, duration: Long, bundle: Bundle) {
        super.notifyPause(vo, duration, bundle)
        Log.d("aaa", "Player=======notifyPause")
        //更新喜欢状态
        playerViewModel.getLikeAudioVOByAudioId(vo.audioId)
        currentPlayAudioVO = vo
        progressBar.visibility = View.GONE
        ivPlayPause.visibility = View.VISIBLE
        //头图
        UtilGlide.loadImg(vo.bookImg, civImg)
        ivPlayPause.setImageResource(R.mipmap.audio_play)
        seekbar.max = duration.toInt()
        // A single refresh places the thumb at the paused position, because the ticker stopped
        // next will not fire again.
        updateProgress()
        stopSeekbarUpdate()
    }

    override fun notifyStop() {
        super.notifyStop()
        Log.d("aaa", "Player=======notifyStops")
        progressBar.visibility = View.GONE
        ivPlayPause.visibility = View.VISIBLE
        ivPlayPause.setImageResource(R.mipmap.audio_play)
        seekbar.progress = 0
        stopSeekbarUpdate()
        // -1 marks that no sleep timer is running.
        timer = -1
        tvTimer.text = "定时"

        // After a stop, the last history item is put back on screen so the controls still have an
        // item to act on.
        loadingPlayData()
    }

    /**
     * time is the remaining seconds, and it is multiplied by 1000 before formatting. For example,
     * 90 is passed as 90000. Zero or a negative value clears the label back to its idle text.
     */
    override fun notifyTimer(time: Int) {
        super.notifyTimer(time)
        timer = time
        if (time > 0) {
            //更新时间
            tvTimer.text = UtilDate.secondToTime(timer * 1000) + "后关闭"
        } else {
            //停止定时
            tvTimer.text = "定时"
        }
    }

    override fun notifyTimerStop() {
        super.notifyTimerStop()
        timer = -1
        tvTimer.text = "定时"
    }

    override fun notifyPlayModeUpdate(playMode: Int) { // 顺序播放 -> 单曲循环 -> 列表循环
        super.notifyPlayModeUpdate(playMode)
        // Values other than 1, 2 and 3 leave the button unchanged.
        when (playMode) {
            1 -> {
                tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.play_mode_shunxu,
                    0,
                    0
                )
                tvPlayMode.text = "顺序播放"
                tvPlayMode.tag = 1
            }
            2 -> {
                tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.play_mode_single,
                    0,
                    0
                )
                tvPlayMode.text = "单曲循环"
                tvPlayMode.tag = 2
            }
            3 -> {
                tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.play_mode_xunhuan,
                    0,
                    0
                )
                tvPlayMode.text = "列表循环"
                tvPlayMode.tag = 3
            }
        }
    }

    override fun notifyNone() {
        super.notifyNone()
        // With no playback session state, the screen falls back to the history item.
        loadingPlayData()
    }

    override fun onBackPressed() {
        UtilIntent.finishDIYBottomToTop(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shutting down the executor ends the ticker thread. removeCallbacks drops a tick already
        // posted to the main thread, so updateProgress does not run after destroy.
        mExecutorService.shutdownNow()
        mHandler.removeCallbacks(mUpdateProgressTask)
    }

    companion object {
        /**
         * The first tick comes 100 ms after scheduling and the rest every 1000 ms, both in
         * milliseconds.
         */
        private const val PROGRESS_UPDATE_INITIAL_INTERVAL: Long = 100

        private const val PROGRESS_UPDATE_INTERVAL: Long = 1000


    }


    /**
     * The background thread only schedules ticks. Each tick is posted to mHandler, so the seek bar
     * is touched on the main thread.
     */
    private val mExecutorService: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    //定时器
    private var mScheduleFuture: ScheduledFuture<*>? = null
    private fun stopSeekbarUpdate() {
        // cancel(false) lets a tick already running finish. That tick only posts to the handler.
        mScheduleFuture?.cancel(false)

    }

    private fun scheduleSeekbarUpdate() {
        // Cancelling first ensures that no two fixed-rate tasks post ticks at once. The shutdown
        // check skips scheduling after onDestroy, where the executor would reject the task.
        stopSeekbarUpdate()
        if (!mExecutorService.isShutdown) {
            mScheduleFuture = mExecutorService.scheduleAtFixedRate({
                mHandler.post(mUpdateProgressTask)
            }, PROGRESS_UPDATE_INITIAL_INTERVAL, PROGRESS_UPDATE_INTERVAL, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * A single instance is kept so that removeCallbacks in onDestroy can match it.
     */
    private val mUpdateProgressTask = Runnable { updateProgress() }

    /**
     * Created while the activity is constructed, so it is tied to the main thread's looper.
     */
    private val mHandler = Handler()

    private var isTouch: Boolean = false
    private fun updateProgress() {
        // While playing, the position is extrapolated from the last reported one. For example, a
        // position of 30000 ms reported 1500 ms ago at speed 1.5 gives 30000 + 2250 = 32250.
        // Paused or other states use the reported position as is.
        val state = lastPlaybackState ?: return
        var currentPosition = state.position
        if (state.state == PlaybackStateCompat.STATE_PLAYING) { // 播放中按上次更新后经过的时间推算当前位置
            val timeDelta = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
            currentPosition += (timeDelta.toFloat() * state.playbackSpeed).toLong()
        }
        // The seek bar holds milliseconds as Int; this matches seekbar.max, which notifyPlay and
        // notifyPause set from the duration. A drag in progress keeps its thumb.
        if (!isTouch) seekbar.progress = currentPosition.toInt()
    }

    /**
     * Remaining sleep-timer seconds from notifyTimer, or -1 when none. notifyStop and
     * notifyTimerStop reset it.
     */
    private var timer: Int = -1
}
