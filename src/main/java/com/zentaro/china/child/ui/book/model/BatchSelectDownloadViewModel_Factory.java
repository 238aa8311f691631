/*
 * Builds BatchSelectDownloadViewModel instances for Dagger from two repositories. create stores
 * one provider for DownloadRepository and one for BatchSelectDownloadRepository, and each get call
 * resolves both and hands them to newInstance.
 */
package com.zentaro.china.child.ui.book.model;

import com.zentaro.china.child.repository.BatchSelectDownloadRepository;
import com.zentaro.china.child.repository.DownloadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BatchSelectDownloadViewModel_Factory implements Factory<BatchSelectDownloadViewModel> {
  // Supplies the first constructor argument; it is resolved before the second provider inside get.
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  // Supplies the second constructor argument, the BatchSelectDownloadRepository.
  private final Provider<BatchSelectDownloadRepository> batchSelectDownloadRepositoryProvider;

  public BatchSelectDownloadViewModel_Factory(
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<BatchSelectDownloadRepository> batchSelectDownloadRepositoryProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.batchSelectDownloadRepositoryProvider = batchSelectDownloadRepositoryProvider;
  }

  @Override
  public BatchSelectDownloadViewModel get() {
    // Both providers are queried on every call, downloads first, and the results go to newInstance
    // in that same order; swapping them would not compile because the two parameters have
    // different types.
    return newInstance(downloadRepositoryProvider.get(), batchSelectDownloadRepositoryProvider.get());
  }

  public static BatchSelectDownloadViewModel_Factory create(
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<BatchSelectDownloadRepository> batchSelectDownloadRepositoryProvider) {
    // Takes the providers in the same order as the constructor, so callers must pass the
    // DownloadRepository provider first.
    return new BatchSelectDownloadViewModel_Factory(downloadRepositoryProvider, batchSelectDownloadRepositoryProvider);
  }

  // Constructs the view model directly from two already resolved repositories, in the order the
  // view model's constructor expects.
  public static BatchSelectDownloadViewModel newInstance(DownloadRepository downloadRepository,
      BatchSelectDownloadRepository batchSelectDownloadRepository) {
    return new BatchSelectDownloadViewModel(downloadRepository, batchSelectDownloadRepository);
  }
}
