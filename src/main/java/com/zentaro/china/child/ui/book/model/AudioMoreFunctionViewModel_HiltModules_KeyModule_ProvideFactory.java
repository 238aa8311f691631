/*
 * Wraps KeyModule.provide in a Dagger Factory of String. create always returns one shared
 * instance, and both get and the static provide return the module's class-name string after a
 * not-null check.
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
public final class AudioMoreFunctionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AudioMoreFunctionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AudioMoreFunctionViewModel_HiltModules.KeyModule.provide());
  }

  // The holder class is initialized only when create first reads INSTANCE, so the JVM builds the
  // shared factory lazily and exactly once.
  private static final class InstanceHolder {
    private static final AudioMoreFunctionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioMoreFunctionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
