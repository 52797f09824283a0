/*
 * Declares the Retrofit endpoints. The paths have no leading slash, so they resolve under the base
 * URL's path; Retrofit also rejects a base URL that lacks a trailing "/". Form POSTs send their
 * fields in declared order. The wallet reply reuses UserLogin, and the key check and password
 * change share AddMoney.
 */
package com.renvezo.user.api.files;

import com.renvezo.user.api.response.AddMoney;
import com.renvezo.user.api.response.ChartRow;
import com.renvezo.user.api.response.Games;
import com.renvezo.user.api.response.KsStatus;
import com.renvezo.user.api.response.Services;
import com.renvezo.user.api.response.UserLogin;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's API, relative to SplashActivity.baseUrl.
 */
public interface MyApi {

    /**
     * Sent as a form body, for example mobile=9000000001&pass=secret, which LoginTest compares
     * exactly.
     */
    @FormUrlEncoded
    @POST("login")
    Call<UserLogin> userLogin(@Field("mobile") String mobile, @Field("pass") String pass);

    @GET("games")
    Call<List<Games>> getGamesNames();

    @GET("stargames")
    Call<List<Games>> getGamesStar();

    /**
     * ABActivityTest expects today's date here in dd-MM-yyyy form.
     */
    @GET("userdata")
    Call<Services> getUserData(@Query("date") String date);

    /**
     * Only status, wallet and message are filled; a refused mobile comes back with status "false"
     * and a message.
     */
    @GET("wallet")
    Call<UserLogin> getWallet(@Query("mobile") String mobile);

    @GET("ksstatus")
    Call<KsStatus> getKsStatus();

    @GET("results")
    Call<List<ChartRow>> getResults(@Query("oid") String oid);

    @FormUrlEncoded
    @POST("verifykey")
    Call<AddMoney> verifyKey(@Field("mobile") String mobile, @Field("key") String key);

    /**
     * androidid is sent last, so LoginTest matches only the fixed prefix of the body.
     */
    @FormUrlEncoded
    @POST("changepassword")
    Call<AddMoney> changePassword(@Field("mobile") String mobile, @Field("pass") String pass,
                                  @Field("key") String key, @Field("androidid") String androidId);
}
