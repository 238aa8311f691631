/*
 * Bridges UI requests to a media playback service through the helper's transport controls, and
 * exposes the helper's playback state, extras, play mode and connection status as LiveData. The
 * two bulk play methods first write the chosen audio into the play list through PlayRepository
 * inside viewModelScope. They then read the current playback state to decide whether to resume,
 * pause, or ask the service to start the requested item by audioId. The simpler controls forward
 * straight to the transport controls, guarded by the current state where pausing, resuming or
 * stopping would otherwise be redundant.
 */
package com.zentaro.china.child.player

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_NONE
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.repository.PlayRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds no playback state of its own; every decision reads helper.playbackState at call time, so
 * results depend on the service having published a state first.
 */
class MusicViewModel(private val helper: MusicServiceConnectHelper, private val repository: PlayRepository) : ViewModel() {

    var lastPlaybackState: LiveData<PlaybackStateCompat> // 获取播放状态

    var extrasChanged: LiveData<Bundle>
    val playModeChanged: LiveData<Int>

    var isConnect: LiveData<Boolean>

    /**
     * The properties alias the helper's LiveData objects rather than copying values, so observers
     * of this ViewModel see every update the helper posts.
     */
    init {
        lastPlaybackState = helper.playbackState
        extrasChanged = helper.extrasChanged
        playModeChanged = helper.playModeChanged
        isConnect = helper.isConnected
    }

    /**
     * Adds the audio to the play list only when no entry with the same audioId exists, leaving an
     * existing entry and its insertDate untouched.
     */
    fun insertAudioVO(vo: AudioVO) = viewModelScope.launch {
        val playAudioVO = repository.getPlayAudioVOByAudioId(vo.audioId)
        if (playAudioVO == null) {
            Log.d("aaa","插入到播放列表")
            repository.insertAudioVO(vo)
        }
    }

    /**
     * Acts as a toggle for the item already loaded and a switch for any other item. For example,
     * if the service is PLAYING audioId 7, passing audioId 7 pauses it, while audioId 9 requests
     * playback of 9.
     */
    fun play(vo:AudioVO) = viewModelScope.launch {
        // insertDate is in seconds, and a re-played item keeps its earlier insertDate so its place
        // in the list does not move.
        vo.insertDate = System.currentTimeMillis()/1000
        val playAudioVO = repository.getPlayAudioVOByAudioId(vo.audioId)
        if (playAudioVO != null) {
            Log.d("aaa","插入到播放列表")
            vo.insertDate = playAudioVO.insertDate
        }
        repository.insertAudioVO(vo)
        Log.d("aaa","播放音频====$vo")
        val state = helper.playbackState.value?.state ?: STATE_NONE
        // Any state other than STATE_NONE is expected to carry extras; setting the class loader
        // lets the parcelled AudioVO stored under "vo" be read back.
        val extras = if (state != STATE_NONE) helper.playbackState.value!!.extras!!.also { it.classLoader = javaClass.classLoader } else null
        when(state) {
            PlaybackStateCompat.STATE_PAUSED -> {
                // A paused item with the same audioId is resumed in place, keeping its position;
                // any other item, or no stored item, goes through playFromSearch.
                val audioVO = extras!!.getParcelable<AudioVO>("vo")
                if (audioVO != null) {
                    if (vo.audioId == audioVO.audioId) {
                        helper.transportControls?.play()
                    }else {
                        val bundle = Bundle().apply { putInt("audioId", vo.audioId) }
                        helper.transportControls?.playFromSearch("zm", bundle)
                    }
                }else {
                    val bundle = Bundle().apply { putInt("audioId", vo.audioId) }
                    helper.transportControls?.playFromSearch("zm", bundle)
                }
            }
            PlaybackStateCompat.STATE_PLAYING -> {
                val audioVO = extras!!.getParcelable<AudioVO>("vo")
                if (audioVO != null) {
                    if (vo.audioId == audioVO.audioId) helper.transportControls?.pause()
                    else {
                        val bundle = Bundle().apply { putInt("audioId", vo.audioId) }
                        helper.transportControls?.playFromSearch("zm", bundle)
                    }
                }else {
                    val bundle = Bundle().apply { putInt("audioId", vo.audioId) }
                    helper.transportControls?.playFromSearch("zm", bundle)
                }

            }
            else -> {
                val bundle = Bundle().apply { putInt("audioId", vo.audioId) }
                helper.transportControls?.playFromSearch("zm", bundle)
            }
        }
    }

