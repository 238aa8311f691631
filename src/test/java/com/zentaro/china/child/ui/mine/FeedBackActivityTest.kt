/*
 * Submits the feedback form and checks what reaches the server. submit fills both fields on a
 * fresh screen and taps send, so each test starts from an empty form.
 */
package com.zentaro.china.child.ui.mine

import android.widget.EditText
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FeedBackActivityTest : AppTestBase() {

    private fun submit(content: String, contact: String): FeedBackActivity {
        val screen = launch(FeedBackActivity::class.java).get()
        screen.findViewById<EditText>(R.id.et_content).setText(content)
        screen.findViewById<EditText>(R.id.et_contact).setText(contact)
        screen.findViewById<android.view.View>(R.id.tv_submit).performClick()
        return screen
    }

    @Test
    fun feedbackIsStoredByTheServer() {
        val screen = submit(" More bedtime stories please ", "mum@example.org")
        assertTrue(waitFor { screen.isFinishing })
        // The server stores the content without its leading and trailing spaces, so the content is
        // trimmed before sending. The screen then closes and a success toast shows.
        assertEquals(listOf(mapOf("content" to "More bedtime stories please", "contact" to "mum@example.org")), server.feedbacks())
        assertEquals("提交成功", lastToast())
    }

    @Test
    fun emptyFeedbackIsRefusedBeforeSending() {
        val screen = submit("  ", "mum@example.org")
        assertEquals("请输入反馈内容", lastToast())
        // Content made only of spaces is refused on the device. The server gets 300 ms and must
        // receive nothing, and the screen stays open.
        assertFalse(waitFor(300) { server.feedbacks().isNotEmpty() })
        assertFalse(screen.isFinishing)
    }
}
