/*
 * Binds a list of term rows to a RecyclerView, inflating one mainlist view per row. Each holder
 * stores the term and adapter position given to bindHomeItem. The position selects artwork from
 * two parallel drawable lists. A click on the row opens mainActivty with a shared-element
 * transition and passes the term's id, the position and the title. The list belongs to the caller,
 * so changes show only after the caller notifies the adapter.
 */
package com.Dalnefen

import android.app.Activity
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class HomeRecyclerAdapter(private val HomeItems: ArrayList<term>) : RecyclerView.Adapter<HomeRecyclerAdapter.HomeItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeItemHolder {
        val inflatedView = parent.inflate(R.layout.mainlist, false)

        return HomeItemHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: HomeItemHolder, position: Int) {
        holder.bindHomeItem(HomeItems[position],position)
    }

    override fun getItemCount(): Int {
        return HomeItems.size
    }

    /**
     * The holder is the click listener for its whole row view, which is set in init.
     */
    class HomeItemHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var view: View = v
        /**
         * This is null until bindHomeItem runs. onClick dereferences it with !!, so it relies on
         * the holder being bound before the row can be tapped.
         */
        private var homeItem: term? = null
        private  var index: Int?=null

        /**
         * backgrounds and icons are parallel lists. Entry i of each is used for the row at
         * position i, so position 0 gets the first background and the first icon.
         */
        val backgrounds = listOf(R.drawable.a9ida_list_01,R.drawable.aibadet_list_02,R.drawable.mou3amalet_list_03,R.drawable.fi9h_osra_list_04,R.drawable.elhoudod_list_05,
                R.drawable.elaymen_list_06,R.drawable.alat3ima_list_07,R.drawable.eltibb_list_08,R.drawable.elhisbba_list_09,R.drawable.elda3wa_list_10)
        val icons = listOf(R.drawable.a9ida_01,R.drawable.aibadet_02,R.drawable.mo3amelet_03,R.drawable.fi9h_osra_04,R.drawable.elhoudod_05,R.drawable.al_aymen_06,R.drawable.at3ima_07,R.drawable.eltibb_08,R.drawable.elhissba_09,R.drawable.elda3wa_10)



        init {
            v.setOnClickListener(this)

        }

        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")

            val context = itemView.context
            // The row's context must be an Activity, because makeSceneTransitionAnimation needs
            // one.
            val activity = itemView.context as Activity
            val intent = Intent(context, mainActivty::class.java)
            // There are two shared elements: the whole row, named "profile", and its icon, named
            // "profile2". The transition matches only if the target screen uses the same names.
            val p1 = android.support.v4.util.Pair<View, String>(itemView, "profile")
            val p2 = android.support.v4.util.Pair<View, String>(itemView.findViewById<ImageView>(R.id.item_icon), "profile2")
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, p1, p2)
            intent.putExtra(HomeItem_KEY, homeItem!!.id)
            intent.putExtra("index", index)
            intent.putExtra("title", homeItem!!.title)
            context.startActivity(intent, options.toBundle())
        }

        fun bindHomeItem(homeItem: term,index: Int) {
            this.homeItem = homeItem
            this.index = index
            val title = view.findViewById<TextView>(R.id.item_title)
            title.text = homeItem.title


            // Artwork is chosen by position, not by content. The section at position 3 gets the
            // fourth background and fourth icon whatever its title is.
            view.findViewById<ConstraintLayout>(R.id.item_background).setBackgroundResource(backgrounds.get(index))
            view.findViewById<ImageView>(R.id.item_icon).setImageResource(icons.get(index))

        }

        companion object {

            /**
             * onClick uses this as the extra key for the term id.
             */
            private var HomeItem_KEY = "Parent"
        }
    }
}
