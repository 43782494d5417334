/*
 * Shows a drill-down list over a term tree kept in a local database, then the articles filed under
 * a term that has no children. onCreate reads the starting parent id, the header image index and
 * the title from the intent. main then either lists the child terms of ID or, when there are none,
 * lists the article2 rows whose tid is ID and sets ftwa. A tap moves ID one level down or, in
 * article mode, opens the ftwa screen. onBackPressed climbs back through each term's parent until
 * the parent is "0", and the companion ids are shared with other screens such as search.
 */
package com.Dalnefen

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CursorAdapter

import com.google.android.apps.analytics.GoogleAnalyticsTracker

import org.jetbrains.anko.db.StringParser
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

public class mainActivty : AppCompatActivity() {
    var myDbHelper: DataBaseHelper = DataBaseHelper(this)
    private var dataSource: CursorAdapter? = null
    /**
     * Set on the first item tap; onBackPressed only walks up the tree when it is true, otherwise
     * it finishes at once.
     */
    var firstTime = false
    /**
     * True while the list shows articles instead of terms: main(false) sets it, onBackPressed
     * clears it, and it sends taps to the ftwa screen.
     */
    var ftwa = false
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: DetailsRecyclerAdapter


    internal var tracker: GoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance()


    public override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)

        try {
            // An IOException is caught and ignored here, so open() still runs next.
            myDbHelper.createDataBase()
        } catch (ioe: java.io.IOException) {

        }

        myDbHelper.open()

        val bigImage = findViewById(R.id.big_logo) as android.widget.ImageView
        val bigBackground = findViewById(R.id.background) as android.widget.ImageView

        // The "index" extra picks the same position in icons and backgrounds, so with ten entries
        // each it must be 0–9; a missing extra gives 0.
        bigImage.setImageResource(icons.get(getIntent().getIntExtra("index", 0)))

        bigBackground.setImageResource(backgrounds.get(getIntent().getIntExtra("index", 0)))

        val bigTitle = findViewById(R.id.big_title) as android.widget.TextView
        bigTitle.setText(getIntent().getStringExtra("title"))
        linearLayoutManager = LinearLayoutManager(this)
        val choicesRecyclerView = findViewById(R.id.RecyclerViewLists) as RecyclerView
        choicesRecyclerView
                .setLayoutManager(linearLayoutManager)
        // The adapter holds fatwaList itself, so later code refills that same list in place and
        // calls notifyDataSetChanged instead of making a new adapter.
        adapter = DetailsRecyclerAdapter(fatwaList)

        (findViewById(R.id.RecyclerViewLists) as RecyclerView).adapter = adapter

        ID = getIntent().getStringExtra("Parent")


        // On a fresh activity ftwa is false, so this shows terms if ID has child rows and articles
        // otherwise.
        if ((getResluts(ID).size > 0) and !ftwa) {


            main(true)


        } else if ((getResluts(ID).size == 0) and !ftwa) {

            main(false)


        }


        (findViewById(R.id.RecyclerViewLists) as RecyclerView).addOnItemTouchListener(RecyclerTouchListener(this, findViewById(R.id.RecyclerViewLists) as RecyclerView, object : RecyclerTouchListener.ClickListener {


            override fun onClick(view: View, position: Int) {

                firstTime = true
                // fatwaList is in the adapter's order, so the tapped position gives the term or
                // article id, which also becomes parent2 for Back and ftwaID for the ftwa screen.
                ID = fatwaList[position].id
                Log.d("Msg", ID.toString())
                parent2 = ID
                ftwaID = ID

                // In term mode a term with no children switches to article mode; in article mode
                // both tests fail on !ftwa and the last branch runs.
                if ((getResluts(ID).size > 0) and !ftwa) {


                    main(true)


                } else if ((getResluts(ID).size == 0) and !ftwa) {

                    main(false)


                } else if (ftwa) {

                    // By now ftwaID holds the tapped article id; parent2 is then reset to that
                    // article's tid, so Back climbs from the term that owns the article.
                    val intent = android.content.Intent(this@mainActivty, com.Dalnefen.ftwa::class.java)
                    startActivity(intent)
                    parent2 = checkedParent2(parent2)
                    ID = parent2
                }


            }

            override fun onLongClick(view: View?, position: Int) {

            }
        }))


    }

    override fun onDestroy() {
        super.onDestroy()
        myDbHelper.close()
    }

    // true: show the sub-terms of ID; false: ID has no sub-terms, so list its articles instead
    fun main(t: Boolean) {

        if (t) {
            FillList(getResluts(ID))


        } else {

            ftwa = true
            // tid is aliased as parent so that classParser can build term objects from id, title
            // and parent in constructor order.
            val articles = this.database.readableDatabase.select("article2", "id", "title", "tid as parent").whereSimple("tid = ?", ID.toString()).parseList(classParser<term>())

            fatwaList.clear()
            for (item in articles) {

                fatwaList.add(item)
            }

            // These are the same refresh steps as FillList: set the layout animation, notify the
            // adapter, then schedule the animation so the new rows animate in.
            val animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)
            (findViewById(R.id.RecyclerViewLists) as RecyclerView).layoutAnimation = animation
            adapter.notifyDataSetChanged()
            (findViewById(R.id.RecyclerViewLists) as RecyclerView).scheduleLayoutAnimation()


        }


    }


    fun getResluts(ID2: String?): List<term> {


        return this.database.readableDatabase.select("term", "id", "title", "parent").whereSimple("parent = ?", ID2.toString()).parseList(classParser<term>())
    }


    /**
     * Replaces the contents of fatwaList rather than the list object, because the adapter keeps a
     * reference to it.
     */
    fun FillList(array: List<term>) {
        fatwaList.clear()
        for (item in array) {
            fatwaList.add(item)
        }
        val animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)
        (findViewById(R.id.RecyclerViewLists) as RecyclerView).layoutAnimation = animation
        adapter.notifyDataSetChanged()
        (findViewById(R.id.RecyclerViewLists) as RecyclerView).scheduleLayoutAnimation()


    }


    /**
     * Returns the parent column of term ID2; it reads the first row, so an id with no term row
     * throws IndexOutOfBoundsException.
     */
    fun checkedParent(ID2: String?): String? {
        val terms = this.database.readableDatabase.select("term", "id", "title", "parent").whereSimple("id = ?", ID2.toString()).parseList(classParser<term>())
        return terms[0].parent

    }

    /**
     * Returns the tid of article ID2, the term it is filed under; like checkedParent, it expects
     * the row to exist.
     */
    fun checkedParent2(ID2: String?): String? {
        val tids: List<String> =
                this.database.readableDatabase.select("article2", "tid").whereSimple("id = ?", ID2.toString()).parseList(StringParser)

        return tids[0]

    }


    private var fatwaList = java.util.ArrayList<term>()


    val icons = listOf(R.drawable.a9ida_b_01,
            R.drawable.aibadet_b_02,
            R.drawable.mo3amelet_b_03,
            R.drawable.fi9hosra_b_04,
            R.drawable.elhoudod_b_05,
            R.drawable.al_aymen_b_06,
            R.drawable.at3ima_b_07,
            R.drawable.eltibb_b_08,
            R.drawable.elhissba_b_09,
            R.drawable.elda3wa_b_10)

    val backgrounds = listOf(
            R.drawable.a9ida_big_image_01,
            R.drawable.aibadet_big_image_02,
            R.drawable.mou3amalet_big_image_03,
            R.drawable.fi9h_osra_big_image_04,
            R.drawable.elhoudod_big_image_05,
            R.drawable.elaymen_big_image_06,
            R.drawable.alat3ima_big_image_06,
            R.drawable.eltibb_big_image_08,
            R.drawable.elhisbba_big_image_09,
            R.drawable.elda3wa_big_image_10)

    val backgroundss = listOf(
            R.drawable.a9ida_list_01,
            R.drawable.aibadet_list_02,
            R.drawable.mou3amalet_list_03,
            R.drawable.fi9h_osra_list_04,
            R.drawable.elhoudod_list_05,
            R.drawable.elaymen_list_06,
            R.drawable.alat3ima_list_07,
            R.drawable.eltibb_list_08,
            R.drawable.elhisbba_list_09,
            R.drawable.elda3wa_list_10)

    val iconss = listOf(R.drawable.a9ida_01,
            R.drawable.aibadet_02,
            R.drawable.mo3amelet_03,
            R.drawable.fi9h_osra_04,
            R.drawable.elhoudod_05,
            R.drawable.al_aymen_06,
            R.drawable.at3ima_07,
            R.drawable.eltibb_08,
            R.drawable.elhissba_09,
            R.drawable.elda3wa_10)


    /**
     * These ids are static, so they outlive the activity and are shared with other screens; search
     * writes ftwaID before it opens ftwa.
     */
    companion object {

        // Holds the term that Back climbs from; a parent of "0" marks the top level.
        var parent2: String? = "0"

        private var fields = arrayOf("title")
        var ID: String? = "0"

        var ftwaID: String? = "0"
    }

    // walks back up the term tree until the root ("0") is reached
    override fun onBackPressed() {
        // Leaves article mode first, so that main(true) below lists terms and taps drill down
        // again.
        if (ftwa) {
            ftwa = false
        }



        if (firstTime) {
            // Example: with term 5 under "0" and term 12 under 5, after tapping into 12 the first
            // Back finds parent 5, lists the children of 5 and sets parent2 to 5; the next Back
            // finds "0" and finishes.
            if (checkedParent(parent2) != "0") {
                parent2 = checkedParent(parent2)
                ID = parent2
                main(true)
            } else {
                firstTime = false
                finish()
            }
        } else {
            finish()
        }
    }

}
