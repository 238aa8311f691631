/*
 * Skip-forward, skip-back and stop actions handed to the notification builder.
 */
package com.zentaro.china.child.player

import com.google.android.exoplayer2.Player

interface MusicControlDispatcher{

    fun next()

    fun previous()

    fun stop(player: Player)
}
