/*
 * Keeps an app up to date from the URLs in an AppUpdate. updateDownLoad installs an already
 * downloaded APK with a higher version code if one exists; otherwise it enqueues a system
 * DownloadManager job, and falls back to opening the URL in a browser when that is impossible.
 * While a job runs, a Timer polls its row every 100 ms on a background thread and posts each
 * status to a main-looper Handler, which drives the UpdateDialogListener. The download id, the
 * Query and the isEnd flag are shared by the enqueue step, the poller and the Handler.
 * Installation may verify an MD5 before launching the system installer.
 */
package com.cyralix.update.manager

import android.app.DownloadManager
import android.app.DownloadManager.Query
import android.app.DownloadManager.Request
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.core.content.FileProvider

import com.cyralix.update.entity.AppUpdate
import com.cyralix.update.listener.UpdateDialogListener
import com.cyralix.update.utils.Md5Util

import java.io.File
import java.util.Timer
import java.util.TimerTask

import kotlin.io.use

class UpdateAppManager(var context: Context, var appUpdate: AppUpdate) {
    private val TAG = "uuu"
    private val downloadManager: DownloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Filter for the current download id, rebuilt on every enqueue and read by queryDownloadStatus
     * on the timer thread, so an already running timer follows the newest job.
     */
    private var query // 查询
            : Query? = null
    /**
     * Id returned by enqueue; -1 means nothing has been enqueued yet, which makes clearCurrentTask
     * skip removal and downloadFile find no row.
     */
    private var lastDownloadId = -1L
    /**
     * Set once SUCCESSFUL or FAILED has been posted, so the terminal callback fires only once per
     * job even if the timer keeps polling; reset to false on each new enqueue.
     */
    private var isEnd = false
    /**
     * Null when no poller runs; startTimer creates one only when null, and the Handler or a query
     * error cancels and clears it.
     */
    private var timer: Timer? = null
    /**
     * Receives callbacks on the main thread via handler; every call site checks for null, so it
     * may be left unset.
     */
    var listener: UpdateDialogListener? = null

    /**
     * 使用DownloadManager下载新版本文件
     */
    private fun downLoadApk() {
        // Any exception during setup, including an unknown download-provider package or an
        // unusable URL, lands in the catch and switches to the browser path.
        try {
            if (context == null) {
                return
            }
            // When the system download provider is disabled, no job is enqueued and the URL is
            // opened in a browser instead.
            if (!downloadManagerIsEnabled(context!!)) {
                downFromBrowser()
                return
            }
            // Removes the previous job, if any, before enqueuing, so two jobs do not target the
            // same <packageName>.apk file.
            clearCurrentTask()
            val url = appUpdate.newVersionUrl
            val uri = Uri.parse(url)
            val request = Request(uri)
            //下载中和下载完成后都显示通知
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            //设置文件存放路径
            if (TextUtils.isEmpty(appUpdate.savePath)) {
                // The target is <packageName>.apk in the app's external Downloads files directory,
                // the same path checkLocalUpdate inspects, so a finished download is found on the
                // next call.
                request.setDestinationInExternalFilesDir(
                    context,
                    Environment.DIRECTORY_DOWNLOADS,
                    context!!.packageName + ".apk"
                )
                val file = context!!.getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS + File.separator + context!!.packageName + ".apk"
                )!!
                // Clears whatever exists at that path, recursing into a directory, so the new
                // download starts from an empty location.
                deleteApkFile(file)
            } else {
                // Same layout, but under the savePath directory type instead of Downloads.
                request.setDestinationInExternalFilesDir(
                    context,
                    appUpdate.savePath,
                    context!!.packageName + ".apk"
                )
                val file = context!!.getExternalFilesDir(
                    appUpdate.savePath
                            + File.separator + context!!.packageName + ".apk"
                )!!
                deleteApkFile(file)
            }
            //允许在wifi和移动网络下下载
            request.setAllowedNetworkTypes(Request.NETWORK_WIFI or Request.NETWORK_MOBILE)
            //限制在移动网络数据情况下的下载
            val manager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Permission to use metered networks is fixed from the network active at enqueue time:
            // a metered connection allows metered use, while an unmetered one restricts the job to
            // unmetered networks.
            request.setAllowedOverMetered(manager.isActiveNetworkMetered)

            //文件保存之后，系统会对这个文件进行扫描
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                request.allowScanningByMediaScanner()
            }
            // The title comes from the app label, or a fixed fallback when the label cannot be
            // resolved.
            request.setTitle(getAppName())
            request.setDescription("正在下载中...")
            request.setMimeType("application/vnd.android.package-archive")


