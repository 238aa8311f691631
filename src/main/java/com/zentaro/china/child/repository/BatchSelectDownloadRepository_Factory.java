/*
 * Supplies BatchSelectDownloadRepository objects from three stored providers: app executors, the
 * API service and the temporary-download DAO. Providers are only read inside get(), which resolves
 * each one and forwards the results in constructor order to newInstance.
 */
package com.zentaro.china.child.repository;

import com.zentaro.china.child.api.ApiService;
import com.zentaro.china.child.api.AppExecutors;
import com.zentaro.china.child.db.dao.DownloadTempAudioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatchSelectDownloadRepository_Factory implements Factory<BatchSelectDownloadRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ApiService> apiServiceProvider;

  /**
   * Despite its generic name, this provider yields the DownloadTempAudioDao.
   */
  private final Provider<DownloadTempAudioDao> daoProvider;

  public BatchSelectDownloadRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<ApiService> apiServiceProvider, Provider<DownloadTempAudioDao> daoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public BatchSelectDownloadRepository get() {
    // Resolves executors, API service and DAO afresh on each call, producing a new repository
    // every time.
    return newInstance(appExecutorsProvider.get(), apiServiceProvider.get(), daoProvider.get());
  }

  public static BatchSelectDownloadRepository_Factory create(
      Provider<AppExecutors> appExecutorsProvider, Provider<ApiService> apiServiceProvider,
      Provider<DownloadTempAudioDao> daoProvider) {
    return new BatchSelectDownloadRepository_Factory(appExecutorsProvider, apiServiceProvider, daoProvider);
  }

  public static BatchSelectDownloadRepository newInstance(AppExecutors appExecutors,
      ApiService apiService, DownloadTempAudioDao dao) {
    return new BatchSelectDownloadRepository(appExecutors, apiService, dao);
  }
}
