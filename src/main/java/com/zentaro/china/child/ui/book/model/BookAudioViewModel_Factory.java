/*
 * Builds BookAudioViewModel instances for Dagger. create wraps a BookRepository provider in a
 * factory, and each get call resolves that provider and passes the repository to newInstance.
 */
package com.zentaro.china.child.ui.book.model;

import com.zentaro.china.child.repository.BookRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BookAudioViewModel_Factory implements Factory<BookAudioViewModel> {
  private final Provider<BookRepository> repositoryProvider;

  public BookAudioViewModel_Factory(Provider<BookRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BookAudioViewModel get() {
    // The repository is fetched on every call, so this factory itself keeps no repository between
    // calls.
    return newInstance(repositoryProvider.get());
  }

  public static BookAudioViewModel_Factory create(Provider<BookRepository> repositoryProvider) {
    return new BookAudioViewModel_Factory(repositoryProvider);
  }

  public static BookAudioViewModel newInstance(BookRepository repository) {
    return new BookAudioViewModel(repository);
  }
}
