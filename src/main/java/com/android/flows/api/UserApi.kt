package com.android.flows.api

import com.android.flows.model.CountryData
import com.android.flows.model.LoginModel
import com.android.flows.model.MainData.MainDataModel
import com.android.flows.model.chat.ChatMain
import com.android.flows.model.fq.FaqMain
import com.android.flows.model.masterintro.MasterIntroMain
import com.android.flows.model.mastervideos.MasterVideoMain
import com.android.flows.model.search.SettingMain
import com.android.flows.model.video.VideoMain
import com.google.gson.JsonObject
import java.util.ArrayList
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit interface. Each relative path resolves against the base URL of whichever RestClient
 * proxy is used.
 */
interface UserApi {

    @GET("getloginvideo")
    fun getVideo(): Call<JsonObject>

    @FormUrlEncoded
    @POST("view")
    fun getData(@Header("myToken") myToken: String,
                @Field("token") token: String,
                @Field("username") userName: String?,
                @Field("password") password: String?): Call<MainDataModel>

    @FormUrlEncoded
    @POST("searchtrades")
    fun search(@Field("token") hashKey: String, @Field("username") userName: String,
               @Field("password") password: String, @Query("name") name: String,
               @Query("time") sortOrder: String, @Query("selectsymbol") selectsymbol: String,
               @Query("ac") ac: String, @Query("page") page: String, @Query("tt") tt: String,
               @Query("td") timeOfD: String
    ): Call<MainDataModel>

    @FormUrlEncoded
    @POST("logout")
    fun logout(@Field("token") hashKey: String, @Field("username") userName: String?,
               @Field("password") password: String?, @Field("deviceToken") deviceToken: String,
               @Field("deviceType") deviceType: String): Call<LoginModel>

    @FormUrlEncoded
    @POST("login")
    fun login(@Field("token") hashKey: String, @Field("Username") userName: String?,
              @Field("Password") password: String?, @Field("deviceToken") deviceToken: String?,
              @Field("deviceType") deviceType: String, @Field("myDevice") myDevice: String?,
              @Field("myOS") myOS: String, @Field("myAppVersion") myAppVersion: String): Call<LoginModel>
    @FormUrlEncoded
    @POST("Notificationsettings")
    fun getSetting(@Field("token") token: String,@Field("username") userName: String?,
                   @Field("password") password: String?): Call<com.android.flows.model.setting.SettingMain>

    @FormUrlEncoded
    @POST("updateNotificationsettings")
    fun updateSetting(@Field("token") token: String,@Field("username") userName: String?,
                      @Field("password") password: String?,
                      @Field("phoneSubscription") phoneSubscription: Boolean,
                      @Field("emailSubscription") emailSubscription: Boolean,
                      @Field("tt") tt: ArrayList<String>?,
                      @Field("ts") ts: ArrayList<String>?,
                      @Field("timeOfD") timeOfD: ArrayList<String>?,
                      @Field("alertTypes") alertTypes: ArrayList<String>
    ): Call<com.android.flows.model.setting.SettingMain>

    @FormUrlEncoded
    @POST("faqs")
    fun getFaq(@Field("token") hashKey: String): Call<FaqMain>


    @FormUrlEncoded
    @POST("searchtradesparams/v2")
    fun getSearchSetting(@Field("token") hashKey: String): Call<SettingMain>

    /**
     * page travels in the URL query while the other values go in the body.
     */
    @FormUrlEncoded
    @POST("videoTypes")
    fun getMasterVideos(@Field("token") hashKey: String,
                        @Field("username") userName: String,
                        @Query("page") page: String,
                       @Field("type") type: String,
                        @Field("languageName") languageName: String
    ): Call<MasterVideoMain>

    @FormUrlEncoded
    @POST("getintrovideos")
    fun getMasterIntroVideos(@Field("token") hashKey: String,
                        @Field("username") userName: String?
    ): Call<MasterIntroMain>

    @FormUrlEncoded
    @POST
    fun getPreviousChat(@Url url: String, @Field("token") hashKey: String,
                        @Field("username") userName: String): Call<ChatMain>

    @GET()
    fun getCountry(@Url url: String):Call<CountryData>

    @GET("swipetrade/videos")
    fun getVideos():Call<VideoMain>

    @FormUrlEncoded
    @POST("post")
    fun deleteData(
            @Field("token") token: String, @Field("username") userName: String,
            @Field("password") password: String, @Field("action") action: String,
            @Field("storyID") storyID: String
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("emailsubscriptionstatus/unsubscribe")
    fun unsubscribeEmail(@Field("token") token: String, @Field("username") userName: String,
               @Field("password") password: String
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("emailsubscriptionstatus")
    fun getEmailSubscriptions(@Field("token") token: String, @Field("username") userName: String,
               @Field("password") password: String
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("emailsubscriptionstatus/subscribe")
    fun subscribeEmail(@Field("token") token: String, @Field("username") userName: String,
               @Field("password") password: String
    ): Call<JsonObject>
}
