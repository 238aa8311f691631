/*
 * Registers BatchDownloadViewModel with Dagger in two parts. BindsModule puts it into a map of
 * ViewModel bindings keyed by its fully qualified class name, and KeyModule contributes that same
 * name to a set of strings.
 */
package com.zentaro.china.child.ui.book.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BatchDownloadViewModel_HiltModules {
  private BatchDownloadViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the same literal that KeyModule.provide returns, tying the map entry to the
     * set entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.zentaro.china.child.ui.book.model.BatchDownloadViewModel")
    public abstract ViewModel binds(BatchDownloadViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings("deprecation")
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zentaro.china.child.ui.book.model.BatchDownloadViewModel";
    }
  }
}
