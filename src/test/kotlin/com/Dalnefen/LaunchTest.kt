/*
 * Robolectric tests of start-up: the splash screen's timed hand-off to home, back pressed on the
 * splash, the ten home sections and their icons across a return to home, and the database helper
 * copying the database again when the term table is empty.
 */
package com.Dalnefen

import android.database.sqlite.SQLiteDatabase
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class LaunchTest {

    @Test
    fun splashOpensHomeAfterItsDelayAndCloses() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS)
        assertNull(started(splash))
        // Together with the 1900 ms above this makes 2000 ms, the point by which home must have
        // been started and the splash must be finishing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(HomeActivty::class.java.name, started(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun backingOutOfTheSplashLaunchesNothing() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        splash.onBackPressed()
        // Even well past the delay, nothing may be started once back has been pressed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertNull(started(splash))
    }

    @Test
    fun homeListsTheTenTopSectionsInOrderWithTheirIcons() {
        val controller = Robolectric.buildActivity(HomeActivty::class.java).setup()
        val sections = controller.get().findViewById<RecyclerView>(R.id.main_sections)
        val sectionTitles = listOf("العقيدة", "العبادات", "المعاملات", "فقه الأسرة", "الحدود",
                "الأيمان والنذور", "الأطعمة", "الطب", "الحسبة", "الدعوة")
        assertEquals(sectionTitles, titles(sections, R.id.item_title))
        assertEquals(R.drawable.a9ida_01, resId(sections.getChildAt(0).findViewById<ImageView>(R.id.item_icon).drawable))
        // The tenth row carries its own background drawable.
        assertEquals(R.drawable.elda3wa_list_10, resId(sections.getChildAt(9).background))

        // Coming back to home adds no row, and no row is reported as added.
        var inserted = 0
        sections.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += itemCount }
        })
        // Drives home through stop and restart, as when the user comes back to it from another
        // screen.
        controller.pause().stop().restart().start().resume()
        idle()
        assertEquals(0, inserted)
        assertEquals(sectionTitles, titles(sections, R.id.item_title))
    }

    @Test
    fun theDatabaseIsCopiedAgainWhenItsTermTableIsEmpty() {
        val app = RuntimeEnvironment.getApplication()
        val file = app.getDatabasePath("Dalnefen.sqlite")
        // The database directory may not exist yet in a fresh test app.
        file.parentFile.mkdirs()
        // Leaves a database file whose term table exists but holds no rows.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.execSQL("CREATE TABLE term (id, title, parent)") }

        DataBaseHelper(app).createDataBase()

        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use {
            it.rawQuery("SELECT COUNT(*) FROM term WHERE parent = '0'", null).use { c ->
                c.moveToFirst()
                // The replacement holds the ten top-level sections, those whose parent is '0'.
                assertEquals(10, c.getInt(0))
            }
        }
    }
}
