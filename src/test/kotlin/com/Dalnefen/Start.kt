package com.Dalnefen

import android.support.v7.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the app here as its launcher would, under Robolectric, and prints the sections that the
 * home screen lists. Not part of the default test run: `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = open(launch)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val home = open(started(splash)!!)
        println("${home.javaClass.simpleName} lists:")
        titles(home.findViewById<RecyclerView>(R.id.main_sections), R.id.item_title).forEach(::println)
    }
}
