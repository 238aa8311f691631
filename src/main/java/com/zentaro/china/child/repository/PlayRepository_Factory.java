/*
 * Supplies PlayRepository objects from five providers: app executors, the API service, and DAOs
 * for play audio, play history and liked audio. The constructor only stores them; get() resolves
 * each in declaration order and passes the results through newInstance to the repository
 * constructor, which receives them in that same order.
 */
package com.zentaro.china.child.repository;

import com.zentaro.china.child.api.ApiService;
import com.zentaro.china.child.api.AppExecutors;
import com.zentaro.china.child.db.dao.LikeAudioDao;
import com.zentaro.china.child.db.dao.PlayAudioDao;
import com.zentaro.china.child.db.dao.PlayHistoryAudioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayRepository_Factory implements Factory<PlayRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ApiService> apiServiceProvider;

  /**
   * Despite its generic name, this provider yields the PlayAudioDao, the third constructor
   * argument.
   */
  private final Provider<PlayAudioDao> daoProvider;

  private final Provider<PlayHistoryAudioDao> playHistoryAudioDaoProvider;

  /**
   * Supplies the LikeAudioDao, the last constructor argument.
   */
  private final Provider<LikeAudioDao> likeAudioDaoProvider;

  public PlayRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<ApiService> apiServiceProvider, Provider<PlayAudioDao> daoProvider,
      Provider<PlayHistoryAudioDao> playHistoryAudioDaoProvider,
      Provider<LikeAudioDao> likeAudioDaoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.daoProvider = daoProvider;
    this.playHistoryAudioDaoProvider = playHistoryAudioDaoProvider;
    this.likeAudioDaoProvider = likeAudioDaoProvider;
  }

  @Override
  public PlayRepository get() {
    // Resolves all five providers on every call; for example the playHistoryAudioDaoProvider
    // result becomes the fourth parameter. The DAO types are distinct, so a misplaced argument
    // would not compile.
    return newInstance(appExecutorsProvider.get(), apiServiceProvider.get(), daoProvider.get(), playHistoryAudioDaoProvider.get(), likeAudioDaoProvider.get());
  }

  public static PlayRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<ApiService> apiServiceProvider, Provider<PlayAudioDao> daoProvider,
      Provider<PlayHistoryAudioDao> playHistoryAudioDaoProvider,
      Provider<LikeAudioDao> likeAudioDaoProvider) {
    // Keeps the providers unresolved, so creating the factory has no cost until get() runs.
    return new PlayRepository_Factory(appExecutorsProvider, apiServiceProvider, daoProvider, playHistoryAudioDaoProvider, likeAudioDaoProvider);
  }

  public static PlayRepository newInstance(AppExecutors appExecutors, ApiService apiService,
      PlayAudioDao dao, PlayHistoryAudioDao playHistoryAudioDao, LikeAudioDao likeAudioDao) {
    return new PlayRepository(appExecutors, apiService, dao, playHistoryAudioDao, likeAudioDao);
  }
}
