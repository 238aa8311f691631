/*
 * Declares the Hilt entry point in the fragment component that the component calls to inject the
 * fields of a SpeedDialog instance.
 */
package com.zentaro.china.child.ui.play.dialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SpeedDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SpeedDialog_GeneratedInjector {
  void injectSpeedDialog(SpeedDialog speedDialog);
}
