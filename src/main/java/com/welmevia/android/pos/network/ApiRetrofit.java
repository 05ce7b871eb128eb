/*
 * Declares the backend HTTP endpoints as a Retrofit interface: customer registration, device and
 * licence checks, subscriptions, feedback, database backup and restore, and report uploads. Each
 * method returns an unexecuted Call, which the caller runs with execute() or enqueue(). Paths are
 * relative to the base URL of the Retrofit instance that builds the interface. Arguments travel in
 * three ways: @Body objects serialized by the configured converter, form-encoded fields, or
 * multipart parts.
 */
package com.welmevia.android.pos.network;

import com.welmevia.android.pos.database.model.StarGroup;
import com.welmevia.android.pos.database.model.StarLink;
import com.welmevia.android.pos.information.AppUpdateRequest;
import com.welmevia.android.pos.information.Feedback;
import com.welmevia.android.pos.information.Registration;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.information.wrapper.CodeResendRequest;
import com.welmevia.android.pos.information.wrapper.DeviceRequest;
import com.welmevia.android.pos.information.wrapper.SubscriptionWrapper;
import com.welmevia.android.pos.information.wrapper.UserWrapper;
import com.welmevia.android.pos.information.wrapper.VerifyRequest;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiRetrofit {

    @POST("customer/register")
    Call<Subscription> register(@Body Subscription subscription);

    /**
     * Unlike register, this reply is decoded into a raw HashMap, so its keys and value types are
     * unchecked and callers must cast what they read.
     */
    @POST("customer/subscribe")
    Call<HashMap> registerDevice(@Body Subscription subscription);


    @POST("customer/checkDevice")
    Call<Subscription> checkDevice(@Body DeviceRequest request);

    @POST("customer/feedback")
    Call<Feedback> giveFeedback(@Body Feedback feedback);

    /**
     * The response body has no declared model.
     */
    @PUT("customer/resend")
    Call<ResponseBody> resendCode(@Body CodeResendRequest codeResendRequest);

    @GET("customer/demo")
    Call<UserWrapper> demoCustomer();

    @PUT("customer/verify")
    Call<Subscription> verify(@Body VerifyRequest verifyRequest);

    /**
     * Both parts are RequestBody values, so the caller sets each part's media type when building
     * them, and the reply stays an unparsed ResponseBody.
     */
    @Multipart
    @POST("admin/verifyCode")
    Call<ResponseBody> verifyCode(@Part("code") RequestBody code, @Part("uid") RequestBody uid);

    @POST("customer/registrationInfo")
    Call<Registration> getRegistrationInfoByUser(@Body UserWrapper userWrapper);

    /**
     * starId goes in the URL query string rather than the body, so this POST sends no request
     * body.
     */
    @POST("starman/getStarGroup")
    Call<StarGroup> getStarGroup(@Query("starId") String starId);

    @POST("starman/getStarLinks")
    Call<List<StarLink>> getStarLinks(@Query("starId") String starId);

    @FormUrlEncoded
    @POST("customer/restoreDB")
    Call<ResponseBody> restoreDB(@Field("uid") String uid);

    /**
     * The file part has no name in its annotation, so the MultipartBody.Part passed in must carry
     * its own form-data name, such as one built by MultipartBody.Part.createFormData.
     */
    @Multipart
    @POST("customer/backupDB")
    Call<ResponseBody> backupDB(@Part("uid") RequestBody uid, @Part MultipartBody.Part files);

    @Multipart
    @POST("customer/feedbackScreenshot")
    Call<ResponseBody> feedbackScreenshot(@Part("uid") RequestBody uid, @Part MultipartBody.Part files);

    /**
     * The deviceId argument is sent under the field name uid.
     */
    @FormUrlEncoded
    @POST("customer/checkLicenseInfo")
    Call<Subscription> checkLicenseType(@Field("uid") String deviceId);

    @POST("customer/updateAppVersion")
    Call<ResponseBody> upadateVersion(@Body AppUpdateRequest appUpdateRequest);

    @POST("starman/activateStarLinks")
    Call<List<StarLink>> activateStarLinks(@Query("userId") String userId, @Query("starId") String starId);

    @PUT("customer/extendSubscription")
    Call<Subscription> extendSubscription(@Body SubscriptionWrapper wrapper);

    @FormUrlEncoded
    @POST("customer/subscriptions")
    Call<List<Subscription>> findAllSubscriptions(@Field("uid") String uid);

    /*------------------------------Call for star man apis--------------------------------*/

    @Multipart
    @POST("starman/uploadSaleReport")
    Call<ResponseBody> uploadSaleReport(@Part("user_id") RequestBody user_id, @Part("type") RequestBody type, @Part MultipartBody.Part files);

    /**
     * Each upload method here takes the same user_id and type parts plus one file part, and they
     * differ only in their path.
     */
    @Multipart
    @POST("starman/uploadPurchaseReport")
    Call<ResponseBody> uploadPurchaseReport(@Part("user_id") RequestBody user_id, @Part("type") RequestBody type, @Part MultipartBody.Part files);

    @Multipart
    @POST("starman/uploadStockReport")
    Call<ResponseBody> uploadStockReport(@Part("user_id") RequestBody user_id, @Part("type") RequestBody type, @Part MultipartBody.Part files);

    @Multipart
    @POST("starman/uploadOstReport")
    Call<ResponseBody> uploadOutstandingReport(@Part("user_id") RequestBody user_id, @Part("type") RequestBody type, @Part MultipartBody.Part files);

    @Multipart
    @POST("starman/uploadFinancialReport")
    Call<ResponseBody> uploadFinancialReport(@Part("user_id") RequestBody user_id, @Part("type") RequestBody type, @Part MultipartBody.Part files);

    /**
     * Both values go in the query string and the raw ResponseBody is returned, so the caller reads
     * the bytes itself.
     */
    @POST("starman/downloadSaleReport")
    Call<ResponseBody> starmantest(@Query("user_id") String user_id, @Query("type") String type);

}
