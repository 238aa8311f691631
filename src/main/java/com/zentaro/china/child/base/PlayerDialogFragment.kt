/*
 * Base dialog that connects to a music service through a MusicViewModel and turns its LiveData
 * updates into overridable notify hooks. In onActivityCreated it builds the view model from the
 * shared connect helper and the injected repository. It then observes connection, timer extras,
 * play mode and playback state. Every playback state goes through updatePlaybackState, which picks
 * one hook. States tagged with the source id also refresh lastPlaybackState and
 * currentPlayAudioVO, and the first such state triggers notifyInit. Subclasses override the hooks.
 * play and sendCustomAction forward to the view model, so they need onActivityCreated to have run
 * first.
 */
package com.zentaro.china.child.base

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.player.MusicServiceConnectHelper
import com.zentaro.china.child.player.MusicViewModel
import com.zentaro.china.child.repository.PlayRepository
import com.zentaro.util.UtilSPutil
import javax.inject.Inject

open class PlayerDialogFragment : DialogFragment() {
    /**
     * Guards notifyInit so it runs once per fragment instance, on the first tagged playback state;
     * nothing resets it.
     */
    private var isNotifyInit = false
    private val TAG: String = javaClass.simpleName

    /**
     * Must be injected before onActivityCreated, because the view model factory reads it there.
     */
    @Inject
    lateinit var playRepository: PlayRepository

    /**
     * Assigned only in onActivityCreated; calling play or sendCustomAction earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MusicViewModel
    /**
     * Set only from states carrying the source id tag, so it can be older than the state last
     * passed to updatePlaybackState.
     */
    var lastPlaybackState: PlaybackStateCompat? = null

    var currentPlayAudioVO: AudioVO? = null

    override fun onActivityCreated(savedInstanceState: Bundle?,) {
        super.onActivityCreated(savedInstanceState)
        val connectHelper = MusicServiceConnectHelper.getInstance(activity?.applicationContext!!)

        val factory = MusicViewModel.Factory(connectHelper, playRepository)
        // Passing this as the owner scopes the view model to this dialog rather than to its
        // activity.
        viewModel = ViewModelProvider(this, factory).get(MusicViewModel::class.java)
        // Every observer uses viewLifecycleOwner, so callbacks stop once the dialog's view is
        // destroyed.
        viewModel.isConnect.observe(viewLifecycleOwner, { connected ->
            if (connected) {
                notifyServiceConnected()
            }
        })

        viewModel.extrasChanged.observe(viewLifecycleOwner, { extras ->
            if (extras != null) {
                // The model string picks timer start or timer stop; any other value produces no
                // callback.
                val model = extras.get("model") as String
                if (TextUtils.equals(model, "MUSIC_TIMER_START")) {
                    val timer = extras.getInt("timer")
                    val timerPosition = extras.getInt("timerPosition")
                    val timerStatus = extras.getInt("timerStatus")
                    notifyTimer(timer, timerPosition, timerStatus)
                } else if (TextUtils.equals(model, "MUSIC_TIMER_STOP")) {
                    notifyTimerStop()
                }
            }
        })

        viewModel.playModeChanged.observe(viewLifecycleOwner, { playMode ->
            notifyPlayModeUpdate(playMode)
        })

        viewModel.lastPlaybackState.observe(viewLifecycleOwner, { state ->
            val extras = state.extras
            // Only states tagged with source id 888 carry the current audio
            if (extras != null && extras.get("sourceId") == 888) {
                lastPlaybackState = state
                // The bundle needs this class loader to rebuild the AudioVO parcelable stored
                // under "vo".
                extras.classLoader = javaClass.classLoader
                currentPlayAudioVO = extras.getParcelable("vo")
                if (!isNotifyInit) {
                    isNotifyInit = true
                    notifyInit()
                }
            }
            // Runs for every state, tagged or not, so hooks also fire for states that do not
            // update currentPlayAudioVO.
            updatePlaybackState(state)
            Log.d("aaa", "PlayerBaseFragment========嘎嘎嘎")
        })
    }

