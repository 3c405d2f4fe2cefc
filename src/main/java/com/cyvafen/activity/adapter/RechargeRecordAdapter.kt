/*
 * Binds a mutable list of TotalBean records into RecyclerView rows built from
 * layout_recharge_record_item. onCreateViewHolder only inflates the row. onBindViewHolder looks up
 * each TextView by id on every bind and copies member name, card number, integral, money, order
 * source, pay style and pay time as given. Rows alternate between two background colours by
 * position parity, and the bottom divider is hidden on the final row. The list is held by
 * reference, so edits show only after the caller notifies the adapter.
 */
package com.cyvafen.activity.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.TotalBean
import com.bralario.util.StringUtils

class RechargeRecordAdapter(private val mContext: Context, private val mDatas: MutableList<TotalBean>) : RecyclerView.Adapter<RechargeRecordAdapter.ViewHolder>() {

    /**
     * Created once from the constructor context and reused for every row inflation.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while RecyclerView attaches it itself.
        return ViewHolder(mInflater.inflate(R.layout.layout_recharge_record_item, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val bean = mDatas[position]
        // Each lookup uses a safe call, so a row layout without one of these ids simply leaves
        // that field unset.
        viewHolder.itemView.apply {
            findViewById<TextView>(R.id.tv_member_name)?.text = bean.MemberName
            findViewById<TextView>(R.id.tv_card_number)?.text = bean.MemberCardNo
            findViewById<TextView>(R.id.tv_integral)?.text = bean.PresentIntegral
            findViewById<TextView>(R.id.tv_recharge_money)?.text = bean.Money
            findViewById<TextView>(R.id.tv_device_type)?.text = bean.OrderFrom
            findViewById<TextView>(R.id.tv_pay_type)?.text = bean.PayStyle
            findViewById<TextView>(R.id.tv_pay_time)?.text = bean.PayTime

            // alternate row background colors
            if (position % 2 == 0) {
                // Even positions such as 0, 2 and 4 get alpha_gray_white; odd positions fall
                // through to white.
                findViewById<LinearLayout>(R.id.ll_root)?.setBackgroundColor(StringUtils.getColor(R.color.alpha_gray_white))
            } else {
                findViewById<LinearLayout>(R.id.ll_root)?.setBackgroundColor(StringUtils.getColor(R.color.white))
            }
            // no divider below the last row
            if (position == mDatas.size - 1) {
                findViewById<ImageView>(R.id.iv_bottom_line)?.visibility = View.GONE
            } else {
                // With 5 items only position 4 hides the line; the other rows set VISIBLE
                // explicitly because a recycled view may still carry GONE from an earlier bind.
                findViewById<ImageView>(R.id.iv_bottom_line)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Caches no child views; binding finds them on itemView each time.
     */
    class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView)
}