    /**
     * Replaces the play list with the given items and starts the first one, using the same resume,
     * pause or search decision as the single-item play.
     */
    fun play(list:List<AudioVO>) = viewModelScope.launch {
        // An empty list changes nothing, neither the stored list nor playback.
        if (list.isEmpty()) return@launch
        // Staggering by index keeps list order in insertDate. With now = 1000 s, three items get
        // 1000, 1001 and 1002.
        list.forEachIndexed { index, vo -> vo.insertDate = System.currentTimeMillis()/1000+index }
        repository.resetPlayData(list.toMutableList())
        val vo = list[0]
        Log.d("aaa","播放音频====$vo")
        val state = helper.playbackState.value?.state ?: STATE_NONE
        val extras = if (state != STATE_NONE) helper.playbackState.value!!.extras!!.also { it.classLoader = javaClass.classLoader } else null
        when(state) {
            PlaybackStateCompat.STATE_PAUSED -> {
                val audioVO = extras!!.getParcelable<AudioVO>("vo")
                if (audioVO != null) {
                    if (vo.audioId == audioVO.audioId) {
                        helper.transportControls?.play()
                    }else {
                        val bundle = Bundle().apply { putInt("audioId", vo.audioId) }
                        helper.transportControls?.playFromSearch("zm", bundle)
                    }
                }else {
                    val bundle = Bundle().apply { putInt("audioId", vo.audioId) }
                    helper.transportControls?.playFromSearch("zm", bundle)
                }

            }
            PlaybackStateCompat.STATE_PLAYING -> {
                val audioVO = extras!!.getParcelable<AudioVO>("vo")
                if (audioVO != null) {
                    if (vo.audioId == audioVO.audioId) helper.transportControls?.pause()
                    else {
                        val bundle = Bundle().apply { putInt("audioId", vo.audioId) }
                        helper.transportControls?.playFromSearch("zm", bundle)
                    }
                }else {
                    val bundle = Bundle().apply { putInt("audioId", vo.audioId) }
                    helper.transportControls?.playFromSearch("zm", bundle)
                }
            }
            else -> {
                val bundle = Bundle().apply { putInt("audioId", vo.audioId) }
                helper.transportControls?.playFromSearch("zm", bundle)
            }
        }
    }

    /**
     * Passes the caller's bundle unchanged, with a different query string from the one the audioId
     * requests use.
     */
    fun playFromSearch(bundle:Bundle) {
        helper.transportControls?.playFromSearch("shengjing", bundle)
    }

    /**
     * The state value must already be set when this is called; pausing is requested only while
     * PLAYING.
     */
    fun pause() {
        if (helper.playbackState.value!!.state == PlaybackStateCompat.STATE_PLAYING) {
            helper.transportControls?.pause()
        }
    }

    /**
     * Resumes only from PAUSED, so a stopped or idle player is not restarted here.
     */
    fun play() {
        if (helper.playbackState.value!!.state == PlaybackStateCompat.STATE_PAUSED) {
            helper.transportControls?.play()
        }
    }

    /**
     * If the player is playing or buffering but reports neither pause action, control falls
     * through to the PAUSED check, which cannot match, so nothing happens.
     */
    fun playOrPause() {
        if (helper.playbackState.value!!.state == STATE_BUFFERING || helper.playbackState.value!!.state == PlaybackStateCompat.STATE_PLAYING) {
            // While playing or buffering, pause only if the reported actions include pause, or
            // include play/pause.
            if (helper.playbackState.value!!.actions and PlaybackStateCompat.ACTION_PAUSE != 0L || (helper.playbackState.value!!.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && (helper.playbackState.value!!.state == STATE_BUFFERING || helper.playbackState.value!!.state == PlaybackStateCompat.STATE_PLAYING))) {
                helper.transportControls?.pause()
                return
            }
        }
        if (helper.playbackState.value!!.state == PlaybackStateCompat.STATE_PAUSED) {
            // While paused, resume only if the reported actions include play, or include
            // play/pause.
            if (helper.playbackState.value!!.actions and PlaybackStateCompat.ACTION_PLAY != 0L || (helper.playbackState.value!!.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && helper.playbackState.value!!.state == PlaybackStateCompat.STATE_PAUSED)) {
                helper.transportControls?.play()
            }
        }
    }

    /**
     * Skips the stop request when the player is already idle, stopped or in error.
     */
    fun stop() {
        if (!(helper.playbackState.value!!.state == PlaybackStateCompat.STATE_NONE || helper.playbackState.value!!.state == PlaybackStateCompat.STATE_STOPPED || helper.playbackState.value!!.state == PlaybackStateCompat.STATE_ERROR)) {
            helper.transportControls?.stop()
        }
    }

    /**
     * Playback is started right after the seek, so seeking while paused also resumes.
     */
    fun seekTo(progress:Long) {
        helper.transportControls?.let {
            it.seekTo(progress)
            it.play()
        }
    }

    fun skipToPrevious() {
        helper.transportControls?.skipToPrevious()
    }

    fun skipToNext() {
        helper.transportControls?.skipToNext()
    }

    fun sendCustomAction(action:String, bundle: Bundle?) {
        helper.transportControls?.sendCustomAction(action, bundle)
    }

    /**
     * Ignores modelClass and always builds a MusicViewModel, so it must only be asked for that
     * class; the cast to T is unchecked.
     */
    class Factory(private val helper: MusicServiceConnectHelper, private val repository: PlayRepository) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>) = MusicViewModel(helper, repository) as T
    }

}
