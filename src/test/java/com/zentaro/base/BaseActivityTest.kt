/*
 * Tests the base activity and fragment behaviour: where the action bar sits, swapping the content
 * for error, empty or custom layouts and back, refresh calling reload, the single loading dialog
 * and toasts. MineActivity and HomeActivity cover the app's own screens, with the content server
 * made to fail for home. TestScreen and TestPage cover what no app screen uses. TestPage also
 * shows that a fragment's layouts and reload stay within its own view.
 */
package com.zentaro.base

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.R
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.ui.home.HomeActivity
import com.zentaro.china.child.ui.mine.MineActivity
import contentserver.ContentServer.Fault
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BaseActivityTest : AppTestBase() {

    /** A screen of this test only, for the layouts no app screen asks for; reload is counted. */
    class TestScreen : BaseActivity() {
        /**
         * Counts reload calls so a test can tell whether the activity or the page was asked to
         * reload.
         */
        var reloads = 0
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Its text1 view is the content that the data layout should show.
            setContentView(android.R.layout.simple_list_item_1)
        }
        override fun getIntentData(bundle: Bundle?) {}
        override fun initView() {}
        override fun initData() {}
        override fun reload() { reloads++ }
        /**
         * Exposes showErrorLayout with a layout whose text2 is the view bound to listener.
         */
        fun customError(listener: View.OnClickListener) =
            showErrorLayout(android.R.layout.simple_list_item_2, listener, android.R.id.text2)
    }

    /** A page of this test only, hosted in TestScreen. */
    class TestPage : BaseFragment() {
        var reloads = 0
        override val layoutId = android.R.layout.simple_list_item_1
        /**
         * Gives the page the base action bar, whose title initView sets.
         */
        override fun setActionBar() = R.layout.base_actionbar
        override fun showActionBar() = true
        override fun initView() { findViewById<TextView>(R.id.tv_title).text = "Page" }
        override fun getIntentData(savedInstanceState: Bundle?) {}
        override fun initData() {}
        override fun reload() { reloads++ }
        fun empty() = showEmptyErrorLayout()
    }

    private fun below(content: View, bar: View): Boolean {
        val c = IntArray(2).also { content.getLocationInWindow(it) }
        val b = IntArray(2).also { bar.getLocationInWindow(it) }
        // Requires a laid-out bar and content that starts at or below the bar's bottom: a bar at y
        // 0 with height 56 needs content at y 56 or lower.
        return bar.height > 0 && c[1] >= b[1] + bar.height
    }

    /**
     * Every LoadingDialog shown so far, so the count shows whether one dialog was reused.
     */
    private fun loadingDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>()

    @Test
    fun mineShowsItsContentUnderTheTitledActionBarAndBackCloses() {
        val mine = launch(MineActivity::class.java).get()
        assertEquals("个人中心", text(mine, R.id.tv_title))
        assertTrue(below(mine.findViewById(R.id.frame_layout), mine.findViewById(R.id.iv_actionbar_back)))
        mine.findViewById<View>(R.id.iv_actionbar_back).performClick()
        assertTrue(mine.isFinishing)
    }

    @Test
    fun homeErrorLayoutToastsAndRefreshBringsTheDataBack() {
        // The home request fails with an error code until the fault is cleared.
        server.fault("home", Fault.FAIL_CODE)
        val home = launch(HomeActivity::class.java).get()
        val list = home.findViewById<RecyclerView>(com.zentaro.china.child.R.id.recycler_view)
        assertTrue(waitFor { visible(home, R.id.btn_refresh) })
        assertFalse(list.isShown)
        // The failure message reaches the user as a toast.
        assertEquals("request refused: home", lastToast())
        assertEquals(1, loadingDialogs().size)
        // One loading dialog was shown for the request and hidden once the request failed.
        assertFalse(loadingDialogs()[0].isShowing)

        server.fault("home", null)
        // Refresh requests home again, which is now answered normally, and the list fills with one
        // item per section.
        home.findViewById<View>(R.id.btn_refresh).performClick()
        assertTrue(waitFor { list.isShown && list.adapter?.itemCount == server.data().sections.size })
        assertFalse(visible(home, R.id.btn_refresh))
    }

    @Test
    fun emptyAndCustomErrorLayoutsReplaceTheContentAndProgressShowsOnce() {
        val screen = launch(TestScreen::class.java).get()
        screen.showEmptyErrorLayout()
        assertTrue(visible(screen, R.id.tv_desc))
        assertFalse(visible(screen, android.R.id.text1))

        var clicked = 0
        screen.customError { clicked++ }
        // The custom layout replaces the empty one.
        assertFalse(visible(screen, R.id.tv_desc))
        screen.findViewById<View>(android.R.id.text2).performClick()
        assertEquals(1, clicked)

        screen.showDataLayout()
        assertTrue(visible(screen, android.R.id.text1))
        assertFalse(visible(screen, android.R.id.text2))

        screen.showProgressDialog()
        // A second call reuses the showing dialog rather than adding one.
        screen.showProgressDialog()
        assertEquals(1, loadingDialogs().size)
        assertTrue(loadingDialogs()[0].isShowing)
        screen.removeProgressDialog()
        assertFalse(loadingDialogs()[0].isShowing)
    }

    @Test
    fun fragmentDoesTheSameInItsOwnFrame() {
        val screen = launch(TestScreen::class.java).get()
        val page = TestPage()
        screen.supportFragmentManager.beginTransaction().add(R.id.frame_layout, page).commitNow()
        // Runs work posted while the fragment was created, before its views are checked.
        shadowOf(Looper.getMainLooper()).idle()
        val view = page.requireView()
        assertEquals("Page", view.findViewById<TextView>(R.id.tv_title).text.toString())
        val content = view.findViewById<View>(R.id.frame_context)
        assertTrue(below(content, view.findViewById(R.id.iv_actionbar_back)))

        page.showErrorLayout()
        assertFalse(content.isShown)
        view.findViewById<View>(R.id.btn_refresh).performClick()
        // Refresh inside the page reloads the page, not the hosting screen.
        assertEquals(1, page.reloads)
        assertEquals(0, screen.reloads)

        page.empty()
        assertTrue(view.findViewById<View>(R.id.tv_desc).isShown)
        // The empty layout has no refresh button.
        assertNull(view.findViewById(R.id.btn_refresh))

        page.showDataLayout()
        assertTrue(content.isShown && view.findViewById<View>(android.R.id.text1).isShown)
        assertFalse(view.findViewById<View>(R.id.tv_desc).isShown)

        page.showToast("saved")
        assertEquals("saved", lastToast())
    }
}
