/*
 * Builds LikeAudioViewModel instances for Dagger. Each call to get takes a LikeAudioRepository
 * from the stored provider and hands it to newInstance, which invokes the constructor directly.
 */
package com.zentaro.china.child.ui.home.model;

import com.zentaro.china.child.repository.LikeAudioRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LikeAudioViewModel_Factory implements Factory<LikeAudioViewModel> {
  private final Provider<LikeAudioRepository> repositoryProvider;

  public LikeAudioViewModel_Factory(Provider<LikeAudioRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LikeAudioViewModel get() {
    // The provider is asked on every call, so whether the repository is shared depends on that
    // provider's scope.
    return newInstance(repositoryProvider.get());
  }

  public static LikeAudioViewModel_Factory create(
      Provider<LikeAudioRepository> repositoryProvider) {
    return new LikeAudioViewModel_Factory(repositoryProvider);
  }

  public static LikeAudioViewModel newInstance(LikeAudioRepository repository) {
    return new LikeAudioViewModel(repository);
  }
}
