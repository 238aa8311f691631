/*
 * Dagger factory for DownloadAudioDao. get() first resolves the database through its provider,
 * then asks the DBModule for the DAO built from it. A null DAO from the module fails through
 * checkNotNullFromProvides.
 */
package com.zentaro.china.child.db;

import com.zentaro.china.child.db.dao.DownloadAudioDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DBModule_ProvideDownloadAudioDaoFactory implements Factory<DownloadAudioDao> {
  private final DBModule module;

  private final Provider<AppRoomDataBase> dbProvider;

  public DBModule_ProvideDownloadAudioDaoFactory(DBModule module,
      Provider<AppRoomDataBase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public DownloadAudioDao get() {
    // Whether repeated calls share one database depends on how the database binding is scoped;
    // each call here asks the provider again.
    return provideDownloadAudioDao(module, dbProvider.get());
  }

  public static DBModule_ProvideDownloadAudioDaoFactory create(DBModule module,
      Provider<AppRoomDataBase> dbProvider) {
    return new DBModule_ProvideDownloadAudioDaoFactory(module, dbProvider);
  }

  public static DownloadAudioDao provideDownloadAudioDao(DBModule instance, AppRoomDataBase db) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadAudioDao(db));
  }
}
