/*
 * Plays audio chapters as a media browser service: an ExoPlayer does the playback, a
 * MediaSessionCompat publishes its state, and a MediaSessionConnector routes session commands
 * (prepare from search, skip, and custom actions for speed, sleep timer, play list refresh and
 * play mode) back into this class. A play request loads the play list from MusicRepository into
 * playQueue, picks currentPlayVO by audioId and calls play(), which picks a finished download or
 * the remote URL and prepares the player. ExoPlayerEventListener receives player state changes,
 * shows the notification and publishes a matching PlaybackStateCompat through the notify methods;
 * on end of track, playCompletion() picks the next queue entry. The notification listener moves
 * the service into and out of the foreground, and coroutines run on serviceScoped, which is bound
 * to the main dispatcher and cancelled in onDestroy.
 */
package com.zentaro.china.child.player

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.zentaro.base.CustomToast
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.db.vo.PlayHistoryAudioVO
import com.zentaro.china.child.repository.MusicRepository
import com.zentaro.util.UtilNetStatus
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(MediaBrowserServiceCompat::class)
class MusicService : Hilt_MusicService() {

    /**
     * Created in onCreate; all the notify methods and the custom actions publish through it, so
     * none of them may run before onCreate.
     */
    internal lateinit var mSessionCompat: MediaSessionCompat
    /**
     * Null or empty means there is no list to navigate. The skip and completion logic then shows a
     * toast or stops instead of advancing. The list is read again from the play list on each play
     * request and by the MUSIC_UPDATE_PLAY_LIST action.
     */
    internal var playQueue: MutableList<AudioVO>? = null
    /**
     * The chapter being played; skip and completion logic find its index in playQueue by audioId.
     * The listener dereferences it with !! on BUFFERING and READY, so it must be set before a
     * source is prepared, which play() keeps by returning early when it is null.
     */
    internal var currentPlayVO: AudioVO? = null
    /**
     * Countdown ticks left on the sleep timer, where -1 means none. The Timer thread decrements
     * it, and it is reset to -1 by the handler when the countdown runs out or by the stop action.
     */
    internal var timer = 0
    /**
     * Each start action cancels and replaces it; it is also cancelled by the stop action,
     * musicStop() and onDestroy.
     */
    internal var sleepTimer: Timer? = null

    /**
     * Kept as a field so onDestroy can remove the same instance the player builder added.
     */
    private val mEventListener = ExoPlayerEventListener()

    private lateinit var notificationManager: MusicNotificationManager
    private lateinit var mediaSessionConnector: MediaSessionConnector


    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the scope; cancelling the
     * job in onDestroy ends any pending play() load or history write.
     */
    private val serviceJob = SupervisorJob()
    private val serviceScoped = CoroutineScope(serviceJob + Dispatchers.Main)

    /**
     * Starts from AppSetting. A value of 2 maps to REPEAT_MODE_ONE, and 3 wraps to the first
     * chapter at the end of the queue; any other value stops at the end.
     */
    internal var playMode: Int = AppSetting.playMode
    private var playVolume = 1f
    /**
     * Handed to the player as the playback speed and echoed into each published
     * PlaybackStateCompat, so controllers extrapolate the position at the same rate.
     */
    internal var speed = 1f

    @Inject
    lateinit var musicRepository: MusicRepository

    private var msg = 1
    private var seekType = 0 // 0代表通知缓冲  1代表通知开始播放

    /**
     * The session must exist before the connector and the notification manager, because both are
     * built from it or its token. The providers and dispatcher are property initializers, so they
     * already exist here.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d("bbb", "MusicService----onCreate")


        val context = this
        // getLaunchIntentForPackage may return null, and then the session gets no activity intent.
        val sessionIntent = packageManager.getLaunchIntentForPackage(packageName)
        val sessionActivityPendingIntent =
            sessionIntent?.let { intent ->
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            }
        mSessionCompat = MediaSessionCompat(context, javaClass.simpleName).apply {
            // 设置可以通过连接回到应用的意图（例如当点击通知时）
            setSessionActivity(sessionActivityPendingIntent)
            // An active session is what lets controllers and media buttons reach it.
            isActive = true
        }
        // Publishing the token lets browser clients connect to this session.
        sessionToken = mSessionCompat.sessionToken

        // The listener passed here decides the foreground state, and playControlDispatcher handles
        // the notification's previous, next and stop buttons.
        notificationManager =
            MusicNotificationManager(context, mSessionCompat.sessionToken, PlayerNotificationListener(), playControlDispatcher)

        mediaSessionConnector = MediaSessionConnector(mSessionCompat)
        // This first access builds the lazy player; musicAudioAttributes and mEventListener are
        // already initialized by then.
        mediaSessionConnector.setPlayer(mExoPlayer)
        mediaSessionConnector.setPlaybackPreparer(exoPlayerPlaybackPreparer)
        //设置自定义通知栏事件
        mediaSessionConnector.setQueueNavigator(exoQueueNavigator)
        // Each provider's getCustomAction returns the action string that routes to it, so a
        // controller must send exactly the companion constants, with extras, to reach them.
        mediaSessionConnector.setCustomActionProviders(
            speedActionProviders,
            timerStartActionProviders,
            timerStopActionProviders,
            updatePlayListActionProviders,
            playModeUpdateActionProviders
        )

        if (sleepTimer != null) {
            sleepTimer?.cancel()
            sleepTimer = null
        }
    }

    /**
     * Promotes the service to the foreground the first time an ongoing notification is posted and
     * tears it down on cancellation. isStartForegroundService keeps later notification updates
     * from starting it again.
     */
    private inner class PlayerNotificationListener : CustomNotificationManager.NotificationListener {

        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            Log.d("aaa", "onNotificationPosted===ongoing===" + ongoing + "=======isStartForegroundService======" + isStartForegroundService)
            if (ongoing && !isStartForegroundService) {
                // Starting the service keeps it alive after clients unbind; startForeground must
                // follow a foreground start, and it does so right away with the posted
                // notification.
                ContextCompat.startForegroundService(
                    applicationContext,
                    Intent(applicationContext, this@MusicService.javaClass)
                )
                startForeground(
                    notificationId,
                    notification
                )
                isStartForegroundService = true
            }
        }

