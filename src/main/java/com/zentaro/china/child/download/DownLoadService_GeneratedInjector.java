/*
 * Declares a hook that injects dependencies into a DownLoadService.
 */
package com.zentaro.china.child.download;

public interface DownLoadService_GeneratedInjector {
  void injectDownLoadService(DownLoadService downLoadService);
}
