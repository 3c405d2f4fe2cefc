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


    // Rows are inflated with attachToRoot false because the RecyclerView attaches them itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvCustomerResponseAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_client_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return clintBeans.size
    }

    // Every field is written in both branches. This way a recycled row never keeps text from the
    // item it showed before. A null or empty field shows the string_empty resource instead.
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val clintBean = clintBeans.get(position)
        if (!TextUtils.isEmpty(clintBean.shopName)) {
            // The ?.let leaves the field untouched when the view lookup gives null, rather than
            // throwing.
            viewHolder.itemView.tv_shop_name?.let { it.text = clintBean.shopName }
        } else {
            viewHolder.itemView.tv_shop_name?.let { it.text = StringUtils.getString(R.string.string_empty) }
        }
        if (!TextUtils.isEmpty(clintBean.userName)) {
            viewHolder.itemView.tv_customer_name?.let { it.text = clintBean.userName }
        } else {
            viewHolder.itemView.tv_customer_name?.let { it.text = StringUtils.getString(R.string.string_empty) }
        }
        if (!TextUtils.isEmpty(clintBean.tel)) {
            viewHolder.itemView.tv_phone_number?.let { it.text = clintBean.tel }
        } else {
            viewHolder.itemView.tv_phone_number?.let { it.text = StringUtils.getString(R.string.string_empty) }
        }
        if (!TextUtils.isEmpty(clintBean.time)) {
            viewHolder.itemView.tv_time?.let { it.text = clintBean.time }
        } else {
            viewHolder.itemView.tv_time?.let { it.text = StringUtils.getString(R.string.string_empty) }
        }
        if (!TextUtils.isEmpty(clintBean.content)) {
            viewHolder.itemView.tv_comment?.let { it.text = clintBean.content }
        } else {
            viewHolder.itemView.tv_comment?.let { it.text = StringUtils.getString(R.string.string_empty) }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


}