    protected open fun notifyInit() {}

    protected open fun notifyServiceConnected() {
        Log.d("bbb", "$TAG------notifyServiceConnected")
    }

    protected open fun notifyLoadPlayQueue() {
        Log.d("aaa", "$TAG------notifyLoadPlayQueue")
    }

    protected open fun notifyRewinding(chapterVO: AudioVO) {
        Log.d("aaa", "$TAG------notifyRewinding")
    }

    protected open fun notifyLoading() {
        Log.d("aaa", "$TAG------notifyLoading")
    }

    protected open fun notifyPlay(chapterVO: AudioVO, duration: Long) {
        Log.d("aaa", "$TAG------notifyPlay")
    }

    protected open fun notifyPause() {
        Log.d("aaa", "$TAG------notifyPause")
    }

    protected open fun notifyStop() {
        Log.d("aaa", "$TAG------notifyStop")
    }

    /**
     * Private, so subclasses see an error only as a call to notifyStop.
     */
    private fun notifyError() {
        Log.d("aaa", "$TAG------notifyError")
        notifyStop()
    }

    protected open fun notifyTimer(time: Int, timerPosition: Int, timerStatus: Int) {
        Log.d(
            "aaa",
            "$TAG------notifyTimer-----$time-------------$timerPosition==================$timerStatus"
        )
    }

    protected open fun notifyTimerStop() {
        Log.d("aaa", "$TAG------notifyTimerStop")
    }

    protected open fun notifyPlayModeUpdate(playMode: Int) {
        Log.d("aaa", "$TAG------notifyPlayModeUpdate")

        // Keeps the mode both in memory and in preferences under "playMode"; overrides must call
        // super to keep both in step.
        AppSetting.playMode = playMode
        UtilSPutil.getInstance(activity).setInt("playMode", playMode)
    }

    /**
     * Empty default; nothing in this class calls it.
     */
    protected open fun notifyProgress(total: Long, progress: Long) {

    }

    private fun updatePlaybackState(state: PlaybackStateCompat?) {
        if (state == null) {
            return
        }
        Log.d("aaa", "updatePlaybackState===" + state.state)
        // NONE and STOPPED both map to notifyStop; states not listed, such as FAST_FORWARDING or
        // CONNECTING, are ignored.
        when (state.state) {
            PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.STATE_STOPPED -> notifyStop()
            PlaybackStateCompat.STATE_PAUSED -> notifyPause()
            PlaybackStateCompat.STATE_PLAYING -> {
                val extras = state.extras
                // A PLAYING state without extras or without "vo" gives no callback; a missing
                // "totalTime" reads as 0.
                if (extras != null && !extras.isEmpty) {
                    extras.classLoader = javaClass.classLoader
                    val totalTime = extras.getLong("totalTime")
                    val chapterVO = extras.getParcelable<AudioVO>("vo")
                    if (chapterVO != null) {
                        notifyPlay(chapterVO, totalTime)
                    }
                }
            }
            PlaybackStateCompat.STATE_REWINDING -> {
                val extras = state.extras
                if (extras != null && !extras.isEmpty) {
                    extras.classLoader = javaClass.classLoader
                    val chapterVO =
                        extras.getParcelable<AudioVO>("vo")
                    if (chapterVO != null) {
                        notifyRewinding(chapterVO)
                    }
                }
            }
            PlaybackStateCompat.STATE_BUFFERING -> notifyLoading()
            PlaybackStateCompat.STATE_ERROR -> notifyError()
            else -> {
            }
        }
    }

    fun play(vo: AudioVO) {
        Log.d("aaa", "插入数据")
        // Stores seconds, not milliseconds; for example, 12,345 ms becomes 12 through integer
        // division.
        vo.insertDate = System.currentTimeMillis() / 1000
        viewModel.play(vo)
    }

    fun sendCustomAction(action: String, bundle: Bundle?) {
        viewModel.sendCustomAction(action, bundle)
    }
}
