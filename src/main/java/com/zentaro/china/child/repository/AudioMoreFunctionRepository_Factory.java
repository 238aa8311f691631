/*
 * Builds AudioMoreFunctionRepository objects for Dagger. The constructor only stores three DAO
 * providers; nothing is resolved until get() runs. get() then pulls one play, like and download
 * DAO and passes them to newInstance, which calls the repository constructor.
 */
package com.zentaro.china.child.repository;

import com.zentaro.china.child.db.dao.DownloadAudioDao;
import com.zentaro.china.child.db.dao.LikeAudioDao;
import com.zentaro.china.child.db.dao.PlayAudioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioMoreFunctionRepository_Factory implements Factory<AudioMoreFunctionRepository> {
  private final Provider<PlayAudioDao> daoProvider;

  private final Provider<LikeAudioDao> likeAudioDaoProvider;

  private final Provider<DownloadAudioDao> downloadAudioDaoProvider;

  public AudioMoreFunctionRepository_Factory(Provider<PlayAudioDao> daoProvider,
      Provider<LikeAudioDao> likeAudioDaoProvider,
      Provider<DownloadAudioDao> downloadAudioDaoProvider) {
    this.daoProvider = daoProvider;
    this.likeAudioDaoProvider = likeAudioDaoProvider;
    this.downloadAudioDaoProvider = downloadAudioDaoProvider;
  }

  @Override
  public AudioMoreFunctionRepository get() {
    // Every call resolves all three providers again and builds a new repository, so reuse of the
    // DAOs depends on what each provider returns.
    return newInstance(daoProvider.get(), likeAudioDaoProvider.get(), downloadAudioDaoProvider.get());
  }

  public static AudioMoreFunctionRepository_Factory create(Provider<PlayAudioDao> daoProvider,
      Provider<LikeAudioDao> likeAudioDaoProvider,
      Provider<DownloadAudioDao> downloadAudioDaoProvider) {
    // Wraps the providers without calling any of them, so creating the factory never opens or
    // touches a DAO.
    return new AudioMoreFunctionRepository_Factory(daoProvider, likeAudioDaoProvider, downloadAudioDaoProvider);
  }

  public static AudioMoreFunctionRepository newInstance(PlayAudioDao dao, LikeAudioDao likeAudioDao,
      DownloadAudioDao downloadAudioDao) {
    return new AudioMoreFunctionRepository(dao, likeAudioDao, downloadAudioDao);
  }
}
