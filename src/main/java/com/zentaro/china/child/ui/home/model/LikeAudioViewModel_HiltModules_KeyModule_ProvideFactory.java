/*
 * Acts as the Dagger factory for the LikeAudioViewModel key string. Every create call returns one
 * shared instance, and get delegates to provide, which wraps KeyModule.provide.
 */
package com.zentaro.china.child.ui.home.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LikeAudioViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @SuppressWarnings("KotlinInternal")
  private static final class InstanceHolder {
    /**
     * Placing the instance in a holder class defers its creation until create first runs.
     */
    private static final LikeAudioViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LikeAudioViewModel_HiltModules_KeyModule_ProvideFactory();
  }

  @Override
  public String get() {
    return provide();
  }

  public static LikeAudioViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with an exception if KeyModule.provide ever returns null.
    return Preconditions.checkNotNullFromProvides(LikeAudioViewModel_HiltModules.KeyModule.provide());
  }
}
