/*
 * Sets up the home screen. It creates the on-device database, starts an analytics session, then
 * reads every row of the term table whose parent is '0' into a list that backs a RecyclerView. The
 * list instance is shared with HomeRecyclerAdapter, so rows appear only after they are added here
 * and notifyDataSetChanged is called. The favourites and info buttons each start another screen.
 * The search bar sends a non-empty query to the search screen and shows a toast otherwise.
 */
package com.Dalnefen

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CursorAdapter
import android.widget.ImageButton
import android.widget.SearchView
import android.widget.Toast
import com.google.android.apps.analytics.GoogleAnalyticsTracker
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import java.io.IOException

class HomeActivty : AppCompatActivity() {

    private var tracker: GoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance()

    /**
     * Only createDataBase is called on this helper. The select below reads through database, not
     * through this object.
     */
    var myDbHelper = DataBaseHelper(this)
    private var dataSource: CursorAdapter? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: HomeRecyclerAdapter
    /**
     * The adapter gets this same instance, not a copy. Filling it in onCreate and in no other
     * place fixes the row set for the life of this activity.
     */
    private var fatwaList = ArrayList<term>()


    lateinit var c: Cursor
    lateinit var c2: Cursor
    var firstTime: Boolean = false

    internal var ACTIVITY_CHOICES: Array<Array<String>>? = null
    var ftwa: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home)

        // Create a database on the device
        try {
            // This runs before the select so that the term table is in place. An IOException is
            // caught and ignored, and startup goes on to the query.
            myDbHelper.createDataBase()
        } catch (ioe: IOException) {

        }

        // A new analytics session is started on every onCreate, including re-creation after a
        // configuration change, with this activity as its context.
        tracker.startNewSession("UA-00000000-0", 30, this)






        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.main_sections).layoutManager = linearLayoutManager
        // The adapter is attached while fatwaList is still empty. Rows are added after the query
        // and shown by the single refresh below.
        adapter = HomeRecyclerAdapter(fatwaList )
        findViewById<RecyclerView>(R.id.main_sections).adapter = adapter

        // get the db
        val db = this.database.readableDatabase
        // get the top-level sections

        val sections = db.select("term","id", "title", "parent")
                .whereArgs("parent = '0'")
                .parseList<term>(classParser<term>())


// Only rows whose parent column is '0' are kept. classParser builds each term from id, title and
// parent in that column order.
for (section in sections) {
    fatwaList.add(section)
}

        // One refresh after the loop covers all inserted rows, so no per-row notify is needed.
        adapter.notifyDataSetChanged()
        findViewById<ImageButton>(R.id.fav).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@HomeActivty, Fav::class.java)
                startActivity(intent)
            }
        })
        findViewById<SearchView>(R.id.searchBar).setQueryHint("ادخل كلمة للبحث")
        findViewById<SearchView>(R.id.searchBar).setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {

                // An empty query shows the toast and no screen opens. Either way the method
                // returns true, which marks the submit as handled.
                if (query != "") {

                    val intent = Intent(this@HomeActivty, search::class.java)
                    intent.putExtra("word", query)
                    startActivity(intent)
                } else {
                    val duration = Toast.LENGTH_SHORT
                    val toast = Toast.makeText(this@HomeActivty, "الرجاء ادخال كلمة للبحث", duration)
                    toast.show()
                }

                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Returning false leaves typing to the default behaviour. A search starts only on
                // submit.
                return false
            }
        })

        findViewById<ImageButton>(R.id.info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@HomeActivty, about::class.java)
                startActivity(intent)

            }
        })
    }
    /**
     * This runs after onCreate and again on each return from another screen. It resets and
     * schedules the fall-down layout animation so the rows animate in every time.
     */
    override fun onResume() {
        super.onResume()
        val animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)
        findViewById<RecyclerView>(R.id.main_sections).layoutAnimation= animation
        adapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.main_sections).scheduleLayoutAnimation()
    }

    companion object {
        var ID: String? = "0"
        var parent: String? = "0"
        var ftwaID: String? = "0"
        private val fields = arrayOf("title")
    }

}
