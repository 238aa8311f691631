/*
 * Supplies LikeAudioRepository objects from three DAO providers for played, liked and downloaded
 * audio. Nothing is resolved at construction; get() asks each provider once, then newInstance
 * passes the three DAOs in that order to the repository constructor.
 */
package com.zentaro.china.child.repository;

import com.zentaro.china.child.db.dao.DownloadAudioDao;
import com.zentaro.china.child.db.dao.LikeAudioDao;
import com.zentaro.china.child.db.dao.PlayAudioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikeAudioRepository_Factory implements Factory<LikeAudioRepository> {
  /**
   * Despite its generic name, this provider yields the PlayAudioDao.
   */
  private final Provider<PlayAudioDao> daoProvider;

  private final Provider<LikeAudioDao> likeAudioDaoProvider;

  private final Provider<DownloadAudioDao> downloadAudioDaoProvider;

  public LikeAudioRepository_Factory(Provider<PlayAudioDao> daoProvider,
      Provider<LikeAudioDao> likeAudioDaoProvider,
      Provider<DownloadAudioDao> downloadAudioDaoProvider) {
    this.daoProvider = daoProvider;
    this.likeAudioDaoProvider = likeAudioDaoProvider;
    this.downloadAudioDaoProvider = downloadAudioDaoProvider;
  }

  @Override
  public LikeAudioRepository get() {
    // Each call builds a new repository from freshly requested DAOs.
    return newInstance(daoProvider.get(), likeAudioDaoProvider.get(), downloadAudioDaoProvider.get());
  }

  public static LikeAudioRepository_Factory create(Provider<PlayAudioDao> daoProvider,
      Provider<LikeAudioDao> likeAudioDaoProvider,
      Provider<DownloadAudioDao> downloadAudioDaoProvider) {
    // Stores the providers only; no DAO is obtained here.
    return new LikeAudioRepository_Factory(daoProvider, likeAudioDaoProvider, downloadAudioDaoProvider);
  }

  public static LikeAudioRepository newInstance(PlayAudioDao dao, LikeAudioDao likeAudioDao,
      DownloadAudioDao downloadAudioDao) {
    return new LikeAudioRepository(dao, likeAudioDao, downloadAudioDao);
  }
}
