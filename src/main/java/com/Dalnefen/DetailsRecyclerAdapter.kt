/*
 * Shows a list of term objects in a RecyclerView. Each row is inflated from mainlist2 through the
 * ViewGroup.inflate extension, and the holder puts the term's title into the text1 view and a
 * drawable into the icon view. The adapter reads the list it was given by position, so its size
 * decides the row count.
 */
package com.Dalnefen

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class DetailsRecyclerAdapter(private val HomeItems: ArrayList<term>): RecyclerView.Adapter<DetailsRecyclerAdapter.HomeItemHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeItemHolder {
        return HomeItemHolder(parent.inflate(R.layout.mainlist2, false))

    }

    override fun getItemCount(): Int {
        return HomeItems.size    }

    override fun onBindViewHolder(holder: HomeItemHolder, position:Int) {
        val HomeItem:term = HomeItems[position]

        holder.bindHomeItem(HomeItem,position)
    }

    /**
     * Keeps the row's root view and the term bound last; each rebind on recycling replaces that
     * term.
     */
    class HomeItemHolder(v: View):RecyclerView.ViewHolder(v)
    {
        private var view: View
        private var homeItem: term?=null
        init {
            this.view=v
        }
        companion object {
             private const val HomeItem_KEY="Parent"
        }
        /**
         * Ten drawables in a fixed order; bindHomeItem reads only the entry at index 0, whatever
         * the row index.
         */
        val icons = listOf<Int> (
            R.drawable.a9ida_01,
            R.drawable.aibadet_02
            ,R.drawable.mo3amelet_03
            ,R.drawable.fi9h_osra_04
            ,R.drawable.elhoudod_05
            ,R.drawable.al_aymen_06
            ,R.drawable.at3ima_07
            ,R.drawable.eltibb_08
            ,R.drawable.elhissba_09
            ,R.drawable.elda3wa_10)
        fun bindHomeItem(homeItem:term,index:Int)
        {
            this.homeItem=homeItem
            // Views are looked up on every bind because the holder stores only the root view.
            val title = view.findViewById<TextView>(R.id.text1) as TextView
            title.text=homeItem.title
            view.findViewById<ImageView>(R.id.icon).setImageResource(icons[0])
        }

    }

}
