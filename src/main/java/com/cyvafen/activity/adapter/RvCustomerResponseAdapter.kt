/*
 * Binds a list of client feedback entries to item rows, showing shop name, customer name, phone,
 * time and comment. Each field falls back to the shared empty-string resource when its value is
 * null or empty.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.cyvafen.activity.bean.ClintBean
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.layout_client_item.view.*

class RvCustomerResponseAdapter(var clintBeans: ArrayList<ClintBean>) : RecyclerView.Adapter<RvCustomerResponseAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvCustomerResponseAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_client_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return clintBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The bean is fetched once and reused for all five fields.
        val clintBean = clintBeans.get(position)
        // TextUtils.isEmpty is true for both null and "", so either case takes the placeholder
        // branch. Every field is set in both branches, so a recycled row never keeps text from its
        // previous client.
        if (!TextUtils.isEmpty(clintBean.ShopName)) {
            // The safe call skips the field if the synthetic lookup finds no such view in the
            // inflated layout, and the next field is still bound.
            viewHolder.itemView.tv_shop_name?.let { it.text = clintBean.ShopName }
        } else {
            // The placeholder comes from R.string.string_empty through StringUtils.getString.
            viewHolder.itemView.tv_shop_name?.let { it.text = StringUtils.getString(R.string.string_empty) }
        }
        if (!TextUtils.isEmpty(clintBean.UserName)) {
            viewHolder.itemView.tv_customer_name?.let { it.text = clintBean.UserName }
        } else {
            viewHolder.itemView.tv_customer_name?.let { it.text = StringUtils.getString(R.string.string_empty) }
        }
        if (!TextUtils.isEmpty(clintBean.Tel)) {
            viewHolder.itemView.tv_phone_number?.let { it.text = clintBean.Tel }
        } else {
            viewHolder.itemView.tv_phone_number?.let { it.text = StringUtils.getString(R.string.string_empty) }
        }
        if (!TextUtils.isEmpty(clintBean.Time)) {
            viewHolder.itemView.tv_time?.let { it.text = clintBean.Time }
        } else {
            viewHolder.itemView.tv_time?.let { it.text = StringUtils.getString(R.string.string_empty) }
        }
        if (!TextUtils.isEmpty(clintBean.Content)) {
            viewHolder.itemView.tv_comment?.let { it.text = clintBean.Content }
        } else {
            viewHolder.itemView.tv_comment?.let { it.text = StringUtils.getString(R.string.string_empty) }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


}
