/*
 * Fills the musicRepository field of an already constructed MusicService. injectMembers asks the
 * stored provider for a repository on every call and hands it to the static setter, which callers
 * holding a repository can also use directly.
 */
package com.zentaro.china.child.player;

import com.zentaro.china.child.repository.MusicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MusicService_MembersInjector implements MembersInjector<MusicService> {
  private final Provider<MusicRepository> musicRepositoryProvider;

  public MusicService_MembersInjector(Provider<MusicRepository> musicRepositoryProvider) {
    this.musicRepositoryProvider = musicRepositoryProvider;
  }

  public static MembersInjector<MusicService> create(
      Provider<MusicRepository> musicRepositoryProvider) {
    return new MusicService_MembersInjector(musicRepositoryProvider);
  }

  @Override
  public void injectMembers(MusicService instance) {
    // The provider is queried per injection, so whether services share one repository depends only
    // on what that provider returns.
    injectMusicRepository(instance, musicRepositoryProvider.get());
  }

  public static void injectMusicRepository(MusicService instance,
      MusicRepository musicRepository) {
    // The field is assigned directly, so MusicService's musicRepository must stay visible to this
    // package.
    instance.musicRepository = musicRepository;
  }
}
