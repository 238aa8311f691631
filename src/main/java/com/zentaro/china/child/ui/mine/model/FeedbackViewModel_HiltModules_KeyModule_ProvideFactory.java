/*
 * Acts as the Dagger factory for the FeedbackViewModel key string. Every create call returns one
 * shared instance, and get delegates to provide, which wraps KeyModule.provide.
 */
package com.zentaro.china.child.ui.mine.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeedbackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @SuppressWarnings("KotlinInternal")
  private static final class InstanceHolder {
    /**
     * The holder class delays creating the instance until create is first called.
     */
    private static final FeedbackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeedbackViewModel_HiltModules_KeyModule_ProvideFactory();
  }

  @Override
  public String get() {
    return provide();
  }

  public static FeedbackViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with an exception if KeyModule.provide ever returns null.
    return Preconditions.checkNotNullFromProvides(FeedbackViewModel_HiltModules.KeyModule.provide());
  }
}
