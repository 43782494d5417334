/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks on a ClickListener.
 * A GestureDetector classifies the motion events. onInterceptTouchEvent reports a click when the
 * detector returns true while a child is under the finger. A long press is reported from inside
 * the detector's callback. onInterceptTouchEvent always returns false, so the RecyclerView still
 * handles scrolling and child touches itself.
 */
package com.Dalnefen

import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class RecyclerTouchListener(activty: mainActivty,
                            recyclerView: RecyclerView,
                            private val clickListener: ClickListener?) :
        RecyclerView.OnItemTouchListener {

    private val gestureDetector: GestureDetector

    init {

        gestureDetector = GestureDetector(activty, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true here makes the detector's onTouchEvent report the tap-up, and that is
            // the signal onInterceptTouchEvent uses as a click.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }
            override fun onLongPress(e: MotionEvent) {
                val child = recyclerView.findChildViewUnder(e.x, e.y)
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildPosition(child))
                }
            }
        })
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

        val child = rv.findChildViewUnder(e.x, e.y)
        // Because of short-circuit evaluation, the detector only sees events that land on a child
        // while a listener is set. Touches over empty space never reach it.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildPosition(child))
        }
        // Returning false means the touch is never claimed, so onTouchEvent below is left empty.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    interface ClickListener {
        fun onClick(view: View, position: Int)

        fun onLongClick(view: View?, position: Int)
    }


}
