package com.zentaro.china.child

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The phone's audio output. Robolectric's AudioTrack counts every written frame as played at
 * once, so a chapter ended as soon as it had loaded; here the play head moves on with the clock
 * (Robolectric's SystemClock) while the track plays, up to the frames written, as a speaker would.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {

    @field:RealObject
    private lateinit var track: AudioTrack
    /** Frames played before the current stretch of playing. */
    private var played = 0L
    /** When the current stretch began, or -1 while the track does not play. */
    private var since = -1L

    /**
     * Elapsed milliseconds times the sample rate, divided by 1000. For example, 500 ms at 16000 Hz
     * adds 8000 frames to played. Multiplying first keeps the sub-second part.
     */
    private fun frames(): Long = played + if (since < 0) 0 else (SystemClock.elapsedRealtime() - since) * track.sampleRate / 1000

    @Implementation
    protected fun native_start() {
        // A second start while playing keeps the stretch's start. Resetting it would drop the
        // frames played since then.
        if (since < 0) since = SystemClock.elapsedRealtime()
    }

    @Implementation
    protected fun native_pause() {
        // Fold the current stretch into played before since is cleared, or that stretch is lost.
        played = frames()
        since = -1
    }

    @Implementation
    protected fun native_stop() = native_pause()

    @Implementation
    override fun flush() {
        super.flush()
        played = 0
        // Flush puts the head back to 0. While playing, the new stretch begins now.
        if (since >= 0) since = SystemClock.elapsedRealtime()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val written = super.getPlaybackHeadPosition().toLong()
        // Once the clock has run past the written frames, the head stops at the end. The stretch
        // restarts so later writes are not counted as already played.
        if (frames() > written) { // ran dry: the head waits for more
            played = written
            if (since >= 0) since = SystemClock.elapsedRealtime()
        }
        return frames().toInt()
    }
}
