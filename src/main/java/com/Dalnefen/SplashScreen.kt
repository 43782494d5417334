/*
 * Shows the splash layout, then after SPLASH_DELAY of 2000 ms opens HomeActivty and finishes
 * itself. The launch is a Runnable posted to a Handler in onCreate. onDestroy removes the Runnable
 * so it cannot fire later. The isFinishing check skips the launch if the activity is already
 * closing.
 */
package com.Dalnefen

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity

class SplashScreen : AppCompatActivity() {
    private var mDelayHandler: Handler? = null
    private val SPLASH_DELAY: Long = 2000 //2 seconds

    internal val mRunnable: Runnable = Runnable {
        if (!isFinishing) {
            val intent = Intent(applicationContext, HomeActivty::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
        // The Handler is created on the main thread, so mRunnable also runs there.
        mDelayHandler = Handler()


        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
    }

    public override fun onDestroy() {

        if (mDelayHandler != null) {
            mDelayHandler!!.removeCallbacks(mRunnable)
        }

        super.onDestroy()
    }


}
