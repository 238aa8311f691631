/*
 * Declares the Hilt entry point in the activity component that the component uses to inject the
 * fields of a LikeAudioActivity instance.
 */
package com.zentaro.china.child.ui.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LikeAudioActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LikeAudioActivity_GeneratedInjector {
  void injectLikeAudioActivity(LikeAudioActivity likeAudioActivity);
}
