/*
 * Supplies MusicRepository objects from four providers: the API service plus DAOs for play audio,
 * downloads and play history. No executor is involved. get() resolves all four per call and
 * forwards them through newInstance to the constructor. As a Dagger Factory this class is also a
 * Provider of MusicRepository, the type MusicService_MembersInjector stores.
 */
package com.zentaro.china.child.repository;

import com.zentaro.china.child.api.ApiService;
import com.zentaro.china.child.db.dao.DownloadAudioDao;
import com.zentaro.china.child.db.dao.PlayAudioDao;
import com.zentaro.china.child.db.dao.PlayHistoryAudioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicRepository_Factory implements Factory<MusicRepository> {
  private final Provider<ApiService> apiServiceProvider;

  /**
   * Despite its generic name, this provider yields the PlayAudioDao, the second constructor
   * argument.
   */
  private final Provider<PlayAudioDao> daoProvider;

  private final Provider<DownloadAudioDao> downloadAudioDaoProvider;

  private final Provider<PlayHistoryAudioDao> playHistoryAudioDaoProvider;

  public MusicRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<PlayAudioDao> daoProvider, Provider<DownloadAudioDao> downloadAudioDaoProvider,
      Provider<PlayHistoryAudioDao> playHistoryAudioDaoProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.daoProvider = daoProvider;
    this.downloadAudioDaoProvider = downloadAudioDaoProvider;
    this.playHistoryAudioDaoProvider = playHistoryAudioDaoProvider;
  }

  @Override
  public MusicRepository get() {
    // Each call resolves every provider and returns a new MusicRepository, so injecting two
    // MusicService objects through this factory would give each its own repository.
    return newInstance(apiServiceProvider.get(), daoProvider.get(), downloadAudioDaoProvider.get(), playHistoryAudioDaoProvider.get());
  }

  public static MusicRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<PlayAudioDao> daoProvider, Provider<DownloadAudioDao> downloadAudioDaoProvider,
      Provider<PlayHistoryAudioDao> playHistoryAudioDaoProvider) {
    // Wraps the providers without invoking them.
    return new MusicRepository_Factory(apiServiceProvider, daoProvider, downloadAudioDaoProvider, playHistoryAudioDaoProvider);
  }

  public static MusicRepository newInstance(ApiService apiService, PlayAudioDao dao,
      DownloadAudioDao downloadAudioDao, PlayHistoryAudioDao playHistoryAudioDao) {
    return new MusicRepository(apiService, dao, downloadAudioDao, playHistoryAudioDao);
  }
}
