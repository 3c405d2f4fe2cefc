/*
 * Declares the backend endpoints as a Retrofit interface. GetRetrofitService turns it into a proxy
 * whose methods return RxJava Observables parsed by the Gson converter. Every method starts with
 * IMEI, strVerify and strVerifyPass, the values CommonParams produces in that order. GET methods
 * send arguments as @Query pairs in the URL, while POST methods carry @FormUrlEncoded so that
 * @Field arguments go into a form body. Retrofit drops a query or field whose argument is null.
 * The wire name comes from the annotation, not the Kotlin parameter, e.g. getPayStyle sends
 * strFormDate as StartTime.
 */
package com.bralario.retrofit

import com.cyvafen.activity.bean.ClintBean
import com.cyvafen.activity.bean.ContrastBean
import com.cyvafen.activity.bean.DetailBean
import com.cyvafen.activity.bean.GetManyShop
import com.cyvafen.activity.bean.GetShopREalTimeInventoryBean
import com.cyvafen.activity.bean.LoginBean
import com.cyvafen.activity.bean.OneShopbean
import com.cyvafen.activity.bean.PassengerFlowBean
import com.cyvafen.activity.bean.RechargeRecordBean
import com.cyvafen.activity.bean.SelectAccountTableBean
import com.cyvafen.activity.bean.SelectDayReportBean
import com.cyvafen.activity.bean.SelectShopBean
import com.cyvafen.activity.bean.SelectVersionBean
import com.cyvafen.activity.bean.ShopDetailBean
import com.cyvafen.activity.bean.ShopMapBean
import com.cyvafen.activity.bean.SingleShopAnalysisBean
import com.cyvafen.activity.bean.SubBrandBean
import com.cyvafen.activity.bean.TimeAnalysisDetailBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

//调用url
interface RetrofitService {


