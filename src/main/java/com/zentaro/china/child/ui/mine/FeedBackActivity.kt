/*
 * A feedback form screen. initView binds the two inputs and the submit button and observes
 * feedbackResult. onClick validates the content and sends it through FeedbackViewModel. initView
 * must run before any click, since it assigns the lateinit views and registers the activity as the
 * click listener.
 */
package com.zentaro.china.child.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.api.Status
import com.zentaro.china.child.ui.mine.model.FeedbackViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class FeedBackActivity : Hilt_FeedBackActivity() {

    private val feedbackViewModel: FeedbackViewModel by viewModels()

    private lateinit var etContent: EditText
    private lateinit var etContact: EditText
    private lateinit var tvSubmit: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
    }

    override fun setTitle(): String {
        return "意见反馈"
    }

    override fun showActionBar(): Boolean {
        return true
    }

    override fun getIntentData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        etContent = findViewById(R.id.et_content)
        etContact = findViewById(R.id.et_contact)
        tvSubmit = findViewById(R.id.tv_submit)

        // The activity itself handles the click; onClick routes by view id.
        tvSubmit.setOnClickListener(this)

        // LOADING shows a progress dialog. SUCCESS toasts and closes the screen. ERROR and FAIL
        // only dismiss the dialog with no message, which leaves the form filled in for another
        // try.
        feedbackViewModel.feedbackResult.observe(this@FeedBackActivity, { result ->
            when (result.status) {
                Status.LOADING -> {
                    showProgressDialog()
                }
                Status.SUCCESS -> {
                    removeProgressDialog()
                    showToast("提交成功")
                    finish()
                }

                Status.ERROR -> {
                    removeProgressDialog()
                }

                Status.FAIL -> {
                    removeProgressDialog()
                }
                else -> {}
            }
        })
    }

    override fun initData() {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_submit -> {
                // Trimming drops every character up to the space code point at both ends, so "\t
                // hi \n" becomes "hi".
                val content = etContent.text.toString().trim { it <= ' ' }
                val contact = etContact.text.toString().trim { it <= ' ' }
                // Only content is required; an empty contact string is still sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容")
                    return
                }
                feedbackViewModel.feedback(content, contact)
            }
        }
    }

}
