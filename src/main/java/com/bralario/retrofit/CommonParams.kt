package com.bralario.retrofit

import com.cyvafen.activity.MyApp
import com.cyvafen.sys.utlis.Utils

import java.util.ArrayList
import java.util.LinkedHashMap

class CommonParams {

    companion object {
        fun getCommonParams(): Map<String, String> {
            var bean = Utils.Random()
            var map = LinkedHashMap<String, String>()
            map.put("IMEI", Utils.getPhoneIMEI(MyApp.instance?.applicationContext))
            if (bean.t != null) {
                map.put("strVerify", bean.t!!)
            }
            if (bean.d != null) {
                map.put("strVerifyPass", bean.d)
            }
            return map
        }

        fun getCommonParamsList(): List<String> {
            var bean = Utils.Random()
            var list = ArrayList<String>()
            list.add(Utils.getPhoneIMEI(MyApp.instance?.applicationContext))
            if (bean.t != null) {
                list.add(bean.t!!)
            }
            if (bean.d != null) {
                list.add(bean.d)
            }
            return list
        }
    }

}
