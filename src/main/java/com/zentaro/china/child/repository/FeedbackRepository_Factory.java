/*
 * Supplies FeedbackRepository objects from two providers, app executors and the API service, with
 * no DAO. get() resolves both and passes them to newInstance, which calls the repository
 * constructor.
 */
package com.zentaro.china.child.repository;

import com.zentaro.china.child.api.ApiService;
import com.zentaro.china.child.api.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackRepository_Factory implements Factory<FeedbackRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ApiService> apiServiceProvider;

  public FeedbackRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<ApiService> apiServiceProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FeedbackRepository get() {
    // Each call resolves both providers again and returns a distinct repository.
    return newInstance(appExecutorsProvider.get(), apiServiceProvider.get());
  }

  public static FeedbackRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<ApiService> apiServiceProvider) {
    // Stores the providers only; resolution is deferred to get().
    return new FeedbackRepository_Factory(appExecutorsProvider, apiServiceProvider);
  }

  /**
   * Builds the repository from an executor set and API service the caller already holds.
   */
  public static FeedbackRepository newInstance(AppExecutors appExecutors, ApiService apiService) {
    return new FeedbackRepository(appExecutors, apiService);
  }
}
