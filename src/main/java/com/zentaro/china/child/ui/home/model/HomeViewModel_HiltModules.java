/*
 * Registers HomeViewModel with Hilt in two parts. BindsModule, in the ViewModel component, puts
 * the instance into a map of ViewModels keyed by String. KeyModule, in the activity-retained
 * component, adds the same key to a set of Strings.
 */
package com.zentaro.china.child.ui.home.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = HomeViewModel.class
)
public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must stay identical to the string KeyModule.provide returns, so that the set
     * entry matches this map entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.zentaro.china.child.ui.home.model.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zentaro.china.child.ui.home.model.HomeViewModel";
    }
  }
}
