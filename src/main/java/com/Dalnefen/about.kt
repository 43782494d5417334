/*
 * Info screen with a scrollable about text and four tappable views. Each view sends an ACTION_VIEW
 * intent for a fixed web address, so the system picks which app opens it.
 */
package com.Dalnefen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.widget.ImageButton
import android.widget.TextView

class about : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain the about, more, sponser, collection and zad views that are
        // looked up below.
        setContentView(R.layout.about)

        (findViewById<TextView>(R.id.about) as TextView).movementMethod = ScrollingMovementMethod()

        // Each click starts an ACTION_VIEW intent for its own fixed address and does nothing else.
        findViewById<ImageButton>(R.id.more).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example-developer")))
        }
        findViewById<TextView>(R.id.sponser).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sponsor.example/")))
        }
        findViewById<TextView>(R.id.collection).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.collection.example/")))
        }
        findViewById<ImageButton>(R.id.zad).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example")))
        }
    }
}
