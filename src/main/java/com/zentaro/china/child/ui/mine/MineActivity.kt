/*
 * A profile hub with four rows, collection, feedback, user agreement and privacy policy, each
 * using this activity as its click listener. onClick chooses the destination by view id. The first
 * two rows open activities through the base intent helper. The two protocol rows put a url and a
 * title into a Bundle for WebActivity and open it through UtilIntent.intentDIYLeftToRight.
 */
package com.zentaro.china.child.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.ui.home.LikeAudioActivity
import com.zentaro.china.child.ui.home.WebActivity
import com.zentaro.util.UtilIntent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class MineActivity : Hilt_MineActivity() {
    private lateinit var rlCollect: RelativeLayout
    private lateinit var rlFeedback: RelativeLayout
    private lateinit var rlUserProtocol: RelativeLayout
    private lateinit var rlPrivateProtocol: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)
    }

    override fun setTitle(): String {
        return "个人中心"
    }

    override fun getIntentData(bundle: Bundle?) {

    }

    override fun initView() {
        rlCollect = findViewById(R.id.rl_collect)
        // Each row must get its listener here; a row left out would never reach onClick.
        rlCollect.setOnClickListener(this)

        rlFeedback = findViewById(R.id.rl_feedback)
        rlFeedback.setOnClickListener(this)

        rlUserProtocol = findViewById(R.id.rl_user_protocol)
        rlUserProtocol.setOnClickListener(this)

        rlPrivateProtocol = findViewById(R.id.rl_private_protocol)
        rlPrivateProtocol.setOnClickListener(this)

    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        // The base class handling runs first, and then the id decides the destination. An id with
        // no branch does nothing here.
        super.onClick(v)
        when (v.id) {
            R.id.rl_collect -> { // 我的收藏
                intent(LikeAudioActivity::class.java)
            }
            R.id.rl_feedback -> {
                intent(FeedBackActivity::class.java)
            }
            R.id.rl_user_protocol -> {
                // A fresh Bundle is built on each click, so the url and title values never carry
                // over from the other protocol row.
                val bundle = Bundle()
                bundle.putString("url", "https://site.example/child_user.html")
                bundle.putString("title", "用户协议")
                // This branch and the privacy branch differ only in the url and title strings.
                UtilIntent.intentDIYLeftToRight(this, WebActivity::class.java, bundle)
            }
            R.id.rl_private_protocol -> {
                val bundle = Bundle()
                bundle.putString("url", "https://site.example/child_private.html")
                bundle.putString("title", "隐私政策")
                UtilIntent.intentDIYLeftToRight(this, WebActivity::class.java, bundle)
            }
        }
    }
}
