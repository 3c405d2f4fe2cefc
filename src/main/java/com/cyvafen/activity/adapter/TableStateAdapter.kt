/*
 * Fills each row of a list view with one table's state: its name, a slash-prefixed type and a
 * status icon. getView inflates table_state_item only when no recycled row is passed in, and
 * caches that row's three views in a ListViewHolder kept in the view tag. setContentView then
 * writes the bean at that position into them. The icon is chosen by comparing TableStatus with
 * five string resources, and each status has a second icon variant.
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
import com.cyvafen.activity.bean.TableStateBean
import com.bralario.util.StringUtils

/**
 * The list may be null; every method reads it through a null check, so a null list shows no rows.
 */
class TableStateAdapter(private val tableStateList: List<TableStateBean>?, private val context: Context) : BaseAdapter() {
    private val mInflater: LayoutInflater = context.getSystemService(Context.
            LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return tableStateList?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        // Returns null for a null list; a position outside the list throws from the list's get.
        return tableStateList?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view: View
        val viewHolder: ListViewHolder
        if (convertView == null) {
            view = mInflater.inflate(R.layout.table_state_item, null)

            viewHolder = getListViewHolder(view)
            // Storing the holder in the tag lets recycled rows reuse it instead of looking the
            // views up again.
            view.tag = viewHolder
        } else {
            view = convertView
            // The cast assumes the recycled view was inflated and tagged by the branch above.
            viewHolder = view.tag as TableStateAdapter.ListViewHolder
        }
        //向ListView的每个数据项中填充数据
        setContentView(viewHolder, position)
        return view
    }

    //填充数据项内容
    private fun setContentView(viewHolder: ListViewHolder?, i: Int) {
        if (tableStateList != null && tableStateList.size > 0) {
            val tableStateBean = tableStateList[i]
            // A name of four or more characters with no digit is cut to its first four characters
            // plus a dot, so ABCDEF shows as ABCD.; a name with any digit, or shorter than four,
            // is shown whole.
            if (tableStateBean.TableName.length >= 4) {
                if (tableStateBean.TableName.contains("0") || tableStateBean.TableName.contains("1") || tableStateBean.TableName.contains("2") || tableStateBean.TableName.contains("3") || tableStateBean.TableName.contains("4") || tableStateBean.TableName.contains("5") || tableStateBean.TableName.contains("6") || tableStateBean.TableName.contains("7")
                        || tableStateBean.TableName.contains("8") || tableStateBean.TableName.contains("9") || tableStateBean.TableName.contains("0")) {
                    viewHolder?.textView_tableName?.text = tableStateBean.TableName

                } else {
                    //不含数字的长台名截取前4个字符
                    viewHolder?.textView_tableName?.text = StringBuilder().append(tableStateBean.TableName.substring(0, 4)).append(".").toString()
                }
            } else {
                viewHolder?.textView_tableName?.text = tableStateBean.TableName
            }

            // The type follows the name, prefixed by a slash.
            viewHolder?.textView_Name?.text = "/"+tableStateBean.TableType
            val status = tableStateBean.TableStatus
            // Status matching is exact text equality with string resources; a status matching none
            // of the five sets no image, so a recycled row keeps the previous row's icon.
            if (status == StringUtils.getString(R.string.string_empty_table)) {
                //空台
                if (StringUtils.getString(R.string.string_negative) == tableStateBean.IsSpecialTable) {
                    viewHolder?.imageView_state?.setImageResource(R.drawable.kongtai)
                } else {
                    viewHolder?.imageView_state?.setImageResource(R.drawable.kongtai1)
                }
            } else if (status == StringUtils.getString(R.string.string_table_not_order)) {
                //未点
                if (StringUtils.getString(R.string.string_negative) == tableStateBean.IsSpecialTable) {
                    viewHolder?.imageView_state?.setImageResource(R.drawable.weidian)
                } else {
                    viewHolder?.imageView_state?.setImageResource(R.drawable.weidian1)
                }

            } else if (status == StringUtils.getString(R.string.string_table_ordered)) {
                //已点
                if (StringUtils.getString(R.string.string_negative) == tableStateBean.IsSpecialTable) {
                    viewHolder?.imageView_state?.setImageResource(R.drawable.yidian)
                } else {
                    viewHolder?.imageView_state?.setImageResource(R.drawable.yidian1)
                }

            } else if (status == StringUtils.getString(R.string.string_table_pre_order)) {
                //预定
                if (StringUtils.getString(R.string.string_negative) == tableStateBean.IsSpecialTable) {
                    viewHolder?.imageView_state?.setImageResource(R.drawable.yuding)
                } else {
                    viewHolder?.imageView_state?.setImageResource(R.drawable.yuding1)
                }
            } else if (status == StringUtils.getString(R.string.string_dirty_table)) {
                //脏台
                if (StringUtils.getString(R.string.string_negative) == tableStateBean.IsSpecialTable) {
                    viewHolder?.imageView_state?.setImageResource(R.drawable.zangtai)
                } else {
                    viewHolder?.imageView_state?.setImageResource(R.drawable.zangtai1)
                }

            }
        }

    }

    //初始化各组件UI对象
    private fun getListViewHolder(convertView: View): ListViewHolder {
        // Called once per newly inflated row; the looked-up views stay in the holder for the row's
        // lifetime.
        val listViewHolder = ListViewHolder()
        listViewHolder.textView_tableName = convertView.findViewById<TextView>(R.id.textView_tableName)
        listViewHolder.textView_Name = convertView.findViewById<TextView>(R.id.textView_Name)
        listViewHolder.imageView_state = convertView.findViewById<ImageView>(R.id.imageView_state)
        return listViewHolder
    }

    /**
     * Fields start null until getListViewHolder assigns them, and every write in setContentView
     * goes through safe calls.
     */
    inner class ListViewHolder {
        var textView_tableName: TextView? = null
        var textView_Name: TextView? = null
        var imageView_state: ImageView? = null
    }

}
