/*
 * Supplies BookRepository objects. The three providers for executors, API service and the
 * play-audio DAO are stored at construction and resolved only when get() runs, then passed through
 * newInstance to the repository constructor.
 */
package com.zentaro.china.child.repository;

import com.zentaro.china.child.api.ApiService;
import com.zentaro.china.child.api.AppExecutors;
import com.zentaro.china.child.db.dao.PlayAudioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookRepository_Factory implements Factory<BookRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<PlayAudioDao> daoProvider;

  public BookRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<ApiService> apiServiceProvider, Provider<PlayAudioDao> daoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public BookRepository get() {
    // A new repository results from every call; the dependencies are whatever each provider
    // returns at that moment.
    return newInstance(appExecutorsProvider.get(), apiServiceProvider.get(), daoProvider.get());
  }

  public static BookRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<ApiService> apiServiceProvider, Provider<PlayAudioDao> daoProvider) {
    // Only stores the providers; none is invoked here.
    return new BookRepository_Factory(appExecutorsProvider, apiServiceProvider, daoProvider);
  }

  public static BookRepository newInstance(AppExecutors appExecutors, ApiService apiService,
      PlayAudioDao dao) {
    return new BookRepository(appExecutors, apiService, dao);
  }
}
