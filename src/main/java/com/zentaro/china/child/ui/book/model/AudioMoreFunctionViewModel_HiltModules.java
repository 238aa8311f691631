/*
 * Registers BatchSelect-free AudioMoreFunctionViewModel with Dagger in two parts. BindsModule adds
 * the view model to a map of ViewModel bindings keyed by its fully qualified class name, and
 * KeyModule adds that same name to a set of strings.
 */
package com.zentaro.china.child.ui.book.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AudioMoreFunctionViewModel_HiltModules {
  private AudioMoreFunctionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zentaro.china.child.ui.book.model.AudioMoreFunctionViewModel")
    public abstract ViewModel binds(AudioMoreFunctionViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings("deprecation")
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the same string used as the map key in BindsModule, so the set entry and the map
     * entry name the same view model.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.zentaro.china.child.ui.book.model.AudioMoreFunctionViewModel";
    }
  }
}
