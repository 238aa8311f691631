/*
 * Holds the two executors that the app passes around: one for background disk work and one that
 * runs code on the main thread.
 */
package com.zentaro.china.child.api

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * 线程池：diskIO 用于数据库读写，mainThread 切回主线程
 */
class AppExecutors(
    private val diskIO: Executor,
    private val mainThread: Executor
) {

    fun diskIO(): Executor = diskIO

    fun mainThread(): Executor = mainThread

    class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        /**
         * The command is posted to the main looper, so it runs later even when execute is called
         * from the main thread.
         */
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }
}
