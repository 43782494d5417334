/*
 * Shows one article from the local database, chosen by mainActivty.ftwaID, with buttons that
 * toggle a favorite, toggle night mode and share the text. onCreate first sets isFav from the
 * favorites table and reads the stored night-mode flag, then calls setContentWithMode. That method
 * picks colors and icons from isNightMode and isFav, then reloads the article into Qus, Ans and
 * the views. isFav has to be set before that first call, or the favorite icon would show the wrong
 * state. The night-mode flag persists in SharedPreferences, and favorites persist as rows keyed by
 * idArticle.
 */
package com.Dalnefen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

class ftwa : Activity() {
    internal var cr: Cursor? = null
    internal var myDbHelper = DataBaseHelper(this)
    /**
     * Qus and Ans are filled by setContentWithMode, and the share button reads them.
     */
    var Qus: String = ""
    internal var Ans: String = ""
    /**
     * Starts as ftwaID's text and is then replaced by the loaded row's id column; every favorites
     * query uses it.
     */
    lateinit var idArticle: String
    /**
     * setContentWithMode reads this to choose the favorite icon for the current mode.
     */
    var isFav: Boolean = false
    var isNightMode = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content)

        idArticle = mainActivty.ftwaID.toString()

        myDbHelper.openDataBase()
        myDbHelper.open()

        val favCursor = myDbHelper.exe_SQL("SELECT idArticle FROM favorites WHERE idArticle = '" + idArticle + "'")

        // Any matching row, even a duplicate, counts as a favorite; only zero rows means not one.
        if (favCursor.count == 0) {
            isFav = false
        }else {
            isFav = true
        }
        favCursor.close()


        // The click listener below checks the stored preference rather than isNightMode, so the
        // stored value decides each toggle.
        val sharedPreferences = getSharedPreferences("nightmode", Context.MODE_PRIVATE)
        if (sharedPreferences.getBoolean("isNightMode", false)) {
            findViewById<ImageButton>(R.id.night_mode).setImageResource(R.drawable.night_mode2)
            isNightMode = true
        } else {
            findViewById<ImageButton>(R.id.night_mode).setImageResource(R.drawable.night_mode)
            isNightMode = false
        }
        setContentWithMode(isNightMode)

        findViewById<ImageButton>(R.id.night_mode).setOnClickListener(View.OnClickListener {
            if (sharedPreferences.getBoolean("isNightMode", false)) {
                findViewById<ImageButton>(R.id.night_mode).setImageResource(R.drawable.night_mode)
                sharedPreferences.edit().putBoolean("isNightMode", false).apply()
                isNightMode = false
            } else {
                findViewById<ImageButton>(R.id.night_mode).setImageResource(R.drawable.night_mode2)
                sharedPreferences.edit().putBoolean("isNightMode", true).apply()
                isNightMode = true
            }
            setContentWithMode(isNightMode)
        })


        // Each click queries the table again instead of trusting isFav, inserts a row when none
        // exists and deletes it otherwise. The icons match setContentWithMode: icon_fav_4 or
        // icon_fav_2 mark a favorite in night or day mode, and icon_fav_3 or icon_fav_1 mark the
        // opposite.
        findViewById<ImageButton>(R.id.fav).setOnClickListener(View.OnClickListener {

            myDbHelper.openDataBase()
            myDbHelper.open()
            val favCursor = myDbHelper.exe_SQL("SELECT idArticle FROM favorites WHERE idArticle = '" + idArticle + "'")

            if (favCursor.count == 0) {

                // single quotes in the title are doubled so the SQL literal stays intact
                myDbHelper.exe_SQL_q("INSERT INTO favorites (title,idArticle)  values('" + findViewById<TextView>(R.id.fatwatitle).text.toString().replace("'", "''") + "'" + "," + idArticle+");")

                myDbHelper.close()


                if (isNightMode) {
                    findViewById<ImageButton>(R.id.fav).setImageResource(R.drawable.icon_fav_4)
                } else {
                    findViewById<ImageButton>(R.id.fav).setImageResource(R.drawable.icon_fav_2)
                }
                isFav = true
            } else {

                // A failed delete is only printed, and the icon and isFav still switch to not
                // favorite.
                try {
                    myDbHelper.open()
                    myDbHelper.exe_SQL_q("DELETE FROM favorites WHERE idArticle= '" + idArticle + "' ;")


                } catch (e: Exception) {
                    println(e)
                }
                myDbHelper.close()


                if (isNightMode) {
                    findViewById<ImageButton>(R.id.fav).setImageResource(R.drawable.icon_fav_3)
                } else {
                    findViewById<ImageButton>(R.id.fav).setImageResource(R.drawable.icon_fav_1)
                }

                isFav = false
            }
            favCursor.close()
        })




        findViewById<ImageButton>(R.id.share).setOnClickListener(View.OnClickListener {
            val intent1 = Intent(Intent.ACTION_SEND)
            intent1.type = "text/plain"

            // The subject is the title currently shown, not a stored value.
            intent1.putExtra(Intent.EXTRA_SUBJECT, findViewById<TextView>(R.id.fatwatitle).text)
            // Qus stays empty if loading never assigned it.
            intent1.putExtra(Intent.EXTRA_TEXT, Qus + "\n" + Ans)
            startActivity(intent1)
        })


        // This lets the content view scroll its own long text.
        findViewById<TextView>(R.id.content).setMovementMethod(ScrollingMovementMethod())

    }

    /**
     * Restyles the background, title, share and favorite icons for the mode, then reloads the
     * article. The title takes a Color constant, while the content gets a hex string because it is
     * built as HTML font tags.
     */
    fun setContentWithMode(isNightMode: Boolean) {

        var textColor = "#000000";

        if (isNightMode) {
            textColor = "#ffffff";
            findViewById<RelativeLayout>(R.id.background).setBackgroundResource(R.drawable.black_bg)
            findViewById<TextView>(R.id.fatwatitle).setTextColor(Color.WHITE)

            findViewById<ImageButton>(R.id.share).setImageResource(R.drawable.share_icon_2)


            if (isFav) {
                findViewById<ImageButton>(R.id.fav).setImageResource(R.drawable.icon_fav_4)
            } else {
                findViewById<ImageButton>(R.id.fav).setImageResource(R.drawable.icon_fav_3)
            }

        } else {
            findViewById<RelativeLayout>(R.id.background).setBackgroundResource(R.drawable.bg_whait)
            findViewById<TextView>(R.id.fatwatitle).setTextColor(Color.BLACK)

            findViewById<ImageButton>(R.id.share).setImageResource(R.drawable.share_icon_1)

            if (isFav) {
                findViewById<ImageButton>(R.id.fav).setImageResource(R.drawable.icon_fav_2)
            } else {
                findViewById<ImageButton>(R.id.fav).setImageResource(R.drawable.icon_fav_1)
            }


        }

        try {
            myDbHelper.open()
            // The row is matched on the id taken from mainActivty.ftwaID, not on idArticle.
            cr = myDbHelper.exe_SQL("select id _id,title,content  from article2 where _id=" + "\'" + mainActivty.ftwaID + "\'")

            cr!!.moveToFirst()
            var i = 0


            // The loop runs count times, so zero rows leaves every view as it was. If several rows
            // match, each overwrites the title, Qus, Ans and content, and the last one wins.
            val count = cr!!.count
            while (i < count) {


                findViewById<TextView>(R.id.fatwatitle).setText(cr!!.getString(1))
                // the content column holds the question on its first line and the answer after it
                Qus = cr!!.getString(2).substringBefore("\n")
                // For content "Q?\nA.", Qus is "Q?" and Ans is "A.", so the newline belongs to
                // neither part. Content without a newline is all question.
                Ans = cr!!.getString(2).substringAfter("\n", "")

                // Both parts are wrapped in a font color so the HTML text follows the mode, with
                // an empty line between question and answer.
                findViewById<TextView>(R.id.content).text = Html.fromHtml("<font color='" + textColor + "'>" + Qus + "</font>" + "<br /><br />" + "<font color='" + textColor + "'>" + Ans + "</font>")
                val typeface = ResourcesCompat.getFont(this@ftwa, R.font.majalla);
                findViewById<TextView>(R.id.content).setTypeface(typeface)

                // From here on the favorite queries use the row's own id value.
                idArticle = cr!!.getString(0)


                cr!!.moveToNext()

                i++
            }


            cr!!.close()
            myDbHelper.close()

        } catch (e: Exception) {
            println(e)
            cr?.close()
            myDbHelper.close()
        }

    }

    /**
     * Closes this screen with finish().
     */
    override fun onBackPressed() {

        finish()
    }

}
