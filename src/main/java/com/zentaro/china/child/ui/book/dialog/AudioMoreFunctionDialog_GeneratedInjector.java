/*
 * Declares one method that injects dependencies into an AudioMoreFunctionDialog.
 */
package com.zentaro.china.child.ui.book.dialog;

public interface AudioMoreFunctionDialog_GeneratedInjector {
  void injectAudioMoreFunctionDialog(
      AudioMoreFunctionDialog audioMoreFunctionDialog);
}
