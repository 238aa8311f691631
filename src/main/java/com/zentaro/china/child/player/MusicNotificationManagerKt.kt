@file:JvmName("MusicNotificationManagerKt")

package com.zentaro.china.child.player

/**
 * Channel id and notification id must stay stable so updates replace the same notification.
 */
const val NOW_PLAYING_CHANNEL_ID = "com.zentaro.china.child.MUSIC_CHANNEL_ID"
const val NOW_PLAYING_NOTIFICATION_ID = 120

private const val MODE_READ_ONLY = "r"
