/*
 * Wraps ExoPlayer's PlayerNotificationManager. The Builder adapts the app's
 * MediaDescriptionAdapter to ExoPlayer's, and setPlayer hands the notification a wrapper around
 * the player. The wrapper routes the notification's previous, next and stop buttons to
 * MusicControlDispatcher instead of the player itself. The remaining setters pass their values
 * straight on. Build the manager first, then attach a player and a session token.
 */
package com.zentaro.china.child.player

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

/**
 * 播放通知：由ExoPlayer的PlayerNotificationManager构建和更新，通知栏的上一曲、下一曲和停止交给MusicControlDispatcher
 */
class CustomNotificationManager private constructor(
    private val notificationManager: PlayerNotificationManager,
    private val controlDispatcher: MusicControlDispatcher
) {

    /**
     * This is the wrapper the notification manager currently uses. It is replaced only when a
     * different player is attached.
     */
    private var dispatchPlayer: DispatchPlayer? = null

    /**
     * Null removes the notification. The same player keeps its wrapper, so attaching it again
     * only refreshes the notification.
     */
    fun setPlayer(player: Player?) {
        // The check compares identity, not equality. setPlayer(A), setPlayer(null), setPlayer(A)
        // reuses the first wrapper, because null does not clear the wrapper. setPlayer(B) builds a
        // new one.
        if (player != null && dispatchPlayer?.wrappedPlayer !== player) {
            dispatchPlayer = DispatchPlayer(player)
        }
        notificationManager.setPlayer(if (player == null) null else dispatchPlayer)
    }

    fun setMediaSessionToken(token: MediaSessionCompat.Token) {
        // The token links the notification to the media session, for example for lock-screen
        // controls.
        notificationManager.setMediaSessionToken(token)
    }

    fun setSmallIcon(smallIcon: Int) {
        notificationManager.setSmallIcon(smallIcon)
    }

    fun setUseStopAction(useStopAction: Boolean) {
        notificationManager.setUseStopAction(useStopAction)
    }

    fun setUseFastForwardAction(useFastForwardAction: Boolean) {
        notificationManager.setUseFastForwardAction(useFastForwardAction)
    }

    fun setUseRewindAction(useRewindAction: Boolean) {
        notificationManager.setUseRewindAction(useRewindAction)
    }

    /**
     * Previous and next always show; the dispatcher decides what happens at either end of the
     * queue.
     */
    private inner class DispatchPlayer(player: Player) : ForwardingPlayer(player) {

        override fun isCommandAvailable(command: Int): Boolean {
            // Every other command is still answered by the wrapped player.
            return command == Player.COMMAND_SEEK_TO_PREVIOUS || command == Player.COMMAND_SEEK_TO_NEXT || super.isCommandAvailable(command)
        }

        override fun seekToPrevious() {
            // Neither this method nor next() seeks the wrapped player. The dispatcher decides the
            // outcome.
            controlDispatcher.previous()
        }

        override fun seekToNext() {
            controlDispatcher.next()
        }

        override fun stop() {
            // The real player is passed on, not this wrapper, so the dispatcher acts on the player
            // it knows.
            controlDispatcher.stop(wrappedPlayer)
        }
    }

    /**
     * Callers implement this type instead of ExoPlayer's listener, which it simply extends.
     */
    interface NotificationListener : PlayerNotificationManager.NotificationListener

    /**
     * The app-side description source, whose title may be null, unlike ExoPlayer's.
     */
    interface MediaDescriptionAdapter {

        fun getCurrentContentTitle(player: Player): String?

        fun createCurrentContentIntent(player: Player): PendingIntent?

        fun getCurrentContentText(player: Player): String?

        fun getCurrentLargeIcon(player: Player, callback: BitmapCallback): Bitmap?
    }

    /**
     * Hands a bitmap that arrives later to the notification, which is then rebuilt with it.
     */
    class BitmapCallback(private val callback: PlayerNotificationManager.BitmapCallback) {

        fun onBitmap(bitmap: Bitmap) {
            callback.onBitmap(bitmap)
        }
    }

    class Builder(
        context: Context,
        notificationId: Int,
        channelId: String,
        mediaDescriptionAdapter: MediaDescriptionAdapter,
        private val controlDispatcher: MusicControlDispatcher
    ) {
        /**
         * The ExoPlayer builder is created at once, with an adapter that forwards each call to the
         * app's adapter.
         */
        private val builder = PlayerNotificationManager.Builder(context, notificationId, channelId,
            object : PlayerNotificationManager.MediaDescriptionAdapter {
                override fun getCurrentContentTitle(player: Player): CharSequence {
                    // ExoPlayer needs a non-null title, so a null one becomes an empty string.
                    return mediaDescriptionAdapter.getCurrentContentTitle(player).orEmpty()
                }

                override fun createCurrentContentIntent(player: Player): PendingIntent? {
                    return mediaDescriptionAdapter.createCurrentContentIntent(player)
                }

                override fun getCurrentContentText(player: Player): CharSequence? {
                    return mediaDescriptionAdapter.getCurrentContentText(player)
                }

                override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
                    // Each request wraps ExoPlayer's callback so that the app's adapter never sees
                    // the ExoPlayer type.
                    return mediaDescriptionAdapter.getCurrentLargeIcon(player, BitmapCallback(callback))
                }
            })

        fun setChannelNameResourceId(channelNameResourceId: Int): Builder {
            builder.setChannelNameResourceId(channelNameResourceId)
            return this
        }

        fun setChannelDescriptionResourceId(channelDescriptionResourceId: Int): Builder {
            builder.setChannelDescriptionResourceId(channelDescriptionResourceId)
            return this
        }

        fun setNotificationListener(notificationListener: NotificationListener): Builder {
            builder.setNotificationListener(notificationListener)
            return this
        }

        fun build(): CustomNotificationManager {
            // Every build creates a separate PlayerNotificationManager, sharing this Builder's
            // settings and dispatcher.
            return CustomNotificationManager(builder.build(), controlDispatcher)
        }
    }
}
