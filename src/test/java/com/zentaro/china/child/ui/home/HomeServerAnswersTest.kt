/*
 * Makes the home request fail in three ways: a 500 reply, a failed connection and an empty answer.
 * For each, it checks which layout the home screen shows: the refresh button for the two errors
 * and the description text for the empty answer, never the list.
 */
package com.zentaro.china.child.ui.home

import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.common.AppSetting
import contentserver.ContentServer.Fault
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The home answer's ERROR and empty cases, as the home screen shows them (FAIL: BaseActivityTest). */
class HomeServerAnswersTest : AppTestBase() {

    @Test
    fun serverErrorShowsTheNetworkErrorLayout() {
        server.fault("home", Fault.HTTP_500)
        val home = launch(HomeActivity::class.java).get()
        assertTrue(waitFor { visible(home, R.id.btn_refresh) })
        assertFalse(visible(home, R.id.recycler_view))
    }

    @Test
    fun unreachableServerShowsTheNetworkErrorLayout() {
        // The base URL points at a local port where the connection fails, so this case has no
        // reply at all, unlike the 500 case.
        AppSetting.BASE_URL = "http://127.0.0.1:1/"
        val home = launch(HomeActivity::class.java).get()
        assertTrue(waitFor { visible(home, R.id.btn_refresh) })
    }

    @Test
    fun emptyAnswerShowsTheEmptyLayout() {
        server.fault("home", Fault.EMPTY)
        val home = launch(HomeActivity::class.java).get()
        assertTrue(waitFor { visible(home, R.id.tv_desc) })
        assertFalse(visible(home, R.id.btn_refresh) || visible(home, R.id.recycler_view))
    }
}
