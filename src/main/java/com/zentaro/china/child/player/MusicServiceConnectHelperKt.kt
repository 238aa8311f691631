@file:JvmName("MusicServiceConnectHelperKt")

package com.zentaro.china.child.player

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Built fresh on every read, so each access gives a new instance tagged with sourceId 888.
 */
val EMPTY_PLAYBACK_STATE: PlaybackStateCompat
    inline get() = Bundle().let {
        it.putInt("sourceId",888)
        PlaybackStateCompat.Builder().setExtras(it).setState(PlaybackStateCompat.STATE_NONE, 0, 0f).build()
    }
