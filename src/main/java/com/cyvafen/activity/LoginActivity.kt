/*
 * Reads the chosen brand from the intent and sends the typed user ID and password with that
 * brand's name and KeyID through LoginViewModel. Control runs from the login button to startLogin,
 * and the answer comes back through the view model's baseResultLiveData, which either shows the
 * server's message or opens MainActivity.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle

import com.cyvafen.R
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.LoginBean
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.sys.utlis.StringUtil
import com.cyvafen.sys.utlis.T
import com.cyvafen.viewmodel.LoginViewModel
import com.bralario.util.ImmerBarUtils

import kotlinx.android.synthetic.main.activity_login.*


/**
 * 登录: logs in to the brand picked on the brand list and opens the main screen.
 */
class LoginActivity : KotlinBaseActivity() {
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var brandBean: BrandBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ImmerBarUtils.initImmerBar(this)
        // The cast throws if the extra is absent, so this screen must be started with a BrandBean
        // under this key; the bean is later used for the login call and passed on to MainActivity.
        brandBean = intent.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean
        tv_brand_name.text = brandBean.BrandName

        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        lifecycle.addObserver(loginViewModel)
        // LoginModel reports every reply as success, so the reply's Result decides.
        loginViewModel.baseResultLiveData.observe(this, Observer<LoginBean> {
            if (it == null) return@Observer
            if (!it.Result) {
                T.showShort(this, it.Message)
                return@Observer
            }
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("TRANS_BRAND_BEAN", brandBean)
            // The lists are wrapped in ArrayList so they go into the intent as serializable lists,
            // whatever list type the bean holds.
            intent.putExtra("MenuIDArray", ArrayList(it.MenuIDArray))
            intent.putExtra("AuthorityName", ArrayList(it.AuthorityName))
            intent.putExtra("TRANS_USERNAME", it.UserName)
            startActivity(intent)
        })
        // Error text and loading state go to the base activity's shared observers.
        loginViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        loginViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())

        btn_login.setOnClickListener {
            val userId = et_user_id.text.toString()
            val password = et_password.text.toString()
            // A blank user ID or password only shows a prompt, and no request is sent.
            if (StringUtil.isBlank(userId) || StringUtil.isBlank(password)) {
                T.showShort(this, StringUtil.getString(R.string.string_input_user_password))
            } else {
                loginViewModel.startLogin(userId, password, brandBean.BrandName, brandBean.KeyID)
            }
        }
    }

    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_user_id, R.id.et_password)
    }
}