        @SuppressLint("ForegroundServiceType")
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            Log.d("aaa", "onNotificationCancelled")
            // Removes the notification, leaves the foreground and stops the service, after which
            // onDestroy releases the session and the player.
            stopForeground(true)
            isStartForegroundService = false
            stopSelf()
        }
    }

    override fun stopService(name: Intent): Boolean {
        return super.stopService(name)
    }

    /**
     * Also cleared when the player becomes READY while paused, so the next ongoing notification
     * promotes the service again.
     */
    private var isStartForegroundService = false


    /**
     * The notification buttons reuse the same skip logic as the session transport controls.
     */
    private val playControlDispatcher = object : MusicControlDispatcher {
        override fun previous() {
            Log.d("bbb", "通知栏点上一曲")
            skipToPrevious()
        }

        override fun next() {
            Log.d("bbb", "通知栏点下一曲")
            skipToNext()
        }

        // stop() moves the player to IDLE, which the listener publishes as STATE_STOPPED, and
        // clearing the items leaves nothing to resume.
        override fun stop(player: Player) {
            mExoPlayer.stop()
            mExoPlayer.clearMediaItems()
        }
    }

    /**
     * Advertises only skip next and skip previous, both routed to the same methods the
     * notification uses; the active queue item id is reported as UNKNOWN_ID.
     */
    private val exoQueueNavigator = object : MediaSessionConnector.QueueNavigator {
        override fun getActiveQueueItemId(player: Player?): Long {
            return MediaSessionCompat.QueueItem.UNKNOWN_ID.toLong();
        }

        override fun onSkipToPrevious(player: Player) {
            Log.d("bbb", "onSkipToPrevious")
            skipToPrevious()
        }

        override fun onSkipToQueueItem(player: Player, id: Long) {
        }

        override fun onSkipToNext(player: Player) {
            Log.d("bbb", "onSkipToNext")
            skipToNext()
        }

        override fun getSupportedQueueNavigatorActions(player: Player): Long {
            return PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        }

        override fun onTimelineChanged(player: Player) {
        }

        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            return false
        }

    }

    /**
     * ORed with buildPlaybackActions() into each published state, so controllers see which
     * commands the session accepts.
     */
    internal fun buildPrepareActions(): Long {
        return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
    }

    internal fun buildPlaybackActions(): Long {
        return PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_FAST_FORWARD or PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SEEK_TO
    }

    /**
     * The connector routes both prepare-from-search and play-from-search here; only the search
     * path loads and plays a chapter.
     */
    private val exoPlayerPlaybackPreparer: MediaSessionConnector.PlaybackPreparer = object : MediaSessionConnector.PlaybackPreparer {

        // The query text is not read: the chapter is chosen by the int audioId in extras, and a
        // call without extras does nothing.
        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
            Log.d("bbb", "onPrepareFromSearch=====新")
            if (extras != null) {
                audioId = extras.getInt("audioId", -1)
                Log.d("bbb", "播放的audioId======$audioId")
                //初始化手机加载界面数据
                serviceScoped.launch {
                    // The play list reads newest first; the queue plays in the order it was added.
                    playQueue = musicRepository.getPlayAudioList()?.asReversed()
                    // An empty or missing play list leaves the current chapter and the published
                    // state as they were.
                    if (playQueue.isNullOrEmpty()) {
                        return@launch
                    }
                    // The first entry whose audioId matches wins; an id that is not in the list
                    // ends the request with no state change.
                    val cPVO = playQueue!!.firstOrNull {
                        audioId == it.audioId
                    }
                    cPVO ?: return@launch
                    // The chapter being left is recorded before it is replaced.
                    currentPlayVO?.apply {
                        record()
                    }
                    currentPlayVO = cPVO
                    // play() publishes REWINDING at once and launches its load, and notifyLoading
                    // then overrides it with BUFFERING before that load runs, because the launched
                    // coroutine is only dispatched after this one yields.
                    play()
                    notifyLoading()
                }
            }
        }

        override fun onPrepareFromMediaId(
            mediaId: String,
            playWhenReady: Boolean,
            extras: Bundle?
        ) {
            Log.d("bbb", "onPrepareFromMediaId=======")
        }

        override fun getSupportedPrepareActions(): Long {
            return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        }

        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
            Log.d("bbb", "onPrepareFromUri=======")
        }

        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            return false
        }

        override fun onPrepare(playWhenReady: Boolean) {
            Log.d("bbb", "onPrepare=======$playWhenReady")
            // A plain prepare only toggles playWhenReady on whatever is already loaded.
            mExoPlayer.playWhenReady = playWhenReady
        }
    }

    private val speedActionProviders = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            Log.d("bbb", "自定义事件=====倍速播放")
            if (extras != null) {
                // Defaults to 1f when the key is missing.
                speed = extras.getFloat("speed", 1f)
                Log.d("bbb", "播放速度======$speed")
                if (mExoPlayer != null) {
                    // Pitch stays at 1f, so a speed change does not shift the pitch.
                    mExoPlayer.playbackParameters = PlaybackParameters(
                        speed, 1f
                    )
                    // The state is republished only while buffering or playing, forced to
                    // STATE_PLAYING with the new speed so controllers extrapolate the position
                    // correctly; a paused or stopped state keeps its old speed until the next
                    // notify.
                    if (mSessionCompat.controller.playbackState.state == PlaybackStateCompat.STATE_BUFFERING || mSessionCompat.controller.playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                        val playbackStateCompatBuilder = PlaybackStateCompat.Builder()
                        val bundle = Bundle()
                        bundle.putInt("sourceId", 888)
                        bundle.putLong("totalTime", mExoPlayer.duration)
                        bundle.putParcelable("vo", currentPlayVO)
                        bundle.putInt("playMode", playMode)
                        playbackStateCompatBuilder.setExtras(bundle)
                        playbackStateCompatBuilder.setState(
                            PlaybackStateCompat.STATE_PLAYING,
                            mExoPlayer.currentPosition,
                            speed,
                            SystemClock.elapsedRealtime()
                        )
                        mSessionCompat.setPlaybackState(playbackStateCompatBuilder.build())
                    }
                }
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                MUSIC_SPEED, "倍速", R.mipmap.ic_launcher
            ).build()
        }
    }

    private val timerStopActionProviders = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            Log.d("bbb", "自定义事件=====定时器停止")
            // The stop action does nothing when it arrives without extras.
            if (extras != null) {
                if (sleepTimer != null) {
                    sleepTimer?.cancel()
                    sleepTimer = null
                }
                // -1 marks no active countdown, the same value the handler sets when a countdown
                // ends.
                timer = -1
                val bundle = Bundle()
                bundle.putInt("type", MUSIC_EXTRAS_CHANGE_TYPE_TIMER)
                bundle.putString("model", MUSIC_TIMER_STOP)
                mSessionCompat.setExtras(bundle)
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                MUSIC_TIMER_STOP, "定时器", R.mipmap.ic_launcher
            ).build()
        }
    }

    private val timerStartActionProviders = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            Log.d("bbb", "自定义事件=====定时器开始")
            if (extras != null) {
                // A missing key gives -1, which cancels any running countdown and starts none.
                timer = extras.getInt("timer", -1)
                if (sleepTimer != null) {
                    sleepTimer?.cancel()
                    sleepTimer = null
                }
                // Example: timer=3 schedules the task at once and then every second. The first two
                // runs leave 2 and 1 and publish them as MUSIC_TIMER_START, and the third run
                // reaches 0 and stops playback, about two seconds after the request.
                if (timer > 0) {
                    if (timer != -1) {
                        sleepTimer = Timer()
                        // 每秒倒计时一次，到时交给主线程停止播放
                        sleepTimer?.schedule(object : TimerTask() {
                            override fun run() {
                                timer--
                                if (timer > 0) {
                                    updateTimerStatus(MUSIC_TIMER_START, timer)
                                } else {
                                    // The TimerTask runs on the Timer's own thread, while the
                                    // player must be used on the thread that built it, so stopping
                                    // is handed to the main-looper handler.
                                    handler.sendEmptyMessage(0)
                                }
                            }
                        }, 0, 1000)
                    } else {
                        updateTimerStatus(MUSIC_TIMER_START, -1)
                    }
                }
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                MUSIC_TIMER_START, "定时器", R.mipmap.ic_launcher
            ).build()
        }
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        // Any message is taken as the end of the countdown; msg.what is not checked.
        override fun handleMessage(msg: Message) {
            // 定时结束，停止播放
            timer = -1
            record()
            // musicStop() also cancels sleepTimer, which ends the countdown task.
            musicStop()
            updateTimerStatus(MUSIC_TIMER_STOP, -1)
        }
    }

    private val updatePlayListActionProviders = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            //更新手机加载界面数据
            serviceScoped.launch {
                Log.d("bbb", "更新播放列表")
                // Read again from the repository and reversed to play order, the same way a search
                // request loads it.
                playQueue = musicRepository.getPlayAudioList()?.asReversed()
                // A null result from the repository aborts the update, while an empty list goes on
                // to stop the player (so no later READY publishes a pause) and publish STATE_STOPPED.
                val isEmpty = playQueue?.isNullOrEmpty() ?: return@launch
                // Rebuilt from currentPlayVO with zero duration and track count; when
                // currentPlayVO is null, each string field is put as null.
                mSessionCompat.setMetadata(
                    MediaMetadataCompat.Builder().also {
                        it.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, currentPlayVO?.bookId?.toString())
                        it.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentPlayVO?.bookTitle)
                        it.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, " ")
                        it.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, currentPlayVO?.audioTitle)
                        it.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
                        it.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, currentPlayVO?.bookImg)
                        it.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, currentPlayVO?.bookImg)
                        it.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 0)
                    }.build()
                )
                // The scope already runs on Main, so this block keeps the player and session calls
                // on the main thread after the repository call has returned.
                withContext(Dispatchers.Main) {
                    // The queue item ids are list indexes, while each media id holds the chapter's
                    // audioId.
                    mSessionCompat.setQueue(
                        playQueue?.mapIndexed { index, entity ->
                            MediaSessionCompat.QueueItem(
                                MediaDescriptionCompat.Builder().also {
                                    it.setMediaId(entity.audioId.toString())
                                    it.setTitle(entity.audioTitle)
                                    it.setSubtitle(entity.bookTitle)
                                    it.setIconUri(Uri.parse(entity.bookImg))
                                }.build(), index.toLong()
                            )
                        }
                    )
                    Log.d("bbb", "更新后所有数量${mSessionCompat.controller.queue?.size}")
                    Log.d("bbb", "更新后所有数量$playQueue")
                    if (isEmpty) {
                        mExoPlayer.stop()
                        notifyStop()
                    } else {
                        // Repeat is forced off here, and play() then sets it again from playMode
                        // when its source is prepared.
                        mExoPlayer.repeatMode = Player.REPEAT_MODE_OFF
                        // currentPlayVO is kept, so the current chapter is prepared again from the
                        // start against the new list; play() returns early if it is null.
                        play()
                    }
                }
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                MUSIC_UPDATE_PLAY_LIST, "更新播放列表", R.mipmap.ic_launcher
            ).build()
        }
    }

    private val playModeUpdateActionProviders = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            Log.d("bbb", "自定义事件=====改变播放模式")
            if (extras != null) {
                // getInt returns 0 when the key is missing, which falls through to
                // REPEAT_MODE_OFF.
                playMode = extras.getInt("playMode")
                Log.d("bbb", "播放模式=====$playMode")
                if (mExoPlayer != null) {
                    if (playMode == 2) {
                        mExoPlayer.repeatMode = Player.REPEAT_MODE_ONE
                    } else {
                        mExoPlayer.repeatMode = Player.REPEAT_MODE_OFF
                    }
                    // Timer updates share the same session extras channel, so the type key tells
                    // clients which kind of change this is.
                    val bundle = Bundle()
                    bundle.putInt("type", MUSIC_EXTRAS_CHANGE_TYPE_PLAY_MODE)
                    bundle.putInt("playMode", playMode)
                    mSessionCompat.setExtras(bundle)
                }
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                PLAY_MODE_UPDATE, "播放模式", R.mipmap.ic_launcher
            ).build()
        }
    }

    /**
     * Built lazily on the main thread at its first use in onCreate. Passing true with the audio
     * attributes lets the player handle audio focus, noisy handling pauses playback when the
     * output becomes noisy, and WAKE_MODE_NETWORK holds the CPU and Wi-Fi locks while playing.
     */
    private val mExoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this)
            .build()
            .apply { setAudioAttributes(musicAudioAttributes, true) }
            .apply { setHandleAudioBecomingNoisy(true) }
            .apply { addListener(mEventListener) }
            .apply { setWakeMode(C.WAKE_MODE_NETWORK) }
    }

    private val musicAudioAttributes = AudioAttributes.Builder()
        .setContentType(C.CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()

    /**
     * Only this app's own package may browse; any other caller gets null and is refused.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        Log.d("bbb", clientPackageName)
        return if (TextUtils.equals(clientPackageName, packageName)) {
            BrowserRoot("助眠神器", null)
        } else {
            null
        }
    }

    /**
     * A subscriber receives no children for any parentId.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        Log.d("bbb", "onLoadChildren=========" + playQueue)
        result.sendResult(mutableListOf())
    }

    /**
     * Does nothing without a current chapter. Otherwise it publishes REWINDING and then, on the
     * main scope, looks up a download record and prepares either the local file or the chapter's
     * URL; a separate coroutine reports the play to the repository when a network connection
     * exists.
     */
    internal fun play() {
        if (currentPlayVO == null) {
            return
        }
        notifyRewinding() //通知准备
        serviceScoped.launch {
            val dbVO = musicRepository.getDownloadAudioVOByAudioId(currentPlayVO!!.audioId)
            // The play list may have been cleared while the look-up ran: then the chapter stays stopped.
            if (playQueue.isNullOrEmpty()) return@launch
            var path = currentPlayVO!!.audioUrl
            // The local file is used only for a record with status 4 and only if
            // AppSetting.PATH/<audioId>.m4a exists; otherwise the remote audioUrl is streamed.
            if (dbVO != null && dbVO.status == 4) {
                val aimPath = "${AppSetting.PATH}/${dbVO.audioId}.m4a"
                val newFile = File(aimPath)
                if (newFile.exists()) {
                    path = aimPath
                }
            }
            // Only spaces are escaped, so "a b.mp3" becomes "a%20b.mp3"; every other character
            // passes through unchanged.
            path = Regex(" ").replace(path, "%20")
            if (!TextUtils.equals(path, currentURL)) {
                currentURL = path
            }
            val dataSourceFactory = DefaultDataSourceFactory(this@MusicService, Util.getUserAgent(this@MusicService, "ylcm.zhumian"))
            Log.d("bbb", "播放链接===========$currentURL")
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(currentURL!!))

            // The repeat mode is reset from playMode on each prepare, so a REPEAT_MODE_ONE set for
            // one chapter does not carry over unless the mode asks for it.
            if (playMode == 2) {
                mExoPlayer.repeatMode = Player.REPEAT_MODE_ONE
            } else {
                mExoPlayer.repeatMode = Player.REPEAT_MODE_OFF
            }
            // Because playWhenReady is set before prepare, playback starts as soon as the source
            // reaches READY, which publishes STATE_PLAYING through notifyStartPlay.
            mExoPlayer.playWhenReady = true
            mExoPlayer.prepare(mediaSource)
        }
        if (UtilNetStatus.isHasConnection(this)) {
            serviceScoped.launch {
                // A failure while reporting the play count is logged and dropped, so it never
                // affects playback.
                try {
                    val audioVO = currentPlayVO ?: return@launch
                    musicRepository.recordPlayAudio(audioVO.audioId)
                } catch (e: Exception) {
                    Log.d("bbb", "记录播放次数异常")
                }
            }
        }
    }


    /**
     * STATE_REWINDING at position 0 serves as the "preparing" signal, and among the published
     * playback states only this one carries the timer value.
     */
    private fun notifyRewinding() {
        Log.d("bbb", "notifyRewinding------通知准备")
        val playbackStateCompatBuilder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        bundle.putInt("sourceId", 888)
        bundle.putParcelable("vo", currentPlayVO)
        bundle.putInt("playMode", playMode)
        bundle.putInt("timer", timer)
        playbackStateCompatBuilder.setExtras(bundle)
        playbackStateCompatBuilder.setActions(buildPrepareActions() or buildPlaybackActions())
        playbackStateCompatBuilder.setState(
            PlaybackStateCompat.STATE_REWINDING,
            0,
            speed
        )
        mSessionCompat.setPlaybackState(playbackStateCompatBuilder.build())
    }

    /**
     * Published whenever the player buffers and right after a search request; unlike the playing
     * and paused states, it carries no totalTime.
     */
    private fun notifyLoading() {
        Log.d("bbb", "notifyLoading------通知加载")
        val playbackStateCompatBuilder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        bundle.putInt("sourceId", 888)
        bundle.putParcelable("vo", currentPlayVO)
        bundle.putInt("playMode", playMode)
        playbackStateCompatBuilder.setExtras(bundle)
        playbackStateCompatBuilder.setActions(buildPrepareActions() or buildPlaybackActions())
        playbackStateCompatBuilder.setState(
            PlaybackStateCompat.STATE_BUFFERING,
            0,
            speed
        )
        mSessionCompat.setPlaybackState(playbackStateCompatBuilder.build())
    }

    /**
     * Reached only through pause(), when the player is READY with playWhenReady false. The
     * buffered position lets a progress bar show how much has loaded.
     */
    private fun notifyPause() {
        Log.d("bbb", "notifyPause------通知暂停")
        if (currentPlayVO == null) {
            return
        }
        val playbackStateCompatBuilder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        if (mExoPlayer != null) {
            bundle.putLong("totalTime", mExoPlayer.duration)
        }
        bundle.putInt("sourceId", 888)
        bundle.putParcelable("vo", currentPlayVO)
        bundle.putInt("playMode", playMode)
        playbackStateCompatBuilder.setExtras(bundle)
        playbackStateCompatBuilder.setActions(buildPrepareActions() or buildPlaybackActions())
        if (mExoPlayer != null) {
            playbackStateCompatBuilder.setBufferedPosition(mExoPlayer.bufferedPosition)
            playbackStateCompatBuilder.setState(
                PlaybackStateCompat.STATE_PAUSED,
                mExoPlayer.currentPosition,
                speed,
                SystemClock.elapsedRealtime()
            )
        } else {
            playbackStateCompatBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0, speed, SystemClock.elapsedRealtime())
        }
        mSessionCompat.setPlaybackState(playbackStateCompatBuilder.build())
    }

    /**
     * Besides publishing STATE_PLAYING at the player's current position, it makes sure the chapter
     * has a play history row and stamps its last-played time. Without a current chapter, nothing
     * is published.
     */
    private fun notifyStartPlay() {
        Log.d("bbb", "notifyStartPlay------通知播放====$playMode")
        val currentAudio = currentPlayVO ?: return
        seekType = 1
        val playbackStateCompatBuilder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        bundle.putInt("sourceId", 888)
        bundle.putLong("totalTime", mExoPlayer.duration)
        bundle.putParcelable("vo", currentAudio)
        bundle.putInt("playMode", playMode)
        playbackStateCompatBuilder.setExtras(bundle)
        playbackStateCompatBuilder.setActions(buildPrepareActions() or buildPlaybackActions())
        playbackStateCompatBuilder.setState(
            PlaybackStateCompat.STATE_PLAYING,
            mExoPlayer.currentPosition,
            speed,
            SystemClock.elapsedRealtime()
        )
        mSessionCompat.setPlaybackState(playbackStateCompatBuilder.build())
        //获取需要保存播放的数据
        val vo = PlayHistoryAudioVO(
            currentAudio.audioId,
            currentAudio.audioTitle,
            currentAudio.audioUrl,
            currentAudio.bookId,
            currentAudio.bookTitle,
            currentAudio.bookImg,
            currentAudio.size,
            currentAudio.time,
            0,
            0,
            0,
        )
        serviceScoped.launch {
            try {
                // A row is inserted only when none exists for this audioId, and the time is
                // updated either way, so a replay here does not insert again; failures are logged
                // and dropped.
                val playHistoryAudioVO = musicRepository.getPlayHistoryAudioVO(currentAudio.audioId)
                if (playHistoryAudioVO == null) {
                    musicRepository.insertPlayHistory(vo)
                }
                musicRepository.updatePlayHistoryAudioVOTime(currentAudio.audioId, System.currentTimeMillis())
                Log.d("bbb", "存入播放时间")
            } catch (e: Exception) {
                Log.d("bbb", "存入失败")
            }
        }
    }

    /**
     * Position 0 with STATE_STOPPED; published when the player goes idle and when a play list
     * refresh leaves the queue empty.
     */
    private fun notifyStop() {
        Log.d("bbb", "notifyStop------通知停止")
        val playbackStateCompatBuilder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        bundle.putInt("sourceId", 888)
        bundle.putInt("playMode", playMode)
        bundle.putParcelable("vo", currentPlayVO)
        playbackStateCompatBuilder.setExtras(bundle)
        playbackStateCompatBuilder.setActions(buildPrepareActions() or buildPlaybackActions())
        playbackStateCompatBuilder.setState(PlaybackStateCompat.STATE_STOPPED, 0, speed)
        mSessionCompat.setPlaybackState(playbackStateCompatBuilder.build())
    }

    private fun notifyError() {
        Log.d("bbb", "notifyError------通知停止")
        mSessionCompat.isActive = false // 设置会话为非活跃
        val playbackStateCompatBuilder = PlaybackStateCompat.Builder()
        playbackStateCompatBuilder.setState(PlaybackStateCompat.STATE_ERROR, 0, speed)
        mSessionCompat.setPlaybackState(playbackStateCompatBuilder.build())
    }

    /**
     * Records, then publishes the paused state; it never pauses the player itself, because the
     * listener calls it once the player is already ready but not playing.
     */
    private fun pause() {
        record()
        notifyPause()
    }

    /**
     * Advances one place in playQueue. A missing current chapter or an empty queue can't advance
     * and only shows a toast.
     */
    private fun skipToNext() {
        val playPosition = currPlayPosition()
        if (playPosition == -2 || playPosition == -1) {
            CustomToast.makeText(this@MusicService, "后面没有更多章节").show()
            return
        }
        if (playQueue?.isEmpty() != false) {
            CustomToast.makeText(this@MusicService, "后面没有更多音频").show()
            return
        }
        // Example with 5 chapters: at index 4 there is no next; at index 2, index 3 plays unless
        // its audioUrl is empty, in which case a toast is shown and the current chapter keeps
        // playing.
        if (playPosition < playQueue!!.size - 1) {
            val nextAudioVO = playQueue!![playPosition + 1]
            if (TextUtils.isEmpty(nextAudioVO.audioUrl)) {
                CustomToast.makeText(this@MusicService, "下一章节收费").show()
                return
            }
            record()
            currentPlayVO = nextAudioVO
            play()
        } else {
            CustomToast.makeText(this@MusicService, "后面没有更多音频").show()
        }
    }

    /**
     * Steps back one place; index 0 only shows a toast, and the previous chapter is played without
     * the empty-URL check that skipToNext applies.
     */
    private fun skipToPrevious() {
        val playPosition = currPlayPosition()
        if (playPosition == -2 || playPosition == -1) {
            CustomToast.makeText(this@MusicService, "前面没有更多章节").show()
            return
        }
        if (playQueue?.isEmpty() != false) {
            return
        }
        if (playPosition == 0) {
            CustomToast.makeText(this@MusicService, "前面没有更多章节").show()
        } else {
            val previousAudioVO = playQueue!![playPosition - 1]
            record()
            currentPlayVO = previousAudioVO
            play()
        }
    }

    /**
     * Reached from STATE_ENDED. With REPEAT_MODE_ONE, a single source loops instead of ending, so
     * playMode 2 does not normally get here.
     */
    private fun playCompletion() {
        msg = PLAY_MSG
        currentURL = null
        record()
        if (playQueue.isNullOrEmpty()) {
            musicStop()
            Log.d("bbb", "播放列表为空")
            CustomToast.makeText(this@MusicService, "播放完成").show()
            return
        }
        val playPosition = currPlayPosition()
        Log.d("bbb", "playCompletion======$playPosition=======${playQueue?.size}")
        // -2 means the current chapter is no longer in the list, so playback restarts at the first
        // chapter.
        if (playPosition == -2) {
            currentPlayVO = playQueue?.get(0) ?: return
            play()
        } else if (playPosition < playQueue!!.size - 1) {
            val nextAudioVO = playQueue!![playPosition + 1]
            Log.d("bbb", "下一集")
            currentPlayVO = nextAudioVO
            play()
        } else {
            if (playMode == 3) {
                currentPlayVO = playQueue?.get(0) ?: return
                play()
            } else {
                musicStop()
                CustomToast.makeText(this@MusicService, "后面没有更多章节").show()
            }
        }
    }

    // -2：没有当前音频或不在播放列表里；-1：播放列表为空
    private fun currPlayPosition(): Int {
        if (currentPlayVO == null) {
            return -2
        }
        if (playQueue?.isEmpty() != false) {
            return -1
        }
        for (i in 0 until playQueue!!.size) {
            if (currentPlayVO?.audioId == playQueue!![i].audioId) {
                return i
            }
        }
        return -2
    }

    /**
     * Also cancels the sleep timer, so completion at the end of the list, player errors, task
     * removal and the end of a countdown all clear a pending countdown as well. stop() moves the
     * player to IDLE, which the listener publishes as STATE_STOPPED.
     */
    internal fun musicStop() {
        Log.d("aaa", "执行了musicStop")
        if (sleepTimer != null) {
            sleepTimer?.cancel()
            sleepTimer = null
        }
        mExoPlayer.stop()
        mExoPlayer.clearMediaItems()
    }

    /**
     * Synchronized because both the countdown thread and the main-thread handler call it; the
     * TIMER type key separates these extras from play mode updates.
     */
    @Synchronized
    internal fun updateTimerStatus(model: String, timer: Int) {
        val bundle = Bundle()
        bundle.putInt("type", MUSIC_EXTRAS_CHANGE_TYPE_TIMER)
        bundle.putString("model", model)
        bundle.putInt("timer", timer)
        mSessionCompat.setExtras(bundle)
    }

    /**
     * Removing the app's task stops playback rather than leaving the service playing on its own.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        record()
        musicStop()
    }

    internal fun record() {}

    /**
     * The listener is removed before the player is released, so no later player callback publishes
     * through the session released just above.
     */
    override fun onDestroy() {
        Log.d("bbb", "onDestroy")
        sleepTimer?.cancel() // 停止定时器
        mSessionCompat.isActive = false // 设置会话为非活跃
        mSessionCompat.release() // 释放session
        mExoPlayer.removeListener(mEventListener) // 释放播放器事件监听
        mExoPlayer.release()
        serviceJob.cancel()
    }

    /**
     * The URL or file path last prepared by play(); it is cleared on completion and on error.
     */
    private var currentURL: String? = null


    /**
     * The id from the last search request, or -1 before any such request.
     */
    private var audioId = -1

    private inner class ExoPlayerEventListener : Player.Listener {

        override fun onTracksChanged(tracks: Tracks) {
            Log.d("bbb", "onTracksChanged")
        }

        /**
         * Maps player states to session states: BUFFERING publishes loading, READY publishes
         * playing or paused, ENDED moves on through playCompletion, and any other state (IDLE)
         * hides the notification and publishes STATE_STOPPED.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.d("bbb", "onPlayerStateChanged ------- $playbackState--------------$playWhenReady")
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    notificationManager.showNotification(
                        currentPlayVO!!.bookTitle, currentPlayVO!!.audioTitle, currentPlayVO!!.bookImg, mExoPlayer
                    )
                    notifyLoading()
                }
                Player.STATE_READY -> {
                    Log.d("bbb", "开始播放=======$playWhenReady")
                    notificationManager.showNotification(
                        currentPlayVO!!.bookTitle, currentPlayVO!!.audioTitle, currentPlayVO!!.bookImg, mExoPlayer
                    )
                    if (playWhenReady) {
                        notifyStartPlay()
                    } else {
                        // When paused while ready, the service leaves the foreground but keeps its
                        // notification (stopForeground(false)), and the flag is cleared so that
                        // the next ongoing notification promotes it again.
                        pause()
                        stopForeground(false)
                        isStartForegroundService = false

                    }
                }
                Player.STATE_ENDED -> {
                    Log.d("bbb", "播放完成")
                    playCompletion()
                }
                else -> {
                    record()
                    notificationManager.hideNotification()
                    notifyStop()
                }
            }
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            Log.d("bbb", "onRepeatModeChanged")
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            Log.d("bbb", "onShuffleModeEnabledChanged")
        }

        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun onPlayerError(error: PlaybackException) {
            // Any player error stops playback and clears the items rather than retrying or moving
            // to another chapter.
            currentURL = null
            record()
            CustomToast.makeText(
                this@MusicService, "播放出错，请重新选择"
            ).show()
            musicStop()
        }

        //播放位置发生不连续跳变时调用，自动切换到下一段时同步播放状态
        override fun onPositionDiscontinuity(reason: Int) {
            Log.d("bbb", "onPositionDiscontinuity====$reason")
            // Only automatic transitions, such as a REPEAT_MODE_ONE loop back to the start,
            // republish STATE_PLAYING at the player's new position.
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                val playbackStateCompatBuilder = PlaybackStateCompat.Builder()
                val bundle = Bundle()
                bundle.putInt("sourceId", 888)
                bundle.putLong("totalTime", mExoPlayer.duration)
                bundle.putParcelable("vo", currentPlayVO)
                playbackStateCompatBuilder.setExtras(bundle)
                playbackStateCompatBuilder.setActions(buildPrepareActions() or buildPlaybackActions())
                playbackStateCompatBuilder.setState(
                    PlaybackStateCompat.STATE_PLAYING,
                    mExoPlayer.currentPosition,
                    speed,
                    SystemClock.elapsedRealtime()
                )
                mSessionCompat.setPlaybackState(playbackStateCompatBuilder.build())
            }
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            Log.d("bbb", "onPlaybackParametersChanged")
        }
    }

    companion object {

        const val MUSIC_EXTRAS_CHANGE_TYPE_TIMER = 1001 // 定时器状态变化
        const val MUSIC_EXTRAS_CHANGE_TYPE_PLAY_MODE = 1002 // 切换播放模式发生变化时

        const val PLAY_MSG = 2 // 播放完成

        const val TIMER_NO = 201 // 无定时
        const val TIMER_PLAY_TIME = 202 // 播放时定时

        private const val PROGRESS_UPDATE_INTERVAL = 1000L //播放进度广播
        private const val PROGRESS_UPDATE_INITIAL_INTERVAL = 100L
        /**
         * These strings double as the CustomAction ids the connector matches, so a controller must
         * send them exactly as written.
         */
        const val MUSIC_TIMER_START = "MUSIC_TIMER_START" //定时器开始
        const val MUSIC_TIMER_STOP = "MUSIC_TIMER_STOP" //定时器停止
        const val MUSIC_UPDATE_PLAY_LIST = "MUSIC_UPDATE_PLAY_LIST" //更新播放列表
        const val PLAY_MODE_UPDATE = "PLAY_MODE_UPDATE" //更新播放模式
        const val MUSIC_SPEED = "MUSIC_SPEED" //倍速
        const val MUSIC_LOWER_SOUND = "MUSIC_LOWER_SOUND" //降低音量

        private const val TAG = "MusicService" // 日志Tag


    }
}
