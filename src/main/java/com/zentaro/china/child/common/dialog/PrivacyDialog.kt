/*
 * Shows a full-width consent dialog whose text holds two tappable links to web pages, and saves
 * agreement in shared preferences. The layout is inflated in onCreateView and wired by initView
 * from onViewCreated; onStart then sizes the window and blocks the back key and outside taps. A
 * caller sets listener before showing the dialog to hear about agree, refuse and link taps; if
 * listener stays null, the dialog still works but reports nothing.
 */
package com.zentaro.china.child.common.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zentaro.china.child.R
import com.zentaro.china.child.ui.home.WebActivity
import com.zentaro.util.UtilIntent
import com.zentaro.util.UtilSPutil

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseDialogFragment::class)
class PrivacyDialog : Hilt_PrivacyDialog(), View.OnClickListener {

    /**
     * Every use goes through ?., so a null listener just drops the event.
     */
    var listener: PrivacyCallBackListener? = null

    /**
     * Assigned in initView, so reading these before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvDesc: TextView
    private lateinit var tvBtnAgree: TextView
    private lateinit var tvBtnRefuse: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_privacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
    }

    private fun initView(view: View) {
        tvDesc = view.findViewById(R.id.tv_desc)
        val str =
            "感谢您使用萌宝听故事APP。根据我国相关监管要求及网络信息安全相关法律法规的要求，我们制定了隐私政策和用户协议，对使用过程中可能出现的个人信息收集、使用、共享和保护等情况进行说明。为了您更好地了解并使用相关服务，请在使用前认真阅读完整版《隐私政策》和《用户协议》\n\n我们将全力保护您的个人信息。为您提供更好的服务！"
        // The marker must stay in str exactly as written, since the span covers this index plus
        // the marker's length.
        var index = str.indexOf("《隐私政策》")
        val ssb = SpannableStringBuilder(str)
        ssb.setSpan(
            object : ClickableSpan() {
                // The dialog is not dismissed here, so it is still showing when the user returns
                // from the web page.
                override fun onClick(widget: View) {
                    Log.d("aaa", "隐私政策")
                    listener?.click()
                    val bundle = Bundle()
                    bundle.putString("url", "https://docs-host.example/child_private.html")
                    bundle.putString("title", "隐私政策")
                    // WebActivity receives the page through the "url" and "title" bundle keys.
                    UtilIntent.intentDIYLeftToRight(
                        activity,
                        WebActivity::class.java,
                        bundle
                    )
                }

                // Replaces the default link color with a fixed red and keeps the underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#DF4231")
                    ds.isUnderlineText = true
                }
            },
            index,
            index + "《隐私政策》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // index is reused for the second link and follows the same rule: the marker text must be
        // present in str.
        index = str.indexOf("《用户协议》")
        ssb.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Log.d("aaa", "用户协议")
                    listener?.click()
                    val bundle = Bundle()
                    bundle.putString("url", "https://docs-host.example/child_user.html")
                    bundle.putString("title", "用户协议")
                    UtilIntent.intentDIYLeftToRight(
                        activity,
                        WebActivity::class.java,
                        bundle
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#DF4231")
                    ds.isUnderlineText = true
                }
            },
            index,
            index + "《用户协议》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // A fully transparent highlight means a tapped link shows no colored background.
        tvDesc.highlightColor = 0x00000000
        tvDesc.text = ssb
        // ClickableSpan.onClick only fires on taps when the TextView uses LinkMovementMethod.
        tvDesc.movementMethod = LinkMovementMethod.getInstance()

        tvBtnAgree = view.findViewById(R.id.tv_btn_agree)
        tvBtnAgree.setOnClickListener(this)

        tvBtnRefuse = view.findViewById(R.id.tv_btn_refuse)
        tvBtnRefuse.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_btn_agree -> {
                // The flag is saved before dismissal and the callback, so listener code already
                // sees "agree" stored as true; refusing stores nothing.
                UtilSPutil.getInstance(activity).setBoolean("agree", true)
                dismiss()
                listener?.agree()
            }
            R.id.tv_btn_refuse -> {
                dismiss()
                listener?.refuse()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sized in onStart because the dialog window exists by then; the dialog is full width and
        // as tall as its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes both its down and up events, so only the two
        // buttons can close the dialog; other keys pass through.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true
                }
                return false
            }

        })
    }

    /**
     * agree fires after the flag is stored, refuse after dismissal, and click whenever either link
     * is tapped.
     */
    interface PrivacyCallBackListener {
        fun agree()
        fun refuse()
        fun click()
    }
}
