package com.zentaro.china.child.ui.home

import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeActivityTest : AppTestBase() {

    @Test
    fun homeShowsTheServersSections() {
        val home = launch(HomeActivity::class.java).get()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) == server.data().sections.size })
    }
}
