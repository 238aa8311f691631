/*
 * Keeps one MediaBrowserCompat connection to MusicService and republishes its state as LiveData.
 * Constructing the helper connects at once. onConnected builds a MediaControllerCompat from the
 * browser's session token and registers a callback that forwards tagged playback states, timer
 * extras and play-mode extras into the LiveData fields. isConnected turns true only after the
 * controller exists, so observers that see true get a non-null transportControls. Suspension,
 * failure and session destruction all set isConnected back to false.
 */
package com.zentaro.china.child.player

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.zentaro.china.child.common.AppSetting

class MusicServiceConnectHelper(context: Context, serviceComponent:ComponentName) {



    companion object {
        private var instance: MusicServiceConnectHelper? = null

        /**
         * A double-checked lock returns the single helper. The context given on the first call is
         * the one kept; contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): MusicServiceConnectHelper {
            return instance ?: synchronized(this) {
                instance ?: MusicServiceConnectHelper(
                    context,
                    ComponentName(context, MusicService::class.java)
                )
                    .also { instance = it }
            }
        }
    }

    val isConnected = MutableLiveData<Boolean>()
    val playbackState = MutableLiveData<PlaybackStateCompat>()
    val extrasChanged = MutableLiveData<Bundle>()
    val playModeChanged = MutableLiveData<Int>()
    private val mediaBrowserConnectionCallback: MediaBrowserConnectionCallback
    private val mediaBrowser: MediaBrowserCompat

    init {
        // Initial values are posted, not set, so they reach observers asynchronously on the main
        // thread.
        isConnected.postValue(false)
        extrasChanged.postValue(null)
        playModeChanged.postValue(AppSetting.playMode)
        mediaBrowserConnectionCallback = MediaBrowserConnectionCallback(context)
        // connect() runs inside the constructor, so calling getInstance alone starts the
        // connection.
        mediaBrowser = MediaBrowserCompat(context,
            serviceComponent,
            mediaBrowserConnectionCallback, null)
            .apply { connect() }
    }

    /**
     * Set in onConnected; until then transportControls is null.
     */
    private lateinit var mediaController: MediaControllerCompat

    private inner class MediaBrowserConnectionCallback(private val context: Context) :
        MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            Log.d("aaa","链接===========onConnected")
            mediaController = MediaControllerCompat(context,mediaBrowser.sessionToken)
            Log.d("aaa","注册链接")
            // Resets playbackState to an empty state whose sourceId passes the filter in
            // onPlaybackStateChanged.
            playbackState.postValue(EMPTY_PLAYBACK_STATE)
            mediaController.registerCallback(MediaControllerCallback())
            isConnected.postValue(true)
        }

        override fun onConnectionSuspended() {
            Log.d("aaa","链接===========onConnectionSuspended")
            isConnected.postValue(false)
        }

        override fun onConnectionFailed() {
            Log.d("aaa","链接===========onConnectionFailed")
            isConnected.postValue(false)

        }

    }

    private inner class MediaControllerCallback: MediaControllerCompat.Callback(){

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {

        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            state?.apply {
                // Only states whose extras hold sourceId 888, as EMPTY_PLAYBACK_STATE does, are
                // published; null or untagged states are dropped. The value is assigned directly
                // here, while the other fields use postValue.
                if (extras?.get("sourceId") == 888){
                    this@MusicServiceConnectHelper.playbackState.value = this
                }
            }

        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            super.onSessionEvent(event, extras)
        }

        /**
         * A destroyed session is handled like a suspended connection, so isConnected goes false.
         */
        override fun onSessionDestroyed() {
            mediaBrowserConnectionCallback.onConnectionSuspended()
        }

        override fun onExtrasChanged(extras: Bundle?) {
            super.onExtrasChanged(extras)

            extras?.apply {
                // getInt yields 0 when type is missing. Types matching neither constant are
                // ignored, and timer changes forward the whole bundle.
                when(getInt("type")){
                    MusicService.MUSIC_EXTRAS_CHANGE_TYPE_TIMER -> {
                        extrasChanged.postValue(this)
                    }
                    MusicService.MUSIC_EXTRAS_CHANGE_TYPE_PLAY_MODE -> {
                        //播放模式改变
                        playModeChanged.postValue(getInt("playMode"))
                    }
                }
            }

        }



        override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {

        }
    }

    val transportControls: MediaControllerCompat.TransportControls?
        get() = if (::mediaController.isInitialized) mediaController.transportControls else null

}

/**
 * The inline getter builds a fresh STATE_NONE state at position 0 and speed 0 on each access. It
 * is tagged with sourceId 888 so it passes the playback-state filter.
 */
val EMPTY_PLAYBACK_STATE: PlaybackStateCompat
    inline get() = Bundle().let {
        it.putInt("sourceId",888)
        PlaybackStateCompat.Builder().setExtras(it).setState(PlaybackStateCompat.STATE_NONE, 0, 0f).build()
    }
