/*
 * Supplies DownloadRepository objects from two DAO providers, one for finished downloads and one
 * for temporary ones. get() resolves both on each call and forwards them through newInstance to
 * the repository constructor; no network service or executor is involved.
 */
package com.zentaro.china.child.repository;

import com.zentaro.china.child.db.dao.DownloadAudioDao;
import com.zentaro.china.child.db.dao.DownloadTempAudioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadRepository_Factory implements Factory<DownloadRepository> {
  private final Provider<DownloadAudioDao> downloadAudioDaoProvider;

  private final Provider<DownloadTempAudioDao> downloadTempAudioDaoProvider;

  public DownloadRepository_Factory(Provider<DownloadAudioDao> downloadAudioDaoProvider,
      Provider<DownloadTempAudioDao> downloadTempAudioDaoProvider) {
    this.downloadAudioDaoProvider = downloadAudioDaoProvider;
    this.downloadTempAudioDaoProvider = downloadTempAudioDaoProvider;
  }

  @Override
  public DownloadRepository get() {
    // The two DAO types differ, so a swapped argument order here would fail to compile rather than
    // mix up tables.
    return newInstance(downloadAudioDaoProvider.get(), downloadTempAudioDaoProvider.get());
  }

  public static DownloadRepository_Factory create(
      Provider<DownloadAudioDao> downloadAudioDaoProvider,
      Provider<DownloadTempAudioDao> downloadTempAudioDaoProvider) {
    // Wraps both providers without resolving them.
    return new DownloadRepository_Factory(downloadAudioDaoProvider, downloadTempAudioDaoProvider);
  }

  public static DownloadRepository newInstance(DownloadAudioDao downloadAudioDao,
      DownloadTempAudioDao downloadTempAudioDao) {
    return new DownloadRepository(downloadAudioDao, downloadTempAudioDao);
  }
}
