/*
 * Adapts KeyModule.provide to a Dagger Factory of String. create returns a single shared instance,
 * and get delegates to the static provide, which checks the module's string for null before
 * returning it.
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
public final class BatchDownloadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BatchDownloadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BatchDownloadViewModel_HiltModules.KeyModule.provide());
  }

  // Holding INSTANCE in a nested class defers its creation until create first runs, and JVM class
  // initialization guarantees it is built once.
  private static final class InstanceHolder {
    private static final BatchDownloadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BatchDownloadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
