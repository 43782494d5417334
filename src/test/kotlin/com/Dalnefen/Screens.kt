package com.Dalnefen

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Starts the activity that an intent names, as the app's own startActivity call would. */
fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

/** Lets posted work and the next layout pass run; half a second, so that the next tap is not a double tap. */
fun idle() = ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)

/** A finger's tap on a row, the way RecyclerTouchListener sees it. */
fun tap(list: RecyclerView, position: Int) {
    val row = list.getChildAt(position)
    val x = row.left + row.width / 2f
    val y = row.top + row.height / 2f
    val time = SystemClock.uptimeMillis()
    list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    idle()
}

fun titles(list: RecyclerView, id: Int): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

fun resId(drawable: Drawable): Int = shadowOf(drawable).createdFromResId
