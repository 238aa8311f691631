/*
 * Opens the mine screen from home and taps each entry, checking that the expected screen starts.
 * open is a local helper that clicks an entry on the same mine instance and returns the started
 * activity. The two terms entries both open WebActivity and differ only in the url extra and the
 * title they show, so those two values are checked.
 */
package com.zentaro.china.child.ui.mine

import android.app.Activity
import android.view.View
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.ui.home.HomeActivity
import com.zentaro.china.child.ui.home.LikeAudioActivity
import com.zentaro.china.child.ui.home.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class MineActivityTest : AppTestBase() {

    @Test
    fun mineLeadsToLikesFeedbackAndTheTwoTerms() {
        bindMusicService()
        val home = launch(HomeActivity::class.java).get()
        home.findViewById<View>(R.id.tv_mine).performClick()
        val mine = next(home, MineActivity::class.java).get()
        fun open(id: Int, screen: Class<out Activity>): Activity {
            mine.findViewById<View>(id).performClick()
            return next(mine, screen).get()
        }
        open(R.id.rl_collect, LikeAudioActivity::class.java)
        open(R.id.rl_feedback, FeedBackActivity::class.java)
        val user = open(R.id.rl_user_protocol, WebActivity::class.java)
        assertEquals("https://site.example/child_user.html", user.intent.getStringExtra("url"))
        assertEquals("用户协议", text(user, R.id.tv_title))
        val privacy = open(R.id.rl_private_protocol, WebActivity::class.java)
        assertEquals("https://site.example/child_private.html", privacy.intent.getStringExtra("url"))
        assertEquals("隐私政策", text(privacy, R.id.tv_title))
    }
}
