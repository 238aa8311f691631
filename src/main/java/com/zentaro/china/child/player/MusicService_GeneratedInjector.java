/*
 * Declares the single method a component calls to inject a MusicService.
 */
package com.zentaro.china.child.player;

public interface MusicService_GeneratedInjector {
    void injectMusicService(MusicService musicService);
}
