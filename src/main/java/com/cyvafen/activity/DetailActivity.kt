/*
 * Shows a brand's business details for a start-to-end time range. onCreate reads the brand, time
 * tags and shop ID from the launching intent, then gets a PayStyleViewModel and observes its
 * result, query-status and error LiveData. It then calls requestdate to start the query, and each
 * result builds a new DetailAdapter for the list.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.cyvafen.R
import com.cyvafen.activity.adapter.DetailAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.DetailBean
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.viewmodel.PayStyleViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import kotlinx.android.synthetic.main.detaillayout.*

class DetailActivity : KotlinBaseActivity(), View.OnClickListener {

    lateinit var payStyleViewModel: PayStyleViewModel
    private var adapter: DetailAdapter? = null
    lateinit var brandBean: BrandBean
    // Filled from intent extras in onCreate and used for both the header text and the query range.
    private var starttimetag: String = ""
    private var endtimetag: String = ""
    private var shopID: String? = null
    private var detailbeans: DetailBean? = DetailBean()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detaillayout)
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        //顶部工具栏沉浸
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        // Both time extras must be present, because these fields are non-null strings.
        starttimetag = intent.getStringExtra("starttimetag")
        endtimetag = intent.getStringExtra("endtimetag")
        shopID = intent.getStringExtra("shopID")
        imageView_back.visibility = View.VISIBLE
        imageView_back.setOnClickListener(this)

        payStyleViewModel = ViewModelProviders.of(this).get(PayStyleViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(payStyleViewModel)
        payStyleViewModel.baseResultLiveData?.observe(this, Observer {
            //设置内容
            detailbeans = it
            // A new adapter is built on each emission, and a null result sets a null adapter,
            // which clears the list.
            adapter = if (detailbeans != null) DetailAdapter(detailbeans!!, this@DetailActivity) else null
            detil_lv.adapter = adapter
        })
        payStyleViewModel.queryStatusLiveData?.observe(this, getQueryStatusObserver())

        payStyleViewModel.errorMsgLiveData?.observe(this, getErrorMsgObserver())

        // Observers are registered before this request so every emission it causes reaches them.
        requestdate()
        textView_tittle.text = StringUtils.getString(R.string.string_business_details)
        detail_title.text = "$starttimetag--$endtimetag"
    }

    fun requestdate() {
        // Sends only the first ten characters of each tag, so each tag must have at least ten
        // characters or substring throws.
        val starttime = starttimetag.substring(0, 10)
        val endtime = endtimetag.substring(0, 10)
        // A missing shop ID is sent as an empty string.
        payStyleViewModel.getPayStyle(starttime, endtime, shopID ?: "", brandBean.BrandName, brandBean.KeyID)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.imageView_back) {
            this.finish()
        }
    }
}
