/*
 * Supplies list rows for an optional list of UserMenuProvince entries, each showing the entry's
 * ProvinceName and a tick image that is visible only while the entry's isSelect flag is true.
 * getView inflates select_shop_item only when no reusable row is given. It caches the row's two
 * child views in a ListViewHolder kept in the view's tag, and setContentView then fills that
 * holder for the requested position. A null list behaves like an empty one. setSelector stores an
 * index and asks the attached list to rebind its rows.
 */
package com.cyvafen.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.UserMenuProvince

class ProvinceAdapter(private val menuIDArray: List<UserMenuProvince>?,
                      private val context: Context) : BaseAdapter() {
    private val mInflater: LayoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Holds -1 until setSelector is first called.
     */
    private var selector = -1

    override fun getCount(): Int {
        // A null list yields 0, so the list shows no rows and getView is not asked for any.
        return menuIDArray?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        // Returns null when the list is null; on a non-null list an out-of-range position throws
        // from List.get.
        return menuIDArray?.get(position)
    }

    override fun getItemId(position: Int): Long {
        // The row position doubles as the id, so an id follows the slot rather than the province
        // if the list is reordered.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        val listViewHolder: ListViewHolder
        // No reusable row means inflating one and caching its holder in tag; a recycled row
        // instead reads back the holder saved earlier, avoiding repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_shop_item, null)

            listViewHolder = getListViewHolder(convertView)
            convertView!!.tag = listViewHolder
        } else {
            listViewHolder = convertView.tag as ListViewHolder
        }
        // Binding runs on both paths so a recycled row never keeps the text or tick of its
        // previous position.
        setContentView(listViewHolder, position)

        return convertView
    }

    private fun setContentView(viewHolder: ListViewHolder?, position: Int) {
        // Guards against a null or empty list before indexing; positions come from getView, which
        // is driven by getCount.
        if (menuIDArray!=null && menuIDArray.size > 0) {
            val province = menuIDArray[position]
            viewHolder?.textView_name?.setText(province.ProvinceName)
            // INVISIBLE rather than GONE keeps the tick's space, so row text stays aligned whether
            // or not the entry is ticked.
            if (province.isSelect) {
                viewHolder?.imageView_tick?.visibility = View.VISIBLE
            } else {
                viewHolder?.imageView_tick?.visibility = View.INVISIBLE
            }
        }
    }

    inner class ListViewHolder {
        /**
         * Both views are nullable and written through safe calls, so a layout missing either id
         * just skips that part of the row.
         */
        var textView_name: TextView? = null
        var imageView_tick: ImageView? = null
    }

    private fun getListViewHolder(convertView: View): ListViewHolder {
        val holder = ListViewHolder()
        holder.textView_name = convertView.findViewById(R.id.textView_name)
        holder.imageView_tick = convertView.findViewById(R.id.imageView_tick)

        return holder
    }

    /**
     * 设置选择项
     *
     * @param selector
     */
    fun setSelector(selector: Int) {
        this.selector = selector
        // Makes the attached list call getView again for visible rows.
        notifyDataSetChanged()
    }
}
