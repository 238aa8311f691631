/*
 * Fills the downloadRepository field of a DownLoadService for Dagger. injectMembers asks the
 * provider for a repository and passes it to the static setter, which assigns the field directly.
 * That field is written from outside DownLoadService, so it cannot be private, and this class must
 * stay in its package.
 */
package com.zentaro.china.child.download;

import com.zentaro.china.child.repository.DownloadRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DownLoadService_MembersInjector implements MembersInjector<DownLoadService> {
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public DownLoadService_MembersInjector(Provider<DownloadRepository> downloadRepositoryProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  public static MembersInjector<DownLoadService> create(
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new DownLoadService_MembersInjector(downloadRepositoryProvider);
  }

  @Override
  public void injectMembers(DownLoadService instance) {
    // Calls get on every injection; whether the same repository comes back each time depends on
    // how the provider is bound.
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
  }

  // Static so callers that already hold a repository can inject it without a provider.
  public static void injectDownloadRepository(DownLoadService instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }
}
