/*
 * Builds and drives the now-playing notification for a media session. The init block configures a
 * CustomNotificationManager once, wiring in the session token, channel, listener, control
 * dispatcher and a DescriptionAdapter. showNotification stores the book title, chapter title and
 * image URL, then attaches the player. The adapter reads those stored fields back whenever the
 * manager asks for a title, text or large icon. hideNotification passes null as the player
 * instead.
 */
package com.zentaro.china.child.player

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.Player
import com.zentaro.china.child.R

/**
 * 创建通知
 */
class MusicNotificationManager(private val context: Context,
                               sessionToken: MediaSessionCompat.Token,
                               notificationListener: CustomNotificationManager.NotificationListener,
                               controlDispatcher : MusicControlDispatcher)


{
    private val notificationManager : CustomNotificationManager
    /**
     * These defaults serve as the title and text until showNotification supplies real ones.
     */
    private var bookTitle : String = "儿童故事"
    private var chapterTitle : String = "儿童故事"
    /**
     * Image URL, null until showNotification. It is compared with DescriptionAdapter.currentIcon
     * to decide whether the cached bitmap still fits.
     */
    private var bookImage : String? = null

    init {
        val mediaController = MediaControllerCompat(context,sessionToken)
        notificationManager = CustomNotificationManager.Builder(context, NOW_PLAYING_NOTIFICATION_ID,
            NOW_PLAYING_CHANNEL_ID, DescriptionAdapter(mediaController),controlDispatcher)
            .setChannelNameResourceId(R.string.notification_channel_name)
            .setChannelDescriptionResourceId(R.string.notification_channel_description)
            .setNotificationListener(notificationListener)
            .build()

        notificationManager.setMediaSessionToken(sessionToken)
        notificationManager.setSmallIcon(R.mipmap.notification_logo)
        // Of these three actions only stop is enabled; fast-forward and rewind are switched off.
        notificationManager.setUseStopAction(true)
        notificationManager.setUseFastForwardAction(false)
        notificationManager.setUseRewindAction(false)
    }

    fun hideNotification(){
        notificationManager.setPlayer(null)
    }

    /**
     * The fields are written before setPlayer, so anything triggered by attaching the player
     * already sees the new book.
     */
    fun showNotification(bookTitle:String, chapterTitle:String,bookImage:String,player: Player){
        this.bookTitle = bookTitle
        this.chapterTitle = chapterTitle
        this.bookImage = bookImage
        notificationManager.setPlayer(player)
    }

    inner class DescriptionAdapter(private val controller: MediaControllerCompat) : CustomNotificationManager.MediaDescriptionAdapter{

        /**
         * Cache key and bitmap of the last image Glide delivered.
         */
        var currentIcon:String? = null
        var currentBitmap :Bitmap? = null

        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return controller.sessionActivity
        }

        override fun getCurrentContentText(player: Player): String? {
            return chapterTitle
        }

        override fun getCurrentContentTitle(player: Player): String? {
            return bookTitle
        }

        override fun getCurrentLargeIcon(player: Player,callback: CustomNotificationManager.BitmapCallback): Bitmap? {

            // The cached bitmap is reused only when the last loaded URL equals the current
            // bookImage. For example, after showNotification switches from image A to B, the check
            // fails and B is fetched.
            if(currentIcon == bookImage && currentBitmap!= null){
                return currentBitmap
            }

            Glide.with(context).asBitmap()
                .load(bookImage)
                .into(object : SimpleTarget<Bitmap>(){
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        currentIcon = bookImage
                        currentBitmap = resource
                        currentBitmap?.let {
                            callback.onBitmap(it)
                        }
                    }
                })

            // Returns null for now; the bitmap arrives later through callback.onBitmap once Glide
            // finishes, and the next call with the same URL hits the cache.
            return null
        }

    }
}

/**
 * Channel id and notification id passed to the builder in init.
 */
const val NOW_PLAYING_CHANNEL_ID = "com.zentaro.china.child.MUSIC_CHANNEL_ID"
const val NOW_PLAYING_NOTIFICATION_ID = 120

private const val MODE_READ_ONLY = "r"
