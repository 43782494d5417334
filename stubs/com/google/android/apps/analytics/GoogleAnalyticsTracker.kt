// Plain stand-in for Google's analytics tracker (com.google.android.apps.analytics), an outside
// service that is not rebuilt here: it keeps the calls the app makes and sends nothing anywhere.
package com.google.android.apps.analytics

import android.content.Context

class GoogleAnalyticsTracker private constructor() {

    /** Starts no session: there is no analytics service behind this stand-in. */
    fun startNewSession(accountId: String, dispatchPeriod: Int, context: Context) {
    }

    companion object {
        private val instance = GoogleAnalyticsTracker()

        @JvmStatic
        fun getInstance(): GoogleAnalyticsTracker = instance
    }
}