    //查询门店列表（登陆）
    @GET("Login")
    fun startLogin(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?, @Query("strVerifyPass") strVerifyPass: String?,
                   @Query("strUserID") strUserID: String?, @Query("strUserPWD") strUserPWD: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") id: String?)
            : Observable<LoginBean>


    //查询版本信息
    @GET("SelectVersion")
    fun getSelectVersion(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?, @Query("strVerifyPass") strVerifyPass: String?,
                         @Query("strMemberCardNo") strMemberCardNo: String?, @Query("strPlatform") strPlatform: String?)
            : Observable<SelectVersionBean>


    //查询桌台状态
    @GET("SelectTableState")
    fun queryTableStateUrl(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                           @Query("strVerifyPass") strVerifyPass: String?, @Query("organizationno") organizationno: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
            : Observable<com.cyvafen.activity.bean.SelectTableBean>


    //查询门店桌台信息
    @GET("GetTableInf")
    fun getTableMapInfo(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                        @Query("strVerifyPass") strVerifyPass: String?, @Query("organizationno") organizationno: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
            : Observable<ShopMapBean>

    //查询桌台上单
    @GET("GetAccount")
    fun getTableUseSituation(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                             @Query("strVerifyPass") strVerifyPass: String?, @Query("organizationno") organizationno: String?, @Query("strTableNo") strTableNo: String?
                             , @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
            : Observable<com.cyvafen.activity.bean.TableUseSituationBean>


    //营业信息接口
    @GET("GetShopBusinessSituation")
    fun getShopBussinessSituation(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                                  @Query("strVerifyPass") strVerifyPass: String?, @Query("StartTime") startTime: String?,
                                  @Query("EndTime") endTime: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?, @Query("Days") Days: String?, @Query("ShopID") ShopID: String?)
            : Observable<SelectShopBean>

    /**
     * Takes only the three common values, with no brand, shop or date filter. As with every method
     * here, the returned Observable makes the HTTP call only when subscribed, and each new
     * subscription sends a new request.
     */
    @GET("GetSubBrand")
    fun getSubbrand(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                    @Query("strVerifyPass") strVerifyPass: String?): Observable<SubBrandBean>




    //接口，合并报表
    @FormUrlEncoded
    @POST("SelectDayReport")
    fun getMonthlyReport(@Field("IMEI") imei: String?, @Field("strVerify") strVerify: String?, @Field("strVerifyPass") strVerifyPass: String?,
                         @Field("strYear") strYear: String?, @Field("strMonth") strMonth: String?, @Field("strBrandName") strBrandName: String?, @Field("strBrandID") strBrandID: String?, @Field("strShoplist") strShoplist: String?)
            : Observable<List<SelectDayReportBean>>


    //充值记录接口
    @GET("SelectTopMoneyRecord")
    fun getRechargeRecord(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                          @Query("strVerifyPass") strVerifyPass: String?, @Query("strFormDate") strFormDate: String?,
                          @Query("strEndDate") strEndDate: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
            : Observable<RechargeRecordBean>


    //门店实时库存接口
    @GET("GetShopRealTimeInventory")
    fun getStoreInventory(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                          @Query("strVerifyPass") strVerifyPass: String?, @Query("organizationno") organizationno: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
            : Observable<GetShopREalTimeInventoryBean>


    //接口，客流分析
    @FormUrlEncoded
    @POST("SelectConsumerAnalysis")
    fun startPassengerFlowAnalysis(@Field("IMEI") imei: String?, @Field("strVerify") strVerify: String?, @Field("strVerifyPass") strVerifyPass: String?,
                                   @Field("strFormDate") strFormDate: String?, @Field("strEndDate") strEndDate: String?, @Field("strShop") strShop: String?, @Field("strBrandName") strBrandName: String?, @Field("strBrandID") strBrandID: String?)
            : Observable<List<PassengerFlowBean>>

    //查询桌台消费详情
    @GET("SelectAccountTable")
    fun startQueryTableDetail(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?, @Query("strVerifyPass") strVerifyPass: String?,
                              @Query("organizationno") organizationno: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?, @Query("strTableNo") strTableNo: String?)
            : Observable<SelectAccountTableBean>

    //出品速度接口
    @GET("GetTurnover")
    fun getTimeAnalysisDetail(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?, @Query("strVerifyPass") strVerifyPass: String?,
                              @Query("date") date: String?, @Query("strOrganizationNo") organizationno: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
            : Observable<TimeAnalysisDetailBean>


    //付款方式接口
    @GET("GetPayStyleMoney")
    fun getPayStyle(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?, @Query("strVerifyPass") strVerifyPass: String?,
                    @Query("StartTime") strFormDate: String?, @Query("EndTime") strEndDate: String?, @Query("ShopID") ShopID: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
            : Observable<DetailBean>


    //商品点积接口
    @FormUrlEncoded
    @POST("SelectSaleDish")
    fun getFoodRank(@Field("IMEI") imei: String?, @Field("strVerify") strVerify: String?, @Field("strVerifyPass") strVerifyPass: String?,
                    @Field("strFormDate") strFormDate: String?, @Field("strEndDate") strEndDate: String?, @Field("strShop") strShop: String?, @Field("strBrandName") strBrandName: String?, @Field("strBrandID") strBrandID: String?)
            : Observable<List<com.cyvafen.activity.bean.FoodRankingBean>>

    //营业情况详情接口
    @GET("GetShopOperationComparison")
    fun getShopOperationComparison(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                                   @Query("strVerifyPass") strVerifyPass: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?, @Query("StartTime") StartTime: String?
                                   , @Query("EndTime") EndTime: String?, @Query("ShopID") shopID: String?)
            : Observable<ContrastBean>

    //单店趋势（本月/上月）接口
    @GET("GetOneShopOperationComparison")
    fun getSingleStoreTrending(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                               @Query("strVerifyPass") strVerifyPass: String?, @Query("StartTime") strStartTime: String?
                               , @Query("EndTime") strEndTime: String?, @Query("ShopID") shopID: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
            : Observable<OneShopbean>

    //单店营业情况接口
    @GET("GetSingleStoreChart")
    fun getSingleStoreTrendingDayDate(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                                      @Query("strVerifyPass") strVerifyPass: String?, @Query("StartTime") strStartTime: String?
                                      , @Query("EndTime") strEndTime: String?, @Query("ShopID") shopID: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
            : Observable<OneShopbean>


    //单店流量分析
    @GET("SelectConsumerAnalysisNew")
    fun getSingleShopFlowAnalysis(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                                  @Query("strVerifyPass") strVerifyPass: String?, @Query("organizationno") organizationno: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
             : Observable<SingleShopAnalysisBean>


    //接口：查询整体营业额情况接口
    @GET("GetManyShopOperationComparison")
    fun startMultiShopCompare(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?,
                              @Query("strVerifyPass") strVerifyPass: String?, @Query("YearAndMonth") YearAndMonth: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?, @Query("ShopID") shopID: String?)
            : Observable<GetManyShop>

    /**
     * 查看详情接口
     */
    @GET("SelectConsumerAnalysisAll")
    fun getBusinessDetail(@Query("IMEI") imei: String?, @Query("strVerify") strVerify: String?, @Query("strVerifyPass") strVerifyPass: String?,
                         @Query("dateS") strFormDate: String?, @Query("dateE") strEndDate: String?, @Query("strOrganizationNo") strShop: String?, @Query("strBrandName") strBrandName: String?, @Query("strBrandID") strBrandID: String?)
            :Observable<ShopDetailBean>

    @FormUrlEncoded
    @POST("CustomerFeedback")
    fun getCustomerFeedBack(@Field("IMEI") imei: String?, @Field("strVerify") strVerify: String?,
                     @Field("strVerifyPass") strVerifyPass: String?, @Field("strFormDate") strFormDate: String?,
                     @Field("strEndDate")strEndDate: String?, @Field("strShop") strShop: String?,
                     @Field("strBrandName") strBrandNa: String?, @Field("strBrandID") strBrandID: String?): Observable<List<ClintBean>>
}
