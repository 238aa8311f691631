/*
 * Callbacks reporting download start, progress, success, failure and install-permission requests.
 */
package com.cyralix.update.listener

interface UpdateDialogListener {
    fun setProgress(progress:Int)
    fun downloadSuccess()
    fun downloadFail()
    fun startDownload()
    fun requestInstallPermission()
}
