/*
 * Exposes KeyModule.provide as a Dagger Factory of String. create always returns one shared
 * instance, and get delegates to the static provide, which null-checks the module's class-name
 * string.
 */
package com.zentaro.china.child.ui.book.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BookAudioViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BookAudioViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BookAudioViewModel_HiltModules.KeyModule.provide());
  }

  // The nested holder delays building the shared factory until create first reads it, and the JVM
  // initializes it only once.
  private static final class InstanceHolder {
    private static final BookAudioViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookAudioViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
