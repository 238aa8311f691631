/*
 * Base activity for screens that control audio playback. onCreate builds a MusicViewModel from the
 * service connection helper and the injected repository, then observes its connection, extras,
 * play mode and playback state streams. updatePlaybackState turns each playback state into an open
 * notify hook that subclasses override to update their UI. The public play, pause, seek and skip
 * methods forward commands to the view model, and the skip methods first check the last tracked
 * state.
 */
package com.zentaro.china.child.base

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.zentaro.base.BaseActivity
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.player.MusicServiceConnectHelper
import com.zentaro.china.child.player.MusicViewModel
import com.zentaro.china.child.repository.PlayRepository
import com.zentaro.util.UtilSPutil
import javax.inject.Inject

/**
 * 类描述：音频播放基类
 */
abstract class PlayerBaseActivity : BaseActivity() {

    /**
     * Field-injected; it must be set before onCreate reads it for the factory, since an unset
     * lateinit throws.
     */
    @Inject
    lateinit var playRepository: PlayRepository

    /**
     * Assigned in onCreate; any control method called before then throws on this unset lateinit.
     */
    private lateinit var viewModel: MusicViewModel
    /**
     * Uses the runtime subclass's simple name, so hook logs identify the concrete screen.
     */
    private val TAG = javaClass.simpleName

    /**
     * 当前播放的音频
     */
    var currentPlayAudioChapterVO: AudioVO? = null

    /**
     * 音频播放Service是否初始化
     */
    private var isNotifyInit = false

    /**
     * 最后一次播放音频状态
     */
    var lastPlaybackState: PlaybackStateCompat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val connect = MusicServiceConnectHelper.getInstance(applicationContext)

        // ViewModelProvider keeps the MusicViewModel for this activity across configuration
        // changes, so the factory only builds one when none exists yet.
        val factory = MusicViewModel.Factory(connect, playRepository)
        viewModel = ViewModelProvider(this, factory).get(MusicViewModel::class.java)

        // Only a true value reaches notifyServiceConnected; a false value is only logged, so
        // subclasses get no disconnect callback.
        viewModel.isConnect.observe(this) { connected: Boolean ->
            if (connected) {
                notifyServiceConnected()
            } else Log.d("bbb", "没有链接上")
        }

        // Timer events arrive as extras whose "model" entry selects the hook: MUSIC_TIMER_START
        // passes the "timer" int to notifyTimer, MUSIC_TIMER_STOP calls notifyTimerStop, and any
        // other model is ignored.
        viewModel.extrasChanged.observe(this, { bundle: Bundle? ->
            if (bundle != null) {
                Log.d("aaa", "定时数据=========" + bundle)
                // Every non-null extras bundle must carry a String under "model"; a missing entry
                // or another type makes this cast throw.
                val model = bundle["model"] as String
                if (model == "MUSIC_TIMER_START") {
                    notifyTimer(bundle.getInt("timer"))
                } else if (model == "MUSIC_TIMER_STOP") {
                    notifyTimerStop()
                }
            }
        })

        // The base notifyPlayModeUpdate also persists the new mode, so it survives restarts.
        viewModel.playModeChanged.observe(
            this,
            { playMode: Int ->
                notifyPlayModeUpdate(playMode)
            }
        )

