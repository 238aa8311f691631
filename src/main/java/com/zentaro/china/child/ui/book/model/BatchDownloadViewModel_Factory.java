/*
 * Builds BatchDownloadViewModel instances for Dagger. create wraps a DownloadRepository provider
 * in a factory, and each get call resolves that provider and passes the repository to newInstance.
 */
package com.zentaro.china.child.ui.book.model;

import com.zentaro.china.child.repository.DownloadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BatchDownloadViewModel_Factory implements Factory<BatchDownloadViewModel> {
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public BatchDownloadViewModel_Factory(
      Provider<DownloadRepository> downloadRepositoryProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public BatchDownloadViewModel get() {
    // The repository is requested from the provider on every call, so any sharing across view
    // models comes from the provider's scope, not from this factory.
    return newInstance(downloadRepositoryProvider.get());
  }

  public static BatchDownloadViewModel_Factory create(
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new BatchDownloadViewModel_Factory(downloadRepositoryProvider);
  }

  // Constructs the view model from an already resolved repository without going through a
  // provider.
  public static BatchDownloadViewModel newInstance(DownloadRepository downloadRepository) {
    return new BatchDownloadViewModel(downloadRepository);
  }
}
