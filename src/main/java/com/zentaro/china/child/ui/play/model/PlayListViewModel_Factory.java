/*
 * Builds PlayListViewModel instances for Dagger. Each get call takes a PlayRepository from the
 * stored provider and passes it to newInstance, which invokes the constructor directly.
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
public final class PlayListViewModel_Factory implements Factory<PlayListViewModel> {
  private final Provider<PlayRepository> playRepositoryProvider;

  public PlayListViewModel_Factory(Provider<PlayRepository> playRepositoryProvider) {
    this.playRepositoryProvider = playRepositoryProvider;
  }

  @Override
  public PlayListViewModel get() {
    // The provider is asked on every call, so whether the repository is shared depends on that
    // provider's scope.
    return newInstance(playRepositoryProvider.get());
  }

  public static PlayListViewModel_Factory create(
      Provider<PlayRepository> playRepositoryProvider) {
    return new PlayListViewModel_Factory(playRepositoryProvider);
  }

  public static PlayListViewModel newInstance(PlayRepository playRepository) {
    return new PlayListViewModel(playRepository);
  }
}
