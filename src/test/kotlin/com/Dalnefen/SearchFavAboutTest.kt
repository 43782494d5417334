/*
 * Robolectric tests for the screens reached from home: search results, favourites and about. JUnit
 * makes a new instance for each test, so each test gets its own home screen. search() submits a
 * word through the home SearchView and builds the screen from the intent that this starts.
 * favourites() first saves article 1004 from its own screen, then opens the list from home's fav
 * button.
 */
package com.Dalnefen

import android.app.Activity
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchFavAboutTest {
    private val home = Robolectric.buildActivity(HomeActivty::class.java).setup().get()

    private fun search(word: String): Activity {
        // The true flag submits the query, which calls the home screen's submit listener.
        home.findViewById<SearchView>(R.id.searchBar).setQuery(word, true)
        return open(started(home)!!)
    }

    private fun tapRow(screen: Activity, position: Int) {
        val list = screen.findViewById<ListView>(android.R.id.list)
        // Clicks through the ListView's item listener with row id 0, as a touch on that row would.
        list.performItemClick(list.getChildAt(position), position, 0)
    }

    private fun visible(screen: Activity, id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aSearchListsItsMatchesAndOpensOne() {
        val results = search("صلاة")
        assertEquals("عدد نتائج البحث =3", results.findViewById<TextView>(R.id.textView10).text.toString())
        // When there are matches, the no-results line textView1 stays hidden.
        assertFalse(visible(results, R.id.textView1))
        // The third result is article 1006, which the tap stores in mainActivty.ftwaID before
        // starting ftwa.
        tapRow(results, 2)
        assertEquals("1006", mainActivty.ftwaID)
        assertEquals(ftwa::class.java.name, started(results)!!.component!!.className)
    }

    @Test
    fun aWordWithoutMatchesOrWithAQuoteShowsTheNoResultsLine() {
        // A word with no match and a word holding a quote must both show a count of zero and the
        // no-results line.
        for (word in listOf("غيرموجود", "it's")) {
            val results = search(word)
            assertEquals("عدد نتائج البحث =0", results.findViewById<TextView>(R.id.textView10).text.toString())
            assertTrue(visible(results, R.id.textView1))
        }
    }

    @Test
    fun anEmptyWordShowsTheToastAndOpensNothing() {
        // SearchView itself never submits empty text, so the home screen's own listener is called.
        val field = SearchView::class.java.getDeclaredField("mOnQueryChangeListener").apply { isAccessible = true }
        (field.get(home.findViewById<SearchView>(R.id.searchBar)) as SearchView.OnQueryTextListener).onQueryTextSubmit("")
        assertEquals("الرجاء ادخال كلمة للبحث", ShadowToast.getTextOfLatestToast())
        assertNull(started(home))
    }

    /** Saves article 1004 from its own screen, then opens the favourites from home. */
    private fun favourites(): Activity {
        mainActivty.ftwaID = "1004"
        Robolectric.buildActivity(ftwa::class.java).setup().get().findViewById<ImageButton>(R.id.fav).performClick()
        home.findViewById<ImageButton>(R.id.fav).performClick()
        return open(started(home)!!)
    }

    @Test
    fun aFavouriteIsListedAndOpens() {
        val favs = favourites()
        assertFalse(visible(favs, R.id.noFav))
        assertEquals("مثال أول في صلاة الجماعة", favs.findViewById<ListView>(android.R.id.list).getChildAt(0)
                .findViewById<TextView>(R.id.title).text.toString())
        // Clears the id so that the check below shows the tap itself set it.
        mainActivty.ftwaID = "0"
        tapRow(favs, 0)
        assertEquals("1004", mainActivty.ftwaID)
        assertEquals(ftwa::class.java.name, started(favs)!!.component!!.className)
    }

    @Test
    fun deleteModeRemovesATappedFavouriteUntilStopped() {
        val favs = favourites()
        val shownCursor = (favs as Fav).c2
        favs.findViewById<ImageButton>(R.id.delete).performClick()
        assertTrue(visible(favs, R.id.stopdelete))
        // Pressing delete closes the cursor the list showed before.
        assertTrue(shownCursor.isClosed)
        idle()
        tapRow(favs, 0)
        idle()
        // In delete mode a tap removes the favourite instead of opening it, which empties the list
        // and shows noFav.
        assertNull(started(favs))
        assertTrue(visible(favs, R.id.noFav))
        assertEquals(0, favs.findViewById<ListView>(android.R.id.list).adapter.count)

        favs.findViewById<ImageButton>(R.id.stopdelete).performClick()
        // Stopping swaps the two buttons back.
        assertTrue(visible(favs, R.id.delete))
        assertFalse(visible(favs, R.id.stopdelete))
    }

    @Test
    fun aboutScrollsItsTextAndOpensItsFourLinks() {
        home.findViewById<ImageButton>(R.id.info).performClick()
        val about = open(started(home)!!)
        assertTrue(about.findViewById<TextView>(R.id.about).movementMethod is ScrollingMovementMethod)
        val links = listOf(R.id.more, R.id.sponser, R.id.collection, R.id.zad).map {
            about.findViewById<View>(it).performClick()
            val link = started(about)!!
            assertEquals(Intent.ACTION_VIEW, link.action)
            link.data
        }
        // Each of the four links must lead to its own address, with an http or https scheme.
        assertEquals(4, links.toSet().size)
        assertTrue(links.all { it!!.scheme!!.startsWith("http") })
    }
}
