/*
 * Declares the Hilt entry point in the activity component that the component calls to inject the
 * fields of a MineActivity instance.
 */
package com.zentaro.china.child.ui.mine;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MineActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MineActivity_GeneratedInjector {
  void injectMineActivity(MineActivity mineActivity);
}
