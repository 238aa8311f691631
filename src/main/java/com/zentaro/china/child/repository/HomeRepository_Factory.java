/*
 * Supplies HomeRepository objects, the widest set of dependencies here: app executors, the API
 * service and four DAOs covering downloads, temporary downloads, play audio and play history. The
 * constructor keeps the six providers untouched; get() resolves each in turn and hands the six
 * results to newInstance, which passes them in the same order to the repository constructor.
 */
package com.zentaro.china.child.repository;

import com.zentaro.china.child.api.ApiService;
import com.zentaro.china.child.api.AppExecutors;
import com.zentaro.china.child.db.dao.DownloadAudioDao;
import com.zentaro.china.child.db.dao.DownloadTempAudioDao;
import com.zentaro.china.child.db.dao.PlayAudioDao;
import com.zentaro.china.child.db.dao.PlayHistoryAudioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeRepository_Factory implements Factory<HomeRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DownloadAudioDao> downloadAudioDaoProvider;

  private final Provider<PlayAudioDao> playAudioDaoProvider;

  /**
   * Supplies the PlayHistoryAudioDao, the fifth constructor argument.
   */
  private final Provider<PlayHistoryAudioDao> playHistoryDaoProvider;

  /**
   * Supplies the DownloadTempAudioDao, the last constructor argument.
   */
  private final Provider<DownloadTempAudioDao> downloadTempAudioDaoProvider;

  public HomeRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<DownloadAudioDao> downloadAudioDaoProvider,
      Provider<PlayAudioDao> playAudioDaoProvider,
      Provider<PlayHistoryAudioDao> playHistoryDaoProvider,
      Provider<DownloadTempAudioDao> downloadTempAudioDaoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.downloadAudioDaoProvider = downloadAudioDaoProvider;
    this.playAudioDaoProvider = playAudioDaoProvider;
    this.playHistoryDaoProvider = playHistoryDaoProvider;
    this.downloadTempAudioDaoProvider = downloadTempAudioDaoProvider;
  }

  @Override
  public HomeRepository get() {
    // Resolves all six providers on every call; for example the value from playHistoryDaoProvider
    // lands in the fifth parameter, playHistoryDao. Because all six types differ, a misordered
    // argument is a compile error.
    return newInstance(appExecutorsProvider.get(), apiServiceProvider.get(), downloadAudioDaoProvider.get(), playAudioDaoProvider.get(), playHistoryDaoProvider.get(), downloadTempAudioDaoProvider.get());
  }

  public static HomeRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<DownloadAudioDao> downloadAudioDaoProvider,
      Provider<PlayAudioDao> playAudioDaoProvider,
      Provider<PlayHistoryAudioDao> playHistoryDaoProvider,
      Provider<DownloadTempAudioDao> downloadTempAudioDaoProvider) {
    // Keeps the six providers without invoking any, so building the factory has no database or
    // network cost.
    return new HomeRepository_Factory(appExecutorsProvider, apiServiceProvider, downloadAudioDaoProvider, playAudioDaoProvider, playHistoryDaoProvider, downloadTempAudioDaoProvider);
  }

  public static HomeRepository newInstance(AppExecutors appExecutors, ApiService apiService,
      DownloadAudioDao downloadAudioDao, PlayAudioDao playAudioDao,
      PlayHistoryAudioDao playHistoryDao, DownloadTempAudioDao downloadTempAudioDao) {
    return new HomeRepository(appExecutors, apiService, downloadAudioDao, playAudioDao, playHistoryDao, downloadTempAudioDao);
  }
}
