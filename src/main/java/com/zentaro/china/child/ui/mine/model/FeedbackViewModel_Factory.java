/*
 * Builds FeedbackViewModel instances for Dagger. Each get call pulls a FeedbackRepository from the
 * stored provider and passes it to newInstance, which calls the constructor directly.
 */
package com.zentaro.china.child.ui.mine.model;

import com.zentaro.china.child.repository.FeedbackRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel> {
  private final Provider<FeedbackRepository> repositoryProvider;

  public FeedbackViewModel_Factory(Provider<FeedbackRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FeedbackViewModel get() {
    // The provider is asked on every call, so whether the repository is shared depends on that
    // provider's scope.
    return newInstance(repositoryProvider.get());
  }

  public static FeedbackViewModel_Factory create(Provider<FeedbackRepository> repositoryProvider) {
    return new FeedbackViewModel_Factory(repositoryProvider);
  }

  public static FeedbackViewModel newInstance(FeedbackRepository repository) {
    return new FeedbackViewModel(repository);
  }
}
