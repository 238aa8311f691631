/*
 * Declares one method that injects dependencies into a BatchDownloadActivity.
 */
package com.zentaro.china.child.ui.book;

public interface BatchDownloadActivity_GeneratedInjector {
  void injectBatchDownloadActivity(
      BatchDownloadActivity batchDownloadActivity);
}
