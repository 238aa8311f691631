/*
 * Checks the first-launch privacy prompt on the home screen. Its two text links each open a
 * WebActivity. Agreeing sets up UMConfigure and GMAdManagerHolder and closes the prompt. Refusing
 * finishes the activity and stores no agreement. Both isInit flags are reset before each launch,
 * so a check sees only what that launch set up. The application's onCreate is then run again to
 * show that a remembered agreement sets both up without a prompt.
 */
package com.zentaro.china.child.common.dialog

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.umeng.commonsdk.UMConfigure
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.ad.GMAdManagerHolder
import com.zentaro.china.child.ui.home.HomeActivity
import com.zentaro.china.child.ui.home.WebActivity
import com.zentaro.util.UtilSPutil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PrivacyDialogTest : AppTestBase() {

    /**
     * Set to false so every test here starts as a first launch, with the prompt shown on the home
     * screen.
     */
    override val agreed = false

    /**
     * Finds the prompt by its fragment tag. It is null once dismissed, which is how the tests tell
     * that it closed.
     */
    private fun prompt(home: HomeActivity) = home.supportFragmentManager.findFragmentByTag("PrivacyDialog") as PrivacyDialog?

    /** The stand-ins keep their record in statics, which outlive a test. */
    private fun forgetSetUps() = listOf(UMConfigure::class.java, GMAdManagerHolder::class.java).forEach {
        // getDeclaredField finds only a field declared on that exact class. The null receiver
        // works only because isInit is static.
        it.getDeclaredField("isInit").apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun firstLaunchAsksItsLinksOpenTheTermsAndAgreeingIsRemembered() {
        forgetSetUps()
        val home = launch(HomeActivity::class.java).get()
        val view = prompt(home)!!.requireView()
        val desc = view.findViewById<TextView>(R.id.tv_desc)
        // Every ClickableSpan over the whole description. Each one is clicked in turn below.
        val links = (desc.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Each click must start a WebActivity, and the set of their url extras must equal both
        // documents. If one link is missing, or both lead to the same page, the check fails.
        assertEquals(
            setOf("https://docs-host.example/child_private.html", "https://docs-host.example/child_user.html"),
            links.map { it.onClick(desc); next(home, WebActivity::class.java).get().intent.getStringExtra("url") }.toSet()
        )
        // Opening the links must not count as agreeing, so nothing may be set up yet.
        assertFalse(UMConfigure.isInit || GMAdManagerHolder.isInit)

        view.findViewById<View>(R.id.tv_btn_agree).performClick()
        assertTrue(UMConfigure.isInit && GMAdManagerHolder.isInit)
        // The dialog removes itself after agreeing. waitFor polls until the fragment is gone.
        assertTrue(waitFor { prompt(home) == null })

        // The next start: the application sets them up by itself and nothing is asked.
        forgetSetUps()
        // Calling onCreate again on the same application acts as the next start. With the
        // agreement kept, it sets both up on its own.
        app.onCreate()
        assertTrue(UMConfigure.isInit && GMAdManagerHolder.isInit)
        assertNull(prompt(launch(HomeActivity::class.java).get()))
    }

    @Test
    fun refusingLeavesTheApp() {
        val home = launch(HomeActivity::class.java).get()
        prompt(home)!!.requireView().findViewById<View>(R.id.tv_btn_refuse).performClick()
        assertTrue(home.isFinishing)
        // Refusing leaves the agree flag at its default of false.
        assertFalse(UtilSPutil.getInstance(app).getBoolean("agree", false))
    }
}
