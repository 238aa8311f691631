/*
 * Builds AudioMoreFunctionViewModel instances for Dagger. The static create wraps a repository
 * provider in a factory, and each get call asks that provider for a repository and passes it to
 * newInstance.
 */
package com.zentaro.china.child.ui.book.model;

import com.zentaro.china.child.repository.AudioMoreFunctionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AudioMoreFunctionViewModel_Factory implements Factory<AudioMoreFunctionViewModel> {
  private final Provider<AudioMoreFunctionRepository> repositoryProvider;

  public AudioMoreFunctionViewModel_Factory(Provider<AudioMoreFunctionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AudioMoreFunctionViewModel get() {
    // The repository is fetched from the provider on every call rather than cached here, so
    // whether two view models share one repository depends on how the provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static AudioMoreFunctionViewModel_Factory create(
      Provider<AudioMoreFunctionRepository> repositoryProvider) {
    return new AudioMoreFunctionViewModel_Factory(repositoryProvider);
  }

  // Constructs the view model directly from an already resolved repository, with no provider
  // involved.
  public static AudioMoreFunctionViewModel newInstance(AudioMoreFunctionRepository repository) {
    return new AudioMoreFunctionViewModel(repository);
  }
}
