package com.zentaro.china.child.ui.play

import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.ui.play.adapter.PlayRecommendBookListAdapter
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayerActivityRecommendTest : AppTestBase() {

    @Test
    fun playerShowsTheServersRecommendedBooks() {
        bindMusicService()
        val player = launch(PlayerActivity::class.java).get()
        val list = player.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor {
            (list.adapter as? PlayRecommendBookListAdapter)?.data?.map { it.bookTitle } ==
                listOf("The Clever Crow", "Monkey Fishes the Moon", "Three Little Pigs")
        })
    }
}
