/*
 * Registers PlayerViewModel with Hilt in two parts. BindsModule, in the ViewModel component,
 * places the instance into a map of ViewModels keyed by String. KeyModule, in the
 * activity-retained component, adds the identical key to a set of Strings.
 */
package com.zentaro.china.child.ui.play.model;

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
    topLevelClass = PlayerViewModel.class
)
public final class PlayerViewModel_HiltModules {
  private PlayerViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key and the string returned by KeyModule.provide must remain character-for-character
     * equal so that the set entry matches this binding.
     */
    @Binds
    @IntoMap
    @StringKey("com.zentaro.china.child.ui.play.model.PlayerViewModel")
    public abstract ViewModel binds(PlayerViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zentaro.china.child.ui.play.model.PlayerViewModel";
    }
  }
}
