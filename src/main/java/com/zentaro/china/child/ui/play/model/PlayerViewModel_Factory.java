/*
 * Builds PlayerViewModel instances for Dagger. Each get call pulls a PlayRepository from the
 * stored provider and passes it to newInstance, which calls the constructor directly.
 */
package com.zentaro.china.child.ui.play.model;

import com.zentaro.china.child.repository.PlayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<PlayRepository> playRepositoryProvider;

  public PlayerViewModel_Factory(Provider<PlayRepository> playRepositoryProvider) {
    this.playRepositoryProvider = playRepositoryProvider;
  }

  @Override
  public PlayerViewModel get() {
    // The provider is asked on every call, so whether the repository is shared depends on that
    // provider's scope.
    return newInstance(playRepositoryProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<PlayRepository> playRepositoryProvider) {
    return new PlayerViewModel_Factory(playRepositoryProvider);
  }

  public static PlayerViewModel newInstance(PlayRepository playRepository) {
    return new PlayerViewModel(playRepository);
  }
}
