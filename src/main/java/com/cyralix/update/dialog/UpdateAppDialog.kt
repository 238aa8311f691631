/*
 * Shows the update text of an AppUpdate in a dialog and runs its download and install through
 * UpdateAppManager. The update comes from the "data" argument or from saved state, and it is saved
 * again so the dialog can be rebuilt. The manager reports back through an UpdateDialogListener,
 * whose callbacks switch the dialog between three states: the button row, the progress bar and the
 * install button. The Int tag on the OK button decides what the next OK click does: 1 runs the
 * in-app download and 2 opens the browser route. When install permission is refused, the dialog
 * can open the system settings screen, and a RESULT_OK return from that screen tries the install
 * again.
 */
package com.cyralix.update.dialog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.cyralix.update.R
import com.cyralix.update.entity.AppUpdate
import com.cyralix.update.listener.UpdateDialogListener
import com.cyralix.update.manager.UpdateAppManager
import com.cyralix.update.view.NumberProgressBar

class UpdateAppDialog : DialogFragment(), View.OnClickListener {

    /**
     * These two request codes tell the permission result apart from the settings-screen result in
     * the two callbacks at the end of this class.
     */
    private val INSTALL_PACKAGES_REQUESTCODE = 1112
    private val GET_UNKNOWN_APP_SOURCES = 1113

    private lateinit var tvContent: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvOk: TextView
    private lateinit var line: View
    private lateinit var line1: View
    private lateinit var llLayout: LinearLayout
    private lateinit var progressBar: NumberProgressBar
    private lateinit var tvInstall: TextView
    /**
     * This stays null only when neither saved state nor arguments hold an update. In that case the
     * dialog closes itself before the manager or the views are set up.
     */
    private var data: AppUpdate? = null
    private lateinit var manager: UpdateAppManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_apk_custom_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state is checked before arguments, so a rebuilt dialog uses the update that
        // onSaveInstanceState stored.
        data = if (savedInstanceState != null)
            savedInstanceState.getParcelable<AppUpdate>("data")
        else arguments?.getParcelable<AppUpdate>("data")

        if (data == null) {
            dismiss()
            return
        }
        // The listener callbacks touch lateinit views that are only assigned in initView below.
        // They must therefore arrive after onViewCreated finishes, for example after a click
        // starts a download.
        manager = UpdateAppManager(requireContext(), data!!).apply {
            listener = object : UpdateDialogListener {
                override fun startDownload() {
                    tvInstall.visibility = View.GONE
                    llLayout.visibility = View.GONE
                    line1.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                    // Resetting the bar to 0 keeps a retried download from starting at the last
                    // failed value.
                    progressBar.progress = 0
                }

                override fun setProgress(progress: Int) {
                    progressBar.progress = progress
                }

                override fun downloadFail() {
                    line1.visibility = View.VISIBLE
                    tvInstall.visibility = View.GONE
                    llLayout.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    // With tag 2, the next OK click calls downFromBrowser instead of
                    // updateDownLoad.
                    tvOk.tag = 2
                    tvOk.text = "浏览器更新"
                }

                override fun downloadSuccess() {
                    // 1: installation failed, offer the browser download instead
                    if (manager.installApk() == 1) {
                        line1.visibility = View.VISIBLE
                        tvInstall.visibility = View.GONE
                        llLayout.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                        tvOk.tag = 2
                        tvOk.text = "浏览器更新"
                        Toast.makeText(requireContext(), "更新异常，请选择浏览器更新", Toast.LENGTH_SHORT).show()
                    } else {
                        // Any other return value shows the install button, so the user can call
                        // installApk again by hand.
                        line1.visibility = View.VISIBLE
                        tvInstall.visibility = View.VISIBLE
                        llLayout.visibility = View.GONE
                        progressBar.visibility = View.GONE
                    }
                }

                override fun requestInstallPermission() {
                    // The result of this request comes back in onRequestPermissionsResult under
                    // INSTALL_PACKAGES_REQUESTCODE.
                    Log.d("uuu", "申请安装权限")
                    // 申请安装权限
                    requestPermissions(
                        arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES),
                        INSTALL_PACKAGES_REQUESTCODE
                    )
                }
            }
        }
        initView(view)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This uses the same "data" key that onViewCreated reads first.
        outState.putParcelable("data", data)
    }

    private fun initView(view: View) {
        tvContent = view.findViewById(R.id.tv_content)
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvOk = view.findViewById(R.id.tv_ok)
        line = view.findViewById(R.id.line)
        line1 = view.findViewById(R.id.line1)
        llLayout = view.findViewById(R.id.ll_layout)
        progressBar = view.findViewById(R.id.nbpProgress)
        tvInstall = view.findViewById(R.id.tv_install)

        tvInstall.setOnClickListener(this)
        tvCancel.setOnClickListener(this)

        // Tag 1 is the starting state, so the first OK click begins the in-app download.
        tvOk.tag = 1
        tvOk.setOnClickListener(this)

        // A forceUpdate of 1 hides Cancel and its divider. Together with the key and touch
        // blocking in onStart, the user then has no way to close the dialog.
        if (data?.forceUpdate == 1) {
            tvCancel.visibility = View.GONE
            line.visibility = View.GONE
        }
        tvContent.text = data?.updateInfo
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_install -> {    //安装
                manager.installApk()
            }

            R.id.tv_ok -> {     //确定
                // The safe cast turns a missing or non-Int tag into null. That closes the dialog
                // with a toast instead of throwing.
                val tagInt = tvOk.tag as? Int
                if (tagInt == null) {
                    Toast.makeText(requireContext(), "更新异常，请稍后重试", Toast.LENGTH_SHORT).show()
                    dismiss()
                    return
                }

                // Any Int other than 1 takes the browser route, for example the 2 set after a
                // failed download or install.
                if (tagInt == 1)
                    manager.updateDownLoad()
                else manager.downFromBrowser()
            }

            R.id.tv_cancel -> {    //取消
                dismiss()
            }
        }
    }


    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Outside touches are ignored, and the key listener consumes every key event, so the
            // back key cannot close the dialog either.
            setCanceledOnTouchOutside(false)
            setOnKeyListener { dialog, keyCode, event -> true }
            // This runs in onStart because the dialog window exists by then. It stretches the
            // dialog to full width and lets the height wrap its content.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("aaa", "返回值=======$requestCode=====$resultCode=====$data")
        // Only RESULT_OK retries the install. Any other result leaves the dialog as it is.
        if (requestCode == GET_UNKNOWN_APP_SOURCES && resultCode == Activity.RESULT_OK) {
            Log.d("aaa", "允许安装")
            manager.installApk()
        }
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("uuu", "$requestCode=======$permissions=======$grantResults")
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // An empty result array, as after an interrupted request, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                manager.installApk()
            } else {
                context?.let {
                    // The unknown-sources settings action is only used from API 26 on. On older
                    // versions a denial does nothing more.
                    if (Build.VERSION.SDK_INT >= 26) {
                        // 跳到设置开启允许安装应用
                        val packageUri = Uri.parse("package:" + it.packageName)
                        val intent = Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            packageUri
                        )
                        // The result of this screen returns to onActivityResult under
                        // GET_UNKNOWN_APP_SOURCES.
                        startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES)
                    }
                }
            }
        }
    }
}
