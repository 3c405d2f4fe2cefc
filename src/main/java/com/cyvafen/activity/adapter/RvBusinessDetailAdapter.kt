/*
 * Lists FeedBack entries in a RecyclerView, one layout_rv_bussiness_detail_item row each, showing
 * time, user name, phone and content text exactly as stored.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.FeedBack

class RvBusinessDetailAdapter(var feedBacks: ArrayList<FeedBack>) : RecyclerView.Adapter<RvBusinessDetailAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_bussiness_detail_item, parent, false))

    }

    /**
     * All four TextViews are looked up by id on every bind, since the holder caches nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_time).text = feedBacks[position].Time
        itemView.findViewById<TextView>(R.id.tv_customer_name).text = feedBacks[position].UserName
        itemView.findViewById<TextView>(R.id.tv_phone).text = feedBacks[position].Tel
        itemView.findViewById<TextView>(R.id.tv_comment).text = feedBacks[position].Content
    }

    override fun getItemCount(): Int {
        // Row count follows the list's current size; feedBacks is a public var, so after replacing
        // or editing it the caller must notify the adapter.
        return feedBacks.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
