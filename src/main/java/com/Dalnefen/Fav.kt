/*
 * Lists saved favorites from the favorites table and lets the user open an item or delete it. Two
 * image buttons swap visibility and toggle deleteMode. Each toggle, onCreate and onResume call
 * getFav, which opens the database again, requeries and installs a new SimpleCursorAdapter whose
 * row layout depends on deleteMode. A tap either opens the ftwa activity with the row's idArticle
 * stored in mainActivty.ftwaID, or deletes that row and refreshes the list. The cursor c2 is
 * shared between the listing and the click handling.
 */
package com.Dalnefen

import android.app.ListActivity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.CursorAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.SimpleCursorAdapter
import android.widget.TextView

import java.io.IOException

class Fav : ListActivity()  {


    /**
     * Constructed with this activity as context when the instance is created, before onCreate
     * runs.
     */
    var myDbHelper: DataBaseHelper = DataBaseHelper(this)
    private var dataSource: CursorAdapter? = null
    lateinit var noFav : TextView
    lateinit var c2 : Cursor
    lateinit var trash : ImageButton
    lateinit var stoptrash : ImageButton

    var deleteMode = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.fav)


        noFav = findViewById(R.id.noFav) as TextView

        trash = findViewById(R.id.delete) as ImageButton
        stoptrash = findViewById(R.id.stopdelete) as ImageButton

        trash.setOnClickListener {
            trash.visibility = View.GONE
            stoptrash.visibility = View.VISIBLE
            deleteMode = true
            getFav()
        }
        stoptrash.setOnClickListener{
            stoptrash.visibility = View.GONE
            trash.visibility = View.VISIBLE
            deleteMode = false
            getFav()
        }

        getFav()
    }

    override fun onResume() {
        super.onResume()
        getFav()
    }
    /**
     * Requeries on each call and builds a new adapter, so the row layout always follows deleteMode.
     */
    fun getFav (){
        try {
            myDbHelper.createDataBase()
        } catch (ioe: IOException) {
        }

        myDbHelper.open()

        // The previous list's cursor is closed before a new one replaces it.
        if (::c2.isInitialized) c2.close()
        // The id is aliased to _id because CursorAdapter needs an _id column; column index 2 is
        // idArticle, read in onListItemClick.
        c2 = myDbHelper.exe_SQL("SELECT id _id,title,idArticle FROM favorites")
        // An empty result shows the noFav text, and the list still gets an adapter over the empty
        // cursor.
        if(c2.count==0){
            noFav.visibility = View.VISIBLE
        }
        else{
            noFav.visibility = View.GONE
        }

        if (!deleteMode)
        {
            dataSource = SimpleCursorAdapter(
                this,
                R.layout.favstyle,
                c2,
                fields,
                intArrayOf(R.id.title)
            )
        }
        else
        {
            dataSource = SimpleCursorAdapter(
                this,
                R.layout.favstyle2,
                c2,
                fields,
                intArrayOf(R.id.title)
            )
        }

        listAdapter = dataSource
        dataSource!!.notifyDataSetChanged()
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        super.onListItemClick(l, v, position, id)

        // the adapter leaves the cursor on the last row it bound
        c2.moveToPosition(position)

        if (!deleteMode)
        {
            mainActivty.ftwaID= c2.getString(2)
            startActivity(Intent(this, ftwa::class.java))
        }
        else
        {
            try{
                myDbHelper.open()
                myDbHelper.exe_SQL_q("DELETE FROM favorites WHERE idArticle=" + c2.getString(2) + ";")
            }
            catch(e: Exception) {
                println(e)
            }
            // Requerying rebuilds the list without the deleted row and shows noFav once no rows
            // remain.
            getFav()
        }

    }
    companion object {

        /**
         * Only title is mapped, onto R.id.title in either row layout.
         */
        private val fields = arrayOf("title")
    }

}
