/*
 * Extension checks over a media session PlaybackStateCompat that turn raw state codes and action
 * bit flags into play, pause, stop and skip answers, plus a readable state name and an estimated
 * current position. Each member reads only the state snapshot, and the position also reads the
 * system clock, so any of them can be called on any snapshot without setup.
 */
package com.zentaro.china.child.player

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Buffering counts as prepared, as do playing and paused, so a player that is still loading
 * already reports true here.
 */
fun PlaybackStateCompat.isPrepared() =
    (state == PlaybackStateCompat.STATE_BUFFERING) ||
            (state == PlaybackStateCompat.STATE_PLAYING) ||
            (state == PlaybackStateCompat.STATE_PAUSED)

val PlaybackStateCompat.isPlaying
    get() = (state == PlaybackStateCompat.STATE_BUFFERING ||
            state == PlaybackStateCompat.STATE_PLAYING)

val PlaybackStateCompat.isPause
    get() = state == PlaybackStateCompat.STATE_PAUSED

/**
 * Fast forwarding, rewinding and other codes fall outside isPlaying, isPause and isStop, so all
 * three can be false at once.
 */
val PlaybackStateCompat.isStop
    get() = state == PlaybackStateCompat.STATE_STOPPED ||
            state == PlaybackStateCompat.STATE_NONE ||
            state == PlaybackStateCompat.STATE_ERROR

/**
 * The infix and binds tighter than !=, so each test masks a single flag; ACTION_PLAY_PAUSE enables
 * play only while paused.
 */
val PlaybackStateCompat.isPlayEnabled: Boolean
    get() = actions and PlaybackStateCompat.ACTION_PLAY != 0L ||
            ((actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L) && state == PlaybackStateCompat.STATE_PAUSED)

val PlaybackStateCompat.isPauseEnabled: Boolean
    get() = actions and PlaybackStateCompat.ACTION_PAUSE != 0L ||
            ((actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L) && (state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING))

val PlaybackStateCompat.isSkipToNextEnabled: Boolean
    get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L

val PlaybackStateCompat.isSkipToPreviousEnabled: Boolean
    get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L

val PlaybackStateCompat.stateName
    get() = when (state) {
        PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
        PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
        PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
        PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
        PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
        PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
        PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
        PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
        else -> "UNKNOWN_STATE"
    }

/**
 * Only STATE_PLAYING is extrapolated: a position of 10000 ms, last updated 2000 ms ago, at speed
 * 1.5 gives 13000 ms; buffering keeps the stored position.
 */
val PlaybackStateCompat.currentPlayBackPosition: Long
    get() = if (state == PlaybackStateCompat.STATE_PLAYING) {
        val timeDiff = (SystemClock.elapsedRealtime() - lastPositionUpdateTime)
        (position + (timeDiff * playbackSpeed)).toLong()
    } else {
        position
    }
