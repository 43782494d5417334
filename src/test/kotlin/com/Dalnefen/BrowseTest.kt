/*
 * Robolectric tests that open the worship section from the home screen and walk its single list
 * down through topics and subtopics to an article, then back up again. The tall screen qualifier
 * lets each short list lay out all its rows as child views, which titles() and tap() read by
 * position.
 */
package com.Dalnefen

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class BrowseTest {

    /** Opens the second home section (العبادات) by tapping its row, as a user would. */
    private fun openWorship(): mainActivty {
        val home = Robolectric.buildActivity(HomeActivty::class.java).setup().get()
        home.findViewById<RecyclerView>(R.id.main_sections).getChildAt(1).performClick()
        // The tap starts an intent; open() builds the section screen from it.
        return open(started(home)!!) as mainActivty
    }

    @Test
    fun aSectionIsWalkedDownToAnArticle() {
        val section = openWorship()
        val list = section.findViewById<RecyclerView>(R.id.RecyclerViewLists)
        assertEquals("العبادات", section.findViewById<TextView>(R.id.big_title).text.toString())
        assertEquals(R.drawable.aibadet_b_02, resId(section.findViewById<ImageView>(R.id.big_logo).drawable))
        assertEquals(R.drawable.aibadet_big_image_02, resId(section.findViewById<ImageView>(R.id.background).drawable))
        assertEquals(listOf("الطهارة", "الصلاة", "الصيام"), titles(list, R.id.text1))

        tap(list, 1)
        assertEquals(listOf("صلاة الجماعة", "صلاة الجمعة"), titles(list, R.id.text1))
        tap(list, 0)
        assertEquals(listOf("مثال أول في صلاة الجماعة", "مثال ثان في صلاة الجماعة"), titles(list, R.id.text1))
        // Tapping the second article sets mainActivty.ftwaID to 1005 and starts ftwa, while the
        // list keeps showing the articles.
        tap(list, 1)
        assertEquals(ftwa::class.java.name, started(section)!!.component!!.className)
        assertEquals("1005", mainActivty.ftwaID)
    }

    @Test
    fun backWalksUpOneLevelAtATimeAndClosesAtTheTop() {
        val section = openWorship()
        val list = section.findViewById<RecyclerView>(R.id.RecyclerViewLists)
        tap(list, 1)
        tap(list, 0)
        // This third tap opens article 1004, so the list stays at the article level for the back
        // presses below.
        tap(list, 0)

        section.onBackPressed()
        idle()
        assertEquals(listOf("صلاة الجماعة", "صلاة الجمعة"), titles(list, R.id.text1))
        section.onBackPressed()
        idle()
        assertEquals(listOf("الطهارة", "الصلاة", "الصيام"), titles(list, R.id.text1))
        // Two presses have only climbed the list; the screen must stay open until a third press at
        // the top level.
        assertFalse(section.isFinishing)
        section.onBackPressed()
        assertTrue(section.isFinishing)
    }
}