        viewModel.lastPlaybackState.observe(this) {

            // only states published by this app's player (source id 888) are tracked
            if (it.extras != null && it.extras?.get("sourceId") == 888) {
                Log.d("aaa", "Bundle======" + it.extras)
                // The stored state is what skipToPrevious and skipToNext check later.
                lastPlaybackState = it
                currentPlayAudioChapterVO = it.extras?.getParcelable("vo")
            }
            // Every state is dispatched to the hooks, including ones not stored above because they
            // lack the source id.
            updatePlaybackState(it)
        }
    }

    private fun logConnected() {
        Log.d("bbb", "链接上了")
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    /**
     * Runs each time isConnect emits true, so it may run more than once during the activity's
     * life.
     */
    protected open fun notifyServiceConnected() {
        Log.d("bbb", TAG + "------notifyServiceConnected")
    }

    protected open fun notifyInit() {
    }


    protected open fun notifyRewinding(chapterVO: AudioVO, bundle: Bundle) {
        Log.d("aaa", TAG + "------notifyRewinding")

    }

    protected open fun notifyLoading(vo: AudioVO, bundle: Bundle) {
        Log.d("aaa", TAG + "------notifyLoading")
    }

    protected open fun notifyPlay(chapterVO: AudioVO, duration: Long, bundle: Bundle) {
        Log.d("aaa", TAG + "------notifyPlay")
    }

    protected open fun notifyPause(vo: AudioVO, duration: Long, bundle: Bundle) {
        Log.d("aaa", TAG + "------notifyPause")
    }

    /**
     * Overrides should call super so currentPlayAudioChapterVO is cleared when playback stops or
     * fails.
     */
    protected open fun notifyStop() {
        Log.d("aaa", TAG + "------notifyStop")
        currentPlayAudioChapterVO = null
    }

    protected open fun notifyProgress(total: Long, progress: Long) {
    }

    /**
     * Not open; an error is handled as a stop, so a subclass's notifyStop override also runs on
     * STATE_ERROR.
     */
    protected fun notifyError() {
        Log.d("aaa", TAG + "------notifyError")
        notifyStop()
    }

    protected open fun notifyNone() {
        Log.d("aaa", TAG + "------notifyNone")
    }


    protected open fun notifyTimer(time: Int) {
        Log.d("aaa", TAG + "------notifyTimer-----" + time)
    }

    protected open fun notifyTimerStop() {
        Log.d("aaa", TAG + "------notifyTimerStop")

    }

    /**
     * Updates AppSetting.playMode in memory and persists it under "playMode", the key
     * AppApplication reads at startup; an override that skips super loses both.
     */
    protected open fun notifyPlayModeUpdate(playMode: Int) {
        Log.d("aaa", TAG + "------notifyPlayModeUpdate=====" + playMode)
        AppSetting.playMode = playMode
        UtilSPutil.getInstance(this).setInt("playMode", playMode)
    }

    /**
     * Maps a state to at most one hook. Playing, paused, buffering and rewinding need non-empty
     * extras with an AudioVO under "vo", otherwise they return without a callback. States not
     * listed, such as connecting or skipping, trigger nothing.
     */
    private fun updatePlaybackState(state: PlaybackStateCompat?) {
        if (state == null) {
            return
        }


        when (state.state) {
            PlaybackStateCompat.STATE_NONE -> {
                notifyNone()
            }

            PlaybackStateCompat.STATE_PLAYING -> {
                val bundle = state.extras ?: return
                if (bundle.isEmpty) {
                    return
                }
                // getLong returns 0 when "totalTime" is absent, so notifyPlay then receives a
                // duration of 0; the paused branch uses the same default explicitly.
                val totalTime = bundle.getLong("totalTime")
                val entity = bundle.getParcelable<AudioVO>("vo")
                if (entity != null) {
                    notifyPlay(entity, totalTime, bundle)
                }
            }

            PlaybackStateCompat.STATE_PAUSED -> {
                val bundle = state.extras ?: return
                if (bundle.isEmpty) {
                    return
                }
                val totalTime = bundle.getLong("totalTime", 0)
                val entity = bundle.getParcelable<AudioVO>("vo")
                if (entity != null) {
                    notifyPause(entity, totalTime, bundle)
                }
            }

            PlaybackStateCompat.STATE_STOPPED -> {
                notifyStop()
            }

            PlaybackStateCompat.STATE_ERROR -> {
                notifyError()

            }

            PlaybackStateCompat.STATE_BUFFERING -> {
                val bundle = state.extras ?: return
                if (bundle.isEmpty) {
                    return
                }
                val entity = bundle.getParcelable<AudioVO>("vo")
                if (entity != null) {
                    notifyLoading(entity, bundle)
                }
            }
            PlaybackStateCompat.STATE_REWINDING -> {
                val bundle = state.extras ?: return
                if (bundle.isEmpty) {
                    return
                }
                val entity = bundle.getParcelable<AudioVO>("vo")
                if (entity != null) {
                    notifyRewinding(entity, bundle)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        Log.d("ddd", "onResume")
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Neither play overload checks the connection or the last state; both forward straight to the
     * view model.
     */
    fun play(vo: AudioVO) {
        viewModel.play(vo)
    }

    fun play(list: List<AudioVO>) {
        viewModel.play(list)
    }

    fun openPlayActivity(vo: AudioVO) {
        var current: AudioVO? = null
        if (lastPlaybackState == null) return
        if (lastPlaybackState!!.state != PlaybackStateCompat.STATE_BUFFERING && lastPlaybackState!!.state != PlaybackStateCompat.STATE_PLAYING
            && lastPlaybackState!!.state != PlaybackStateCompat.STATE_PAUSED
        ) {
            return
        }
        val bundle = lastPlaybackState!!.extras
        if (bundle != null) {
            bundle.classLoader = javaClass.classLoader
            current = bundle.getParcelable("vo")
        }
    }

    fun play() {
        viewModel.play()
    }

    fun pause() {
        viewModel.pause()
    }

    fun playOrPause() {
        viewModel.playOrPause()

    }

    fun stop() {
        viewModel.stop()
    }

    fun playFromSearch(bundle: Bundle) {
        viewModel.playFromSearch(bundle)
    }

    fun seekTo(progress: Long) {
        viewModel.seekTo(progress)
    }

    /**
     * Forwards only when the last tracked state is buffering, playing or paused. For example, once
     * a tagged STATE_STOPPED has been stored, the user gets a toast and no command is sent.
     */
    fun skipToPrevious() {
        if (lastPlaybackState == null) {
            showToast("请先播放音频")
            return
        }

        if (lastPlaybackState!!.state == PlaybackStateCompat.STATE_BUFFERING || lastPlaybackState!!.state == PlaybackStateCompat.STATE_PLAYING
            || lastPlaybackState!!.state == PlaybackStateCompat.STATE_PAUSED
        ) {
            viewModel.skipToPrevious()
        } else {
            showToast("请先播放音频")
        }
    }

    /**
     * Same guard as skipToPrevious, forwarding skipToNext instead.
     */
    fun skipToNext() {
        if (lastPlaybackState == null) {
            showToast("请先播放音频")
            return
        }

        if (lastPlaybackState!!.state == PlaybackStateCompat.STATE_BUFFERING || lastPlaybackState!!.state == PlaybackStateCompat.STATE_PLAYING
            || lastPlaybackState!!.state == PlaybackStateCompat.STATE_PAUSED
        ) {
            viewModel.skipToNext()
        } else {
            showToast("请先播放音频")
        }

    }

    /**
     * Forwarded unchanged with no state check, unlike the skip methods.
     */
    fun sendCustomAction(action: String, bundle: Bundle?) {
        viewModel.sendCustomAction(action, bundle)
    }

}
