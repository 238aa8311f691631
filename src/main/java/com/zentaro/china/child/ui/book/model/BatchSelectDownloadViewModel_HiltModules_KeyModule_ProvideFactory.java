/*
 * Exposes KeyModule.provide through a Dagger Factory of String. create hands out one shared
 * instance, and get and the static provide return the class-name string after a not-null check on
 * the module's result.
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
public final class BatchSelectDownloadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BatchSelectDownloadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null;
    // otherwise it returns the string unchanged.
    return Preconditions.checkNotNullFromProvides(BatchSelectDownloadViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BatchSelectDownloadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BatchSelectDownloadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
