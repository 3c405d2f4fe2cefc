/*
 * Builds the values that every RetrofitService call takes first: the device IMEI, then bean.T and
 * bean.D from a fresh Utils.Random() result, each added only when non-null.
 */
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
            if (bean.T != null) {
                map.put("strVerify", bean.T!!)
            }
            if (bean.D != null) {
                map.put("strVerifyPass", bean.D!!)
            }
            return map
        }

        /**
         * Positional twin of getCommonParams. When bean.T is null the list shrinks to two items,
         * so index 1 then holds bean.D rather than bean.T.
         */
        fun getCommonParamsList(): List<String> {
            var bean = Utils.Random()
            var list = ArrayList<String>()
            list.add(Utils.getPhoneIMEI(MyApp.instance?.applicationContext))
            if (bean.T != null) {
                list.add(bean.T!!)
            }
            if (bean.D != null) {
                list.add(bean.D!!)
            }
            return list
        }
    }

}