            //开始下载
            lastDownloadId = downloadManager.enqueue(request)
            // The filter and the isEnd reset must be in place before startTimer, because its first
            // tick runs immediately and reads both.
            query = Query().setFilterById(lastDownloadId)
            isEnd = false
            startTimer()
        } catch (e: Exception) {
            e.printStackTrace()
            //使用下载管理器下载出错，则尝试使用浏览器下载
            downloadFromBrowse()
        }
    }

    /**
     * 检查是否支持下载管理器
     */
    private fun downloadManagerIsEnabled(context: Context): Boolean {
        // Returns false only for the three disabled states of the download provider package; the
        // default and enabled states count as usable. An unknown package makes
        // getApplicationEnabledSetting throw, which the caller's catch turns into a browser
        // download.
        val mPackageManager = context.applicationContext.packageManager
        //获取当前系统的下载管理器是否可用
        val state = mPackageManager.getApplicationEnabledSetting("com.android.providers.downloads")
        return !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED //失效的
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER //失效的
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED //失效的
                )
    }

    /**
     * 检查本地的目录是否有已经下载的版本文件，有则返回该文件
     */
    private fun checkLocalUpdate(filePath: String?): File? {
        // Returns the APK at the download path only when it is a regular file whose version code
        // is higher than the installed app's. For example, installed 12 with archive 13 returns
        // the file, while archive 12 returns null so a fresh download follows. An unparsable
        // archive or any exception also yields null.
        try {
            var file: File? = null
            if (TextUtils.isEmpty(filePath)) {
                file = context.getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS + File.separator + context.packageName + ".apk"
                )
            } else {
                file = context.getExternalFilesDir(
                    "" + filePath
                            + File.separator + context.packageName + ".apk"
                )
            }
            if (file != null && file.isFile) {
                val packageInfo = context.packageManager.getPackageArchiveInfo(
                    file
                        .absolutePath, PackageManager.GET_ACTIVITIES
                )
                if (packageInfo != null) {
                    // longVersionCode exists from Android P; older releases only expose the int
                    // versionCode.
                    val archiveCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        packageInfo.longVersionCode
                    } else {
                        packageInfo.versionCode.toLong()
                    }
                    if (getAppCode() < archiveCode) {
                        //安装
                        return file
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("update", "checkLocalUpdate:本地目录没有已经下载的新版本")
        }
        return null
    }

    /**
     * 删除旧版本文件
     */
    private fun deleteApkFile(file: File?) {
        // Children are deleted first because File.delete fails on a non-empty directory; a null or
        // missing file is ignored.
        if (file != null && file.exists()) {
            if (file.isDirectory) {
                val files = file.listFiles()
                if (files != null) {
                    for (f in files) {
                        deleteApkFile(f)
                    }
                }
            }
            //删除文件的本身
            file.delete()
        }
    }

    /**
     * 获取app名用于下载中的通知名
     */
    private fun getAppName(): String {
        // labelRes is 0 when the label is a literal string rather than a resource; getString then
        // throws and the fixed fallback title is returned.
        try {
            val pm: PackageManager = context.packageManager
            val info = pm.getPackageInfo(context.packageName, 0)
            val labelRes = info.applicationInfo.labelRes
            return context.resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "下载"
    }

    /**
     * 获取当前项目的应用code
     */
    private fun getAppCode(): Long {
        // Returns 0 if the package cannot be found, so any archive with a positive version code
        // counts as newer in checkLocalUpdate.
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode
            } else {
                info.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 使用浏览器下载
     */
    private fun downloadFromBrowse() {
        try {
            // A dedicated browser URL wins when non-empty; otherwise the same URL given to
            // DownloadManager is opened.
            val downloadUrl: String? = if (TextUtils.isEmpty(appUpdate.downBrowserUrl)) {
                appUpdate.newVersionUrl
            } else {
                appUpdate.downBrowserUrl
            }
            val intent = Intent()
            val uri = Uri.parse(downloadUrl)
            intent.action = Intent.ACTION_VIEW
            intent.data = uri
            // A failure to start the view activity, such as no app handling the URL, is caught and
            // only logged.
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("update", "无法通过浏览器下载！")

        }
    }

    /**
     * 清除当前下载任务
     */
    private fun clearCurrentTask() {
        try {
            // -1 means this instance has enqueued no job, so there is nothing to remove.
            if (lastDownloadId != -1L) {
                downloadManager.remove(lastDownloadId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查本地文件，有就安装，没有就开始下载
     */
    fun updateDownLoad() {
        // Public entry point: a newer local APK is installed without downloading; otherwise the
        // listener is told a download starts and downLoadApk enqueues it.
        var apkFile: File? = null
        //先检查本地有没有该版本
        apkFile = checkLocalUpdate(appUpdate.savePath)
        if (apkFile != null) {
            //安装
            installApp(apkFile)
        } else {
            //下载
            if (listener != null) {
                listener!!.startDownload()
            }
            downLoadApk()
        }
    }

    /**
     * 重新检查本地文件，有就安装，没有就重新下载
     */
    private fun updateRetry() {
        // Repeats the same local check before downloading again, so a file finished by an earlier
        // attempt is installed rather than fetched twice.
        var apkFile: File? = null
        //先检查本地有没有该版本
        apkFile = checkLocalUpdate(appUpdate.savePath)
        if (apkFile != null) {
            //安装
            installApp(apkFile)
        } else {
            //下载
            if (listener != null) {
                listener!!.startDownload()
            }
            downLoadApk()
        }
    }

    /**
     * 使用浏览器下载
     */
    fun downFromBrowser() {
        //不支持下载管理器，则使用浏览器进行下载
        downloadFromBrowse()
    }

    /**
     * 安装已经下载的版本
     */
    fun installApk(): Int {
        // Returns 0 once the installer activity has started, and 1 when no newer local APK exists,
        // the checksum check fails or launching throws. Unlike installApp, it does not check the
        // install-packages permission first.
        try {
            val file = checkLocalUpdate(appUpdate.savePath)
            if (file == null) {
                return 1
            }
            //md5验证
            if (!TextUtils.isEmpty(appUpdate.md5)) {
                // When Md5Util.checkFileMd5 returns false, this route is abandoned: the user is
                // sent to the browser download and 1 is returned. An empty md5 skips the check.
                if (!Md5Util.checkFileMd5(appUpdate.md5!!, file)) {
                    Toast.makeText(
                        context,
                        "为了安全性和更好的体验，为你推荐浏览器下载更新！",
                        Toast.LENGTH_SHORT
                    ).show()
                    downloadFromBrowse()
                    return 1
                }
            }
            val intent = Intent(Intent.ACTION_VIEW)
            // Below Android N a plain file Uri is passed. From N on, a FileProvider content Uri
            // with a read grant is used, since file Uris exposed to other apps are rejected there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive"
                )
            } else {
                val apkUri: Uri

                // The authority <packageName>.fileProvider must match a provider the app declares;
                // otherwise getUriForFile throws and the catch shows the notification hint.
                apkUri = FileProvider.getUriForFile(
                    context.applicationContext,
                    context.packageName + ".fileProvider",
                    file
                )
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            }
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return 0
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "请点击通知栏完成应用的安装！", Toast.LENGTH_SHORT)
                .show()
            return 1
        }
    }

    /**
     * 安装
     */
    private fun installApp(apkFile: File) {
        // Same checks as installApk, but with no result value. On Android O and above, if the app
        // may not request package installs, it asks the listener for that permission and returns
        // without launching, so installation only proceeds on a later call.
        try {
            //md5验证
            if (!TextUtils.isEmpty(appUpdate.md5)) {
                if (!Md5Util.checkFileMd5(appUpdate.md5!!, apkFile)) {
                    Toast.makeText(
                        context!!,
                        "为了安全性和更好的体验，为你推荐浏览器下载更新！",
                        Toast.LENGTH_SHORT
                    ).show()
                    downloadFromBrowse()
                    return
                }
            }

            val intent = Intent(Intent.ACTION_VIEW)
            //判断当前设备是否为Android7.0以下的系统
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.setDataAndType(
                    Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive"
                )
            } else {
                //Android8.0以上系统请求允许安装时
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val installPermission: Boolean =
                        context!!.packageManager.canRequestPackageInstalls()
                    if (!installPermission) {
                        if (listener != null) {
                            listener!!.requestInstallPermission()
                        }
                        return
                    }
                }
                val apkUri = FileProvider.getUriForFile(
                    context!!.applicationContext,
                    context!!.packageName + ".fileProvider",
                    apkFile
                )
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取下载的apk文件
     */
    val downloadFile: File?
        get() {
            // Reads the local URI of the last enqueued job and returns it as a File. With no
            // matching row, an id of -1 or an empty path, it returns null. The cursor is closed on
            // both paths.
            val query = Query()
            val c = downloadManager.query(query.setFilterById(lastDownloadId))
            if (c != null && c.moveToFirst()) {
                val filePath =
                    c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))?.let { Uri.parse(it).path }
                if (!TextUtils.isEmpty(filePath)) {
                    c.close()
                    return File(filePath)
                }
            }
            c?.close()
            return null
        }

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread even though statuses
     * are posted from the Timer thread. Message.what is a DownloadManager status, and arg1 carries
     * the percentage for RUNNING.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Posted on every tick while the job is queued, so startDownload can be called
                // many times.
                DownloadManager.STATUS_PENDING -> {
                    //开始下载,准备下载资源
                    if (listener != null) {
                        listener!!.startDownload()
                    }
                }
                // Posted on every 100 ms tick while running, so setProgress may receive the same
                // value repeatedly.
                DownloadManager.STATUS_RUNNING -> {
                    Log.d("uuu", "更新下载进度条")
                    //下载中，更新目前下载进度
                    if (listener != null) {
                        listener!!.setProgress(msg.arg1)
                    }
                }
                DownloadManager.STATUS_PAUSED -> {
                    //下载暂停
                }
                DownloadManager.STATUS_SUCCESSFUL -> {
                    //回调下载成功了
                    if (listener != null) {
                        listener!!.downloadSuccess()
                    }
                    // A terminal status stops polling; the next downLoadApk call then creates a
                    // new timer.
                    if (timer != null) {
                        timer!!.cancel()
                    }
                    timer = null
                }
                DownloadManager.STATUS_FAILED -> {
                    //下载失败
                    if (listener != null) {
                        listener!!.downloadFail()
                    }
                    if (timer != null) {
                        timer!!.cancel()
                    }
                    timer = null
                }
            }
        }
    }

    /**
     * 每隔100ms查询下载进度
     */
    private fun startTimer() {
        // Runs queryDownloadStatus at once and then every 100 ms on the Timer's own thread. An
        // existing timer is kept and picks up the new query field.
        if (timer == null) {
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    queryDownloadStatus()
                }
            }, 0, 100)
        }
    }

    /**
     * 查询下载状态
     */
    private fun queryDownloadStatus() {
        try {
            // use closes the cursor; only the first row is read, which is the job matching query.
            downloadManager.query(query).use { c ->
                if (c != null && c.moveToNext()) {
                    val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    val total =
                        c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    val progress =
                        c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    var percent = 0
                    if (total != 0L) {
                        // Multiplying before dividing keeps whole percents in Long: 2,500,000 of
                        // 10,000,000 bytes gives 25. A total of 0 leaves the percent at 0 and
                        // avoids division by zero.
                        percent = (progress * 100 / total).toInt()
                    }
                    Log.d(TAG, "$percent=====$total======$progress")
                    when (status) {
                        DownloadManager.STATUS_FAILED -> {
                            // isEnd guards the terminal statuses, so FAILED or SUCCESSFUL is
                            // posted once even if another tick runs before the Handler cancels the
                            // timer.
                            if (!isEnd) {
                                handler.sendEmptyMessage(DownloadManager.STATUS_FAILED)
                                // STATUS_FAILED
                                Log.d(TAG, "STATUS_FAILED")
                            }
                            isEnd = true
                        }
                        DownloadManager.STATUS_PAUSED -> {
                            // PAUSED and PENDING have no guard and are posted on every tick.
                            handler.sendEmptyMessage(DownloadManager.STATUS_PAUSED)
                            // STATUS_PAUSED
                            Log.d(TAG, "STATUS_PAUSED")
                        }
                        DownloadManager.STATUS_PENDING -> {
                            handler.sendEmptyMessage(DownloadManager.STATUS_PENDING)
                            // STATUS_PENDING
                            Log.d(TAG, "STATUS_PENDING")
                        }
                        DownloadManager.STATUS_RUNNING -> {
                            // STATUS_RUNNING
                            val message = Message.obtain()
                            message.what = DownloadManager.STATUS_RUNNING
                            message.arg1 = percent
                            // Message.obtain reuses a pooled message; arg1 carries the percent on
                            // to setProgress.
                            handler.sendMessage(message)
                            Log.d(TAG, "STATUS_RUNNING")
                        }
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            // STATUS_SUCCESSFUL
                            if (!isEnd) {
                                handler.sendEmptyMessage(DownloadManager.STATUS_SUCCESSFUL)
                                Log.d(TAG, "STATUS_SUCCESSFUL")
                            }
                            isEnd = true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any query error stops polling until startTimer runs again.
            if (timer != null) {
                timer!!.cancel()
            }
            timer = null
        }
    }
}
