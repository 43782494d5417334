/*
 * Robolectric tests for the article screen, ftwa, shown for article 1004. Before each test the
 * database helper creates the database; article() then sets the static mainActivty.ftwaID before
 * building the screen, which is where the screen gets its article from. The tests check the shown
 * title, text and typeface, the favourite button against the favorites table read straight from
 * the database file, the night mode preference carried over to the next screen, and the share
 * intent.
 */
package com.Dalnefen

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.support.v4.content.res.ResourcesCompat
import android.widget.ImageButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val question = "سؤال تجريبي أول عن صلاة الجماعة؟"
    /**
     * Expected text of article 1004; the answer holds a line break so the tests can tell how the
     * screen and the shared text each treat it.
     */
    private val answer = "هذا جواب تجريبي للعرض فقط، وليس فتوى حقيقية.\nوهذا سطر ثان من الجواب التجريبي."

    /**
     * Runs before each test so that the database file exists before an article is opened or
     * favorites() opens it read-only.
     */
    @Before
    fun firstRun() = DataBaseHelper(app).createDataBase()

    /** Opens article 1004 the way the app does: mainActivty.ftwaID set, then the screen started. */
    private fun article(): ftwa {
        mainActivty.ftwaID = "1004"
        return Robolectric.buildActivity(ftwa::class.java).setup().get()
    }

    /**
     * Reads every saved favourite as "title|idArticle"; generateSequence stops once moveToNext
     * returns false, so an empty table gives an empty list.
     */
    private fun favorites(): List<String> =
            SQLiteDatabase.openDatabase(app.getDatabasePath("Dalnefen.sqlite").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT title, idArticle FROM favorites", null).use { c ->
                    generateSequence { if (c.moveToNext()) c.getString(0) + "|" + c.getString(1) else null }.toList()
                }
            }

    @Test
    fun theArticleShowsItsTitleQuestionAndAnswerInMajalla() {
        val screen = article()
        val content = screen.findViewById<TextView>(R.id.content)
        assertEquals("مثال أول في صلاة الجماعة", screen.findViewById<TextView>(R.id.fatwatitle).text.toString())
        // On screen the question is followed by a blank line, and the answer's line break becomes
        // a space, so the two-line answer shows as one line.
        assertEquals(question + "\n\n" + answer.replace("\n", " "), content.text.toString())
        // assertSame needs the very Typeface object that ResourcesCompat.getFont returns here, not
        // only an equal one.
        assertSame(ResourcesCompat.getFont(screen, R.font.majalla), content.typeface)
    }

    @Test
    fun theFavButtonAddsAndRemovesTheFavourite() {
        val fav = article().findViewById<ImageButton>(R.id.fav)
        assertEquals(R.drawable.icon_fav_1, resId(fav.drawable))
        fav.performClick()
        assertEquals(listOf("مثال أول في صلاة الجماعة|1004"), favorites())
        assertEquals(R.drawable.icon_fav_2, resId(fav.drawable))

        // A new screen for the same article must read the saved row and start with icon_fav_2; its
        // click then deletes the row.
        val again = article().findViewById<ImageButton>(R.id.fav)
        assertEquals(R.drawable.icon_fav_2, resId(again.drawable))
        again.performClick()
        assertEquals(emptyList<String>(), favorites())
        assertEquals(R.drawable.icon_fav_1, resId(again.drawable))
    }

    @Test
    fun nightModeIsKeptAndAppliesToTheNextArticle() {
        article().findViewById<ImageButton>(R.id.night_mode).performClick()
        assertTrue(app.getSharedPreferences("nightmode", Context.MODE_PRIVATE).getBoolean("isNightMode", false))

        // A fresh screen must pick up the stored preference when it is created and show the night
        // background, a white title and the night icons.
        val screen = article()
        assertEquals(R.drawable.night_mode2, resId(screen.findViewById<ImageButton>(R.id.night_mode).drawable))
        assertEquals(R.drawable.black_bg, resId(screen.findViewById<android.view.View>(R.id.background).background))
        assertEquals(Color.WHITE, screen.findViewById<TextView>(R.id.fatwatitle).currentTextColor)
        assertEquals(R.drawable.share_icon_2, resId(screen.findViewById<ImageButton>(R.id.share).drawable))
        assertEquals(R.drawable.icon_fav_3, resId(screen.findViewById<ImageButton>(R.id.fav).drawable))
    }

    @Test
    fun shareSendsTheTitleQuestionAndAnswer() {
        val screen = article()
        screen.findViewById<ImageButton>(R.id.share).performClick()
        val sent = started(screen)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("text/plain", sent.type)
        assertEquals("مثال أول في صلاة الجماعة", sent.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString())
        // Unlike the screen, the shared text keeps the answer's line break and puts a single
        // newline after the question.
        assertEquals(question + "\n" + answer, sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
