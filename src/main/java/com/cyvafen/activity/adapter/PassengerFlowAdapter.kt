/*
 * Draws one row per PassengerFlowBean as six side-by-side TextViews built in code inside the
 * holder's LinearLayout: table count, consumer count, PayMoney per table, PayMoney per consumer,
 * PayMoney and DiscountMoney. The LinearLayout is looked up once when the holder is created. Every
 * bind clears it and adds fresh cells, all sharing one LayoutParams of fixed width and full
 * height. The list is fixed at construction, as nothing here replaces it.
 */
package com.cyvafen.activity.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.PassengerFlowBean
import com.cyvafen.sys.utlis.Utils

import java.text.DecimalFormat

class PassengerFlowAdapter(
    private val mContext: Context,
    private val mDatas: List<PassengerFlowBean>
) : RecyclerView.Adapter<PassengerFlowAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater =
        LayoutInflater.from(mContext)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            mInflater.inflate(R.layout.layout_passenger_flow_item, viewGroup, false)
        val viewHolder =
            ViewHolder(
                view
            )

        viewHolder.LinearLayout_father = view.findViewById(R.id.LinearLayout_father) as LinearLayout


        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val passengerFlowBean: PassengerFlowBean = mDatas.get(position)
        val layoutParams = LinearLayout.LayoutParams(
            Utils.dip2pxTwo(90.0f),
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // With "#.00", values below 1 have no leading zero, so 0.5 shows as ".50". A zero table or
        // consumer count has no average and shows "-".
        val decimalFormat = DecimalFormat("#.00")
        //消费单价
        val unitPrice =
            passengerFlowBean.PayMoney.toDouble() / passengerFlowBean.ConsumerNum.toDouble()
        //平均消费
        val averageConsumption =
            passengerFlowBean.PayMoney.toDouble() / passengerFlowBean.TableNum.toDouble()

        val cells: MutableList<String> = ArrayList()
        cells.add(passengerFlowBean.TableNum)
        cells.add(passengerFlowBean.ConsumerNum)
        // Dividing by a zero count yields Infinity, or NaN when PayMoney is also zero; isFinite
        // catches both.
        cells.add(if (averageConsumption.isFinite()) decimalFormat.format(averageConsumption) else "-")
        cells.add(if (unitPrice.isFinite()) decimalFormat.format(unitPrice) else "-")
        cells.add(passengerFlowBean.PayMoney)
        cells.add(passengerFlowBean.DiscountMoney)



        // A recycled holder still holds the cells of the row it showed before.
        viewHolder.LinearLayout_father?.removeAllViews()
        val size = cells.size
        for (i in 0 until size) {
            val textView = TextView(mContext)
            textView.layoutParams = layoutParams
            textView.gravity = Gravity.CENTER
            textView.text = cells[i]
            // Even positions use monthly_data_bg and odd ones white, applied to each cell rather
            // than to the row.
            if (position % 2 == 0) {
                textView.setBackgroundColor(
                    mContext.resources.getColor(R.color.monthly_data_bg))
            }else{
                textView.setBackgroundColor(
                    mContext.resources.getColor(R.color.white))
            }
            viewHolder.LinearLayout_father?.addView(textView)
        }


    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var LinearLayout_father: LinearLayout? = null
    }
}
