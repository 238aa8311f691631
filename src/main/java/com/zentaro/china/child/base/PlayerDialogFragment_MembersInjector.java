/*
 * Dagger members injector that fills the playRepository field of a PlayerDialogFragment.
 * injectMembers takes one PlayRepository from its provider on each call and hands it to the static
 * injectPlayRepository, which only assigns the field.
 */
package com.zentaro.china.child.base;

import com.zentaro.china.child.repository.PlayRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerDialogFragment_MembersInjector implements MembersInjector<PlayerDialogFragment> {
  private final Provider<PlayRepository> playRepositoryProvider;

  public PlayerDialogFragment_MembersInjector(Provider<PlayRepository> playRepositoryProvider) {
    this.playRepositoryProvider = playRepositoryProvider;
  }

  public static MembersInjector<PlayerDialogFragment> create(
      Provider<PlayRepository> playRepositoryProvider) {
    return new PlayerDialogFragment_MembersInjector(playRepositoryProvider);
  }

  @Override
  public void injectMembers(PlayerDialogFragment instance) {
    // A new get() runs for every injected fragment, and the binding's scope decides whether the
    // same repository comes back each time.
    injectPlayRepository(instance, playRepositoryProvider.get());
  }

  public static void injectPlayRepository(PlayerDialogFragment instance,
      PlayRepository playRepository) {
    instance.playRepository = playRepository;
  }
}
