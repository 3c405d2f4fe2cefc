/*
 * Shows UserAuthority entries as RecyclerView rows, each with the authority's name and an icon
 * background picked by matching that name against a fixed set of literal strings. Clicks go to an
 * optional OnRvItemClickListener along with the bound position. Both the authorities list and the
 * listener are public vars, so callers can swap either one. Replacing or editing the list needs a
 * notify call before the rows change.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.UserAuthority
import com.bralario.util.OnRvItemClickListener

class RvAuthorityAdapter(var authorities: MutableList<UserAuthority>) : RecyclerView.Adapter<RvAuthorityAdapter.ViewHolder>() {
    /**
     * Null means clicks do nothing; the safe call runs at click time, so a listener assigned after
     * binding still receives clicks.
     */
    var onRvItemClickListener: OnRvItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the parent's context and layout params but leaves attaching to
        // RecyclerView.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.authority_name_item, parent, false))

    }

    override fun getItemCount(): Int {
        return authorities.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        // The shown text and the icon match both read the same AuthorityName field.
        itemView.findViewById<TextView>(R.id.textView_name).text = authorities[position].AuthorityName
        // Matching is by exact string equality with no else branch, so a name outside these nine
        // sets no background here.
        when (authorities[position].AuthorityName) {
            "充值记录" ->  itemView.findViewById<TextView>(R.id.textView_authorityName).background = itemView.context.resources.getDrawable(R.drawable.recharge)
            "单店走势" -> itemView.findViewById<TextView>(R.id.textView_authorityName).background = itemView.context.resources.getDrawable(R.drawable.ddzs)
            "多店对比" -> itemView.findViewById<TextView>(R.id.textView_authorityName).background = itemView.context.resources.getDrawable(R.drawable.dddb)
            "客流分析" -> itemView.findViewById<TextView>(R.id.textView_authorityName).background = itemView.context.resources.getDrawable(R.drawable.passenger)
            "店铺库存" -> itemView.findViewById<TextView>(R.id.textView_authorityName).background = itemView.context.resources.getDrawable(R.drawable.dpkc)
            "菜品销量" -> itemView.findViewById<TextView>(R.id.textView_authorityName).background = itemView.context.resources.getDrawable(R.drawable.ranking)
            "营业实况" -> itemView.findViewById<TextView>(R.id.textView_authorityName).background = itemView.context.resources.getDrawable(R.drawable.online)
            "营业月报" -> itemView.findViewById<TextView>(R.id.textView_authorityName).background = itemView.context.resources.getDrawable(R.drawable.monthly)
            "顾客反馈" -> itemView.findViewById<TextView>(R.id.textView_authorityName).background = itemView.context.resources.getDrawable(R.drawable.comment)
        }

        // The lambda captures the position passed to this bind and is replaced each time the view
        // is rebound.
        viewHolder.itemView.setOnClickListener {
            onRvItemClickListener?.onItemClick(position)
        }
    }

    /**
     * Holds no cached views; onBindViewHolder finds children on itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
