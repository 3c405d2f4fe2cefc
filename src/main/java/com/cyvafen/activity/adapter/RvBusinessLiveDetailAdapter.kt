/*
 * Shows a list of account-table rows, one item view per bean, with name, quantity, unit price and
 * a line total. Each row's total is worked out when it is bound, from the price and the
 * whole-number part of the quantity, so it always follows the strings held in orderBeans.
 */
package com.cyvafen.activity.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvafen.R
import com.cyvafen.activity.bean.SelectAccountTableBean
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.item_budetatuls.view.*

class RvBusinessLiveDetailAdapter(var orderBeans : List<SelectAccountTableBean.AccountTableModelBean>) : RecyclerView.Adapter<RvBusinessLiveDetailAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvBusinessLiveDetailAdapter.ViewHolder {
        // Passing false for attachToRoot leaves attaching to RecyclerView, which adds and recycles
        // the row itself.
        val view : View  = LayoutInflater.from(parent.context).inflate(R.layout.item_budetatuls, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is read from orderBeans on each call, so after replacing or changing the list
        // the adapter must be notified before rows refresh.
        return orderBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Appending "" turns the nullable field into a String, so a missing value shows as the
        // text "null" rather than leaving the old text of a recycled row.
        viewHolder.itemView.tv_name.text = orderBeans?.get(position)?.AccountTableName + ""
        viewHolder.itemView.tv_number.text = orderBeans?.get(position)?.AccountTableNum + ""
        viewHolder.itemView.tv_price.text = orderBeans?.get(position)?.AccountDishPrice + ""

        // A null or non-numeric accountDishPrice counts as 0.
        val price = StringUtils.parseDouble(orderBeans?.get(position)?.AccountDishPrice)
        var number : String? = null
        val accountTableNum = orderBeans?.get(position)?.AccountTableNum
        if (accountTableNum != null) {
            // integer part of the quantity
            val strings = accountTableNum.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Only the part before the first dot is kept, so "2.9" gives "2", truncated and not
            // rounded.
            number = strings[0]
        }
        // With a null quantity, number stays null and counts as 0.
        val num = StringUtils.parseInt(number)
        // For example price "12.5" and quantity "3.0": 12.5 × 3 = 37.5, formatted by
        // makeDoubleDecimalTwo.
        val total = StringUtils.makeDoubleDecimalTwo(price * num)

        viewHolder.itemView.tv_zonge.text = "¥" + total
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
