/*
 * Runs a full-text MATCH query on article2 for the "word" intent extra and lists the matching
 * titles with their count. Search opens the database, fills c2 and binds it to a
 * SimpleCursorAdapter, and onDestroy closes c2 and the helper. Tapping a row copies its id into
 * mainActivty.ftwaID and opens the ftwa screen.
 */
package com.Dalnefen

import android.database.Cursor
import android.view.View
import android.widget.CursorAdapter
import android.widget.TextView

public class search : android.app.ListActivity() {
    var myDbHelper: DataBaseHelper = DataBaseHelper(this)
    private var dataSource: CursorAdapter? = null
    lateinit var c2: Cursor
    lateinit var count: android.widget.TextView

    public override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.search)
        count = findViewById(R.id.textView10) as android.widget.TextView

        var word = getIntent().getStringExtra("word")

        // The !! throws if the intent carries no "word" extra.
        Search(word!!)


    }


    fun Search(word: String) {
        val sqlTables: String = "article2"


        try {
            myDbHelper.createDataBase()
        } catch (ioe: java.io.IOException) {

        }
        myDbHelper.open()


        // Single quotes are doubled so the word stays inside the SQL literal, and id is aliased
        // _id because CursorAdapter needs that column.
        c2 = myDbHelper.exe_SQL(" SELECT id _id,title FROM " + sqlTables + " WHERE " + sqlTables + " MATCH '" + word.replace("'", "''") + "'")


        if (c2.getCount() == 0) {
            (findViewById<View>(R.id.textView1)).setVisibility(TextView.VISIBLE)
        } else {
            (findViewById<View>(R.id.textView1)).setVisibility(TextView.GONE)

        }
        count.setText("عدد نتائج البحث =" + c2.getCount().toString())
        this.dataSource = android.widget.SimpleCursorAdapter(this, R.layout.favstyle, c2, fields, intArrayOf(R.id.listrowstyle))
        this.setListAdapter(this.dataSource)
        this.dataSource!!.notifyDataSetChanged()

    }


    override fun onDestroy() {
        super.onDestroy()
        c2.close()
        myDbHelper.close()
    }

    override fun onListItemClick(l: android.widget.ListView, v: View, position: Int, id: Long) {
        super.onListItemClick(l, v, position, id)


        c2.moveToPosition(position)
        // Column 0 is the _id alias, which is the article id.
        mainActivty.ftwaID = c2.getString(0)
        var intent = android.content.Intent(this, ftwa::class.java)
        startActivity(intent)
    }


    companion object {

        private val fields = arrayOf("title")
    }


}
